// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {
    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    public static Bitmap decodeByteArray(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
