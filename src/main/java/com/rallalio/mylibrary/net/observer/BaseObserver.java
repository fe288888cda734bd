package com.rallalio.mylibrary.net.observer;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.rallalio.mylibrary.net.exception.ExceptionReason;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * The observer every request is given.
 * <ul>
 * <li>a value goes to {@link #onSuccess};</li>
 * <li>an error answer (non-2xx) goes to {@link #onFail} with the {@code message} of its JSON body
 * {@code {"message": "..."}}, or a fallback text when it has none;</li>
 * <li>a network or parse failure goes to {@link #onException}, whose default ends in
 * {@link #onFail} with a readable message.</li>
 * </ul>
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /** The subscription, kept so a subclass can drop the result. */
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFail(errorMessage((HttpException) e));
        } else {
            onException(reasonOf(e));
        }
    }

    @Override
    public void onComplete() {
    }

    /** The request's answer. */
    public abstract void onSuccess(T data);

    /** A message to show: the server's, or one made from the failure. */
    public abstract void onFail(String message);

    /**
     * A failure without an error answer. The default turns it into a readable message for
     * {@link #onFail}.
     */
    public void onException(ExceptionReason reason) {
        switch (reason) {
            case PARSE_ERROR:
                onFail("数据解析错误");
                break;
            case BAD_NETWORK:
                onFail("网络异常，请检查网络连接");
                break;
            case CONNECT_ERROR:
                onFail("连接服务器失败，请稍后再试");
                break;
            case CONNECT_TIMEOUT:
                onFail("连接超时，请稍后再试");
                break;
            case UNKNOWN_ERROR:
            default:
                onFail("未知错误");
                break;
        }
    }

    /**
     * Parse failures are checked first: MalformedJsonException is also an IOException.
     */
    private static ExceptionReason reasonOf(Throwable e) {
        if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof android.net.ParseException || e instanceof java.text.ParseException
                || e instanceof MalformedJsonException) {
            return ExceptionReason.PARSE_ERROR;
        }
        if (e instanceof ConnectException) {
            return ExceptionReason.CONNECT_ERROR;
        }
        // SocketTimeoutException is an InterruptedIOException.
        if (e instanceof InterruptedIOException) {
            return ExceptionReason.CONNECT_TIMEOUT;
        }
        if (e instanceof UnknownHostException || e instanceof IOException) {
            return ExceptionReason.BAD_NETWORK;
        }
        return ExceptionReason.UNKNOWN_ERROR;
    }

    /**
     * The {@code message} of the error body, else "请求失败（code）". Retrofit has already buffered
     * the error body, so reading it here does no network I/O.
     */
    private static String errorMessage(HttpException e) {
        try {
            ResponseBody body = e.response() == null ? null : e.response().errorBody();
            if (body != null) {
                String message = new JSONObject(body.string()).optString("message");
                if (!TextUtils.isEmpty(message)) {
                    return message;
                }
            }
        } catch (Exception ignored) {
            // Not JSON or no message: the fallback below.
        }
        return "请求失败（" + e.code() + "）";
    }
}
