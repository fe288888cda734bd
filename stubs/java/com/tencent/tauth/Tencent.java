/*
 * Stand-in for the outside QQ sign-in SDK (com.tencent.tauth), which no package registry serves
 * here. Written from this app's calls only (QqUtils). A plain stand-in: it rebuilds no sign-in
 * service, so login always reports an error and no token is ever made.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry point of the QQ sign-in SDK. Here no QQ app is present, so {@link #login} reports
 * {@link #ERROR_UNAVAILABLE} through the listener.
 */
public class Tencent {

    /** The code {@link #login} returns and reports when QQ sign-in is not available. */
    public static final int ERROR_UNAVAILABLE = -1;

    private static volatile boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Records whether the user has granted the privacy permission the SDK asks for.
     */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /**
     * Creates a client for the given app id; the context and FileProvider authority are not
     * needed by the stand-in.
     */
    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    /**
     * Drops any earlier session. The stand-in keeps none, so there is nothing to clear.
     */
    public void logout(Context context) {
    }

    /**
     * Starts sign-in. No QQ app is available here, so the listener gets
     * {@code onError(UiError(-1, "QQ 登录不可用", ...))} at once and -1 is returned.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ 登录不可用",
                    "QQ sign-in is not available on this device (app id " + appId + ")"));
        }
        return ERROR_UNAVAILABLE;
    }

    /**
     * Hands an activity result to the SDK. No sign-in screen is ever started here, so no result
     * is the SDK's and false is returned.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }
}
