/*
 * Stand-in for Google Play's APEZProvider (the expansion zip library), which no registry serves.
 * Serves content://<authority>/<name> as the bytes of entry <name> of the app's main expansion
 * file, main.<versionCode>.<package>.obb in its OBB folder; a missing file or entry gives
 * FileNotFoundException.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class APEZProvider extends ContentProvider {

    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String name = uri.getPath().substring(1);
        // Only the main file for the installed versionCode is opened in this stub. Google Play's
        // APEZProvider also reads a patch expansion file.
        File mainFile = getMainFile();
        // The entry is copied to the cache folder, because a zip entry has no descriptor of its own.
        File copy = new File(getContext().getCacheDir(), "expansion/" + name);
        try (ZipFile zip = new ZipFile(mainFile)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                throw new FileNotFoundException(name + " is not in " + mainFile);
            }
            copy.getParentFile().mkdirs();
            try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(mainFile + ": " + e);
        }
        return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private File getMainFile() throws FileNotFoundException {
        Context context = getContext();
        try {
            int versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            return new File(context.getObbDir(),
                    "main." + versionCode + "." + context.getPackageName() + ".obb");
        } catch (PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Every query gives null in this stub, where Google Play's APEZProvider returns a cursor
        // that describes the zip's entries.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
