// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.os.Environment;

import java.io.File;

public class SdCardUtils {
    /** The external storage root, ending with a separator. */
    public static String getSdCardDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
