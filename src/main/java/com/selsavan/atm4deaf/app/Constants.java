/*
 * Holds the shared constants: intent extra keys, the URI prefix for the zip content provider, bank
 * and language codes, and the two operating mode values. Output builds media URIs from
 * ZIP_URI_PATH and chooses its behaviour from DEAF_MODE and ILLITERATE_MODE.
 */
package com.selsavan.atm4deaf.app;

import java.io.File;

public class Constants {

    public static final String NEXT_ACTIVITY_NAME_EXTRA = "nextActivityName";

    public static final String DETECTED_TEXT_EXTRA = "detectedText";

    /**
     * These extra keys equal the keys Dart uses for Output's fields, so they must keep matching
     * those field names.
     */
    public static final String BANK_NUMBER_EXTRA = "bankNumber";

    public static final String BANK_DICT_FILE_EXTRA = "bankDictionaryName";

    public static final String BANK_FILE_EXTRA = "bankFileName";
    public static final String GIF_NAME_EXTRA = "gifName";
    public static final String SIGN_VIDEO_NAME_EXTRA = "signVideoName";

    public static final long MAIN_OBB_FILE_SIZE = 446341689L;
    public static final int MAIN_OBB_FILE_VERSION = 24;

    // Content Provider constants
    public static final String ZIP_PROVIDER_AUTHORITY = "com.selsavan.atm4deaf.provider.ZipFileContentProvider";
    /**
     * It already ends with a separator, so callers append only the file name and extension, for
     * example ZIP_URI_PATH + gifName + ".mp4".
     */
    public static final String ZIP_URI_PATH = "content://" + ZIP_PROVIDER_AUTHORITY + File.separator;

    public static final int CIB_BANK_CODE = 1;
    public static final int AL_AHLY_BANK_CODE = 3;
    public static final int MISR_BANK_CODE = 4;
    public static final int LANG_EN = 1;
    public static final int LANG_ARA = 2;
    public static final String LANG_KEY = "lang";
    public static final String MODE_KEY = "mode";
    public static final String DURATION_EXTRA = "duration";
    /**
     * Output compares the stored mode against these two values, and its default is DEAF_MODE, so
     * the two values must stay distinct.
     */
    public static final int DEAF_MODE = 4;
    public static final int ILLITERATE_MODE = 9;

}
