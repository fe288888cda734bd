package com.rallalio.mylibrary.net.intercepter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.rallalio.mylibrary.BuildConfig;
import com.rallalio.mylibrary.MyLibraryApp;
import com.rallalio.mylibrary.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every backend request carries: {@code App-Id}, {@code App-Version},
 * {@code Platform: android}, and {@code Authorization: Bearer <token>} while SPUtils keeps a
 * non-empty access token. The token is read on each request, so login and logout apply at once.
 */
public class HeaderInterceptor implements Interceptor {

    /** Used when the host app's version name cannot be read. */
    private static final String DEFAULT_APP_VERSION = "26.09.01";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = MyLibraryApp.getContext();
        Request.Builder builder = chain.request().newBuilder()
                .header("App-Id", String.valueOf(BuildConfig.APP_ID))
                .header("App-Version", appVersion(context))
                .header("Platform", "android");
        String token = context == null ? null : SPUtils.getAccessToken(context);
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        return chain.proceed(builder.build());
    }

    /**
     * The host app's versionName, or {@link #DEFAULT_APP_VERSION} when it has none.
     */
    private static String appVersion(Context context) {
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                if (info != null && !TextUtils.isEmpty(info.versionName)) {
                    return info.versionName;
                }
            } catch (Exception ignored) {
                // Falls back to the default below.
            }
        }
        return DEFAULT_APP_VERSION;
    }
}
