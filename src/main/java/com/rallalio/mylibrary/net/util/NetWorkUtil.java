package com.rallalio.mylibrary.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetWorkUtil {

    private NetWorkUtil() {
    }

    /**
     * True when there is an active network and it is connected; false without one or when the
     * connectivity service is missing.
     */
    @SuppressWarnings("deprecation")
    public static boolean currentNetConn(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
