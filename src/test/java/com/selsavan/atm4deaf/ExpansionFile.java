/*
 * Writes a zip in the app's OBB directory under the main expansion file's name, with one entry per
 * given name. Each entry holds the text "placeholder " followed by its name, so a test can check
 * exactly what the provider serves back.
 */
package com.selsavan.atm4deaf;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The host's part: Google Play delivers the expansion file, so a run places a small one. */
public class ExpansionFile {

    public static File place(Context context, String... entryNames) throws IOException {
        File file = new File(context.getObbDir(), "main.24.com.selsavan.atm4deaf.obb");
        // mkdirs creates the OBB directory when it is missing. Its result is not checked, since it
        // also returns false when the directory already exists.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : entryNames) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("placeholder " + name).getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return file;
    }
}
