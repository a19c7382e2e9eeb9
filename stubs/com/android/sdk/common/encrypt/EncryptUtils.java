// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.encrypt;

import android.util.Base64;

public class EncryptUtils {
    /** Base64 text (line breaks allowed) to bytes. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
