package com.rallalio.mylibrary.net.intercepter;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method, url, headers) and its answer (code, time taken, body) under the tag
 * {@value #TAG}. The body is peeked, so the caller still reads it in full.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";
    /** At most this many bytes of an answer's body are logged. */
    private static final long MAX_BODY_LOG = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.w(TAG, "<-- FAILED " + request.url() + ": " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        String body = response.peekBody(MAX_BODY_LOG).string();
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)\n" + body);
        return response;
    }
}
