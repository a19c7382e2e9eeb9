// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

/** Stable file names: the MD5 of the key followed by the extension. */
public class FileNameUtils {
    public static String buildFileName(String key, String ext) {
        return HashUtils.md5(key) + (ext == null ? "" : ext);
    }

    public static String createFileName(String url, String suffix) {
        return buildFileName(url, suffix);
    }
}
