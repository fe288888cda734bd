package com.rallalio.mylibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallalio.mylibrary.MyLibraryApp;

/**
 * Short toasts through the application context kept by {@link MyLibraryApp}.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Shows msg as a short toast. Safe from any thread: off the main thread the toast is posted
     * to it. Null or empty text, or a library that was never initialised, shows nothing.
     */
    public static void show(String msg) {
        final Context context = MyLibraryApp.getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
