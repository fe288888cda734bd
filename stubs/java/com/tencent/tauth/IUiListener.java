/*
 * Stand-in for the outside QQ sign-in SDK (com.tencent.tauth), which no package registry serves
 * here. Written from this app's calls only (QqUtils).
 */
package com.tencent.tauth;

/**
 * Receives the outcome of a sign-in request.
 */
public interface IUiListener {

    /**
     * The sign-in answer; its toString() is a JSON object with {@code access_token}.
     */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
