package com.rallalio.mylibrary.net.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Small system helpers.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * Puts text on the clipboard as plain text; does nothing when there is no clipboard service.
     */
    public static void copyTxt(Context context, String text) {
        ClipboardManager manager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
