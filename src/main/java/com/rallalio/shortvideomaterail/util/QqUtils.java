/*
 * Runs QQ sign-in as a lazily created singleton that is also the SDK's callback listener. login
 * logs out of the SDK and starts authorization. The host activity must forward its results to
 * onActivityResult, which passes them to the SDK only while the user is not logged in. onComplete
 * takes access_token from the result and sends it with the channel to the server. On success the
 * user's token, id and VIP flag are stored and the response is posted on EventBus.
 */
package com.rallalio.shortvideomaterail.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.channel.WalleChannelReader;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.App;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.net.HttpEngine;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * QQ 第三方登录：SDK 授权后用 access_token 登录服务端。
 */
public class QqUtils implements IUiListener {

    private static volatile QqUtils qqUtils;
    private final Tencent tencent;
    /** Held weakly: this singleton outlives the screens that start a login. */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    private QqUtils() {
        Tencent.setIsPermissionGranted(true);
        tencent = Tencent.createInstance(
                App.getInstance().getString(R.string.qq_id),
                App.getInstance(),
                "com.rallalio.shortvideomaterail.FileProvider");
    }

    public static QqUtils getInstance() {
        // Double-checked locking; the volatile field lets other threads see a fully built
        // instance.
        if (null == qqUtils) {
            synchronized (QqUtils.class) {
                if (null == qqUtils) {
                    qqUtils = new QqUtils();
                }
            }
        }
        return qqUtils;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != tencent && !SPUtils.isLogin(App.getInstance())) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    public void login(Activity activity) {
        // The activity is kept for the server observer. Each login call replaces it.
        mActivity = new WeakReference<>(activity);
        // The SDK session is logged out before login so each call starts a fresh authorization.
        tencent.logout(activity);
        tencent.login(activity, "all", this);
    }

    @Override
    public void onComplete(Object content) {
        // A null result is ignored without a toast, unlike an empty token.
        if (null == content) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content.toString());
            String accessToken = jsonObject.optString("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                ToastUtils.show("QQ 授权失败，请重试");
                return;
            }
            loginServer(accessToken);
        } catch (Exception e) {
            Log.e("QqUtils", "解析 QQ 授权结果失败", e);
            ToastUtils.show("QQ 授权失败，请重试");
        }
    }

    private void loginServer(String accessToken) {
        HttpEngine.qqLogin(accessToken, WalleChannelReader.getChannel(App.getInstance()),
                new MyObserver<AuthResponse>(mActivity.get()) {
            @Override
            public void onSuccess(AuthResponse model) {
                ToastUtils.show("登陆成功");
                saveLoginUser(model);
                EventBus.getDefault().post(model);
            }

            @Override
            public void onFail(String failMessage) {
            }
        });
    }

    private void saveLoginUser(AuthResponse response) {
        // The logged-in flag set here is what makes onActivityResult stop forwarding SDK results.
        SPUtils.setHasLogin(App.getInstance(), true);
        SPUtils.setAccessToken(App.getInstance(), response.getToken());
        SPUtils.setUid(App.getInstance(), (int) response.getUser_id());
        SPUtils.setVip(App.getInstance(), response.isVip() ? 1 : 0);
    }

    @Override
    public void onError(UiError uiError) {
        // Errors, cancels and warnings are only logged; no toast is shown and the server is not
        // called.
        Log.i("QqUtils", "QQ 登录出错: " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        Log.i("QqUtils", "用户取消 QQ 登录");
    }

    @Override
    public void onWarning(int i) {
        Log.i("QqUtils", "QQ 登录警告: " + i);
    }
}
