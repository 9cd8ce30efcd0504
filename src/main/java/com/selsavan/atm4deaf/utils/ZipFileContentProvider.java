/*
 * Serves files from the app's expansion zip through APEZProvider; content URIs for those files
 * must use the fixed authority returned here.
 */
package com.selsavan.atm4deaf.utils;

import com.android.vending.expansion.zipfile.APEZProvider;
import com.selsavan.atm4deaf.app.Constants;

public class ZipFileContentProvider  extends APEZProvider {
    @Override
    public String getAuthority() {
        return Constants.ZIP_PROVIDER_AUTHORITY;
    }
}
