/*
 * Stand-in for the outside QQ sign-in SDK (com.tencent.tauth), which no package registry serves
 * here. Written from this app's calls only (QqUtils).
 */
package com.tencent.tauth;

/**
 * An error reported to {@link IUiListener#onError}.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError{" + errorCode + ", " + errorMessage + ", " + errorDetail + "}";
    }
}
