/*
 * Takes the reply from order creation and opens the matching payment app or page, chosen by the
 * launch_type string in its params. Five types are handled. WeChat native pay and the WeChat mini
 * program go through IWXAPI, and Alipay goes through the PayTask SDK on a worker thread. The
 * Alipay and WeChat links are opened with an ACTION_VIEW intent. Each path ends in onLaunched with
 * the order number or onError with a user-facing message. onLaunched only means the payment UI was
 * started; the payment result itself is not reported here.
 */
package com.rallalio.shortvideomaterail.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;

import java.util.Map;

/**
 * 支付拉起器：按 launch_type 分发到微信/支付宝的拉起方式。
 */
public class PayLauncher {

    /**
     * Compared with resultStatus from payV2. Both branches below call onLaunched, so this value
     * does not change the outcome.
     */
    private static final String ALIPAY_RESULT_OK = "9000";

    private final Activity activity;
    private final IWXAPI wxApi;
    /**
     * Brings the Alipay SDK result back from its worker thread so that the callback runs on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onLaunched(String orderNo);
        void onError(String message);
    }

    public PayLauncher(Activity activity, IWXAPI wxApi) {
        this.activity = activity;
        this.wxApi = wxApi;
    }

    public void launch(OrderCreateResponse order, Callback cb) {
        // A missing order or missing params ends here with the generic retry message. cb itself
        // must be non-null, since every path calls it.
        if (order == null || order.getParams() == null) {
            cb.onError("下单失败，请重试");
            return;
        }
        OrderCreateResponse.Params p = order.getParams();
        String type = p.getLaunch_type();
        // An empty type gets the same upgrade message as an unknown type in the default branch.
        if (TextUtils.isEmpty(type)) {
            // 未返回拉起方式，提示升级
            cb.onError("不支持的支付方式，请升级到最新版本");
            return;
        }
        switch (type) {
            case "wx_app_pay":
                launchWxAppPay(order, p, cb);
                break;
            case "wx_miniprogram":
                launchMiniProgram(order, p, cb);
                break;
            case "alipay_sdk":
                launchAlipay(order, p, cb);
                break;
            case "alipay_scheme":
                launchAlipayScheme(order, p, cb);
                break;
            case "wx_openlink":
                launchOpenLink(order, p, cb);
                break;
            default:
                cb.onError("不支持的支付方式，请升级到最新版本");
        }
    }

    /* ---------------- 微信：原生 APP 内支付 ---------------- */

    private void launchWxAppPay(OrderCreateResponse order, OrderCreateResponse.Params p, Callback cb) {
        // Both WeChat paths need the app installed and an IWXAPI instance; a null wxApi is treated
        // the same as WeChat not being installed.
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            cb.onError("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = p.getAppid();
        req.partnerId = p.getPartnerid();
        req.prepayId = p.getPrepayid();
        req.packageValue = p.getPackageValue();
        req.nonceStr = p.getNoncestr();
        req.timeStamp = p.getTimestamp();
        req.sign = p.getSign();

        // All seven fields of the PayReq must be non-empty before it is sent; if any one is
        // missing, the user sees the order-failure message.
        if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.partnerId)
                || TextUtils.isEmpty(req.prepayId) || TextUtils.isEmpty(req.packageValue)
                || TextUtils.isEmpty(req.nonceStr) || TextUtils.isEmpty(req.timeStamp)
                || TextUtils.isEmpty(req.sign)) {
            cb.onError("下单失败，请重试");
            return;
        }
        // sendReq reports only whether the request was handed to WeChat, not the payment result,
        // so success here means the payment was launched.
        if (!wxApi.sendReq(req)) {
            cb.onError("唤起微信支付失败");
            return;
        }
        cb.onLaunched(order.getOrder_no());
    }

    /* ---------------- 微信：拉起小程序 ---------------- */

    private void launchMiniProgram(OrderCreateResponse order, OrderCreateResponse.Params p, Callback cb) {
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            cb.onError("请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // userName carries the mini program id and path the page to open; both are taken from the
        // server params as they are.
        req.userName = p.getMini_program_id();
        req.path = p.getMini_program_path();
        // Always targets the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (!wxApi.sendReq(req)) {
            cb.onError("唤起微信失败");
            return;
        }
        cb.onLaunched(order.getOrder_no());
    }

    /* ---------------- 支付宝：alipaySDK ---------------- */

    private void launchAlipay(OrderCreateResponse order, OrderCreateResponse.Params p, Callback cb) {
        String orderString = p.getOrder_string();
        if (TextUtils.isEmpty(orderString)) {
            cb.onError("下单失败，请重试");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than the
        // caller's.
        new Thread(() -> {
            PayTask payTask = new PayTask(activity);
            Map<String, String> result = payTask.payV2(orderString, true);
            // A null result map leaves resultStatus null, which also ends in onLaunched.
            String resultStatus = result == null ? null : result.get("resultStatus");
            // 无论同步结果如何，都按已拉起处理
            main.post(() -> {
                if (ALIPAY_RESULT_OK.equals(resultStatus)) {
                    cb.onLaunched(order.getOrder_no());
                } else {
                    cb.onLaunched(order.getOrder_no());
                }
            });
        }).start();
    }

    /* ---------------- 支付宝：scheme / H5 链接 ---------------- */

    private void launchAlipayScheme(OrderCreateResponse order, OrderCreateResponse.Params p, Callback cb) {
        String scheme = p.getAlipay_scheme();
        String h5 = p.getAlipay_h5_url();
        if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(h5)) {
            cb.onError("下单失败，请重试");
            return;
        }
        // Tries the scheme first and falls back to the H5 URL only when the scheme is empty or
        // cannot be opened. For example, if the scheme is set but no app handles it, startActivity
        // throws and the H5 page is opened instead.
        boolean opened = false;
        if (!TextUtils.isEmpty(scheme)) {
            opened = openUri(scheme);
        }
        if (!opened && !TextUtils.isEmpty(h5)) {
            opened = openUri(h5);
        }
        if (opened) {
            cb.onLaunched(order.getOrder_no());
        } else {
            cb.onError("唤起支付宝失败，请确认已安装支付宝");
        }
    }

    /**
     * Any exception from parsing the URL or starting the activity, such as
     * ActivityNotFoundException when no app handles it, is turned into false.
     */
    private boolean openUri(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /* ---------------- 微信：open_link ---------------- */

    private void launchOpenLink(OrderCreateResponse order, OrderCreateResponse.Params p, Callback cb) {
        String link = p.getOpen_link();
        if (TextUtils.isEmpty(link)) {
            cb.onError("下单失败，请重试");
            return;
        }
        // Unlike launchAlipayScheme, this path has no fallback: a link that no app can open goes
        // straight to onError.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(intent);
            cb.onLaunched(order.getOrder_no());
        } catch (Exception e) {
            cb.onError("唤起支付失败，请确认已安装微信");
        }
    }
}
