package com.talrira.youxuan.widget.util.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/** Puts plain text on the system clipboard. */
public class ClipboardHelper {

    /** Copies text; false when there is no text or no clipboard. */
    public static boolean copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /** Copies text and, when it worked, shows the tip. */
    public static boolean copyToClipboard(Context context, String text, @StringRes int tipRes) {
        boolean copied = copyToClipboard(context, text);
        if (copied) {
            Toast.makeText(context, tipRes, Toast.LENGTH_SHORT).show();
        }
        return copied;
    }
}
