/*
 * Turns plain arguments into ApiService calls and subscribes the caller's BaseObserver to them, so
 * each public method starts a request and returns at once. Where the endpoint takes a body, the
 * method first builds the body map. It then asks the shared Retrofit proxy for the Observable and
 * hands both the Observable and the observer to setSubscribe. Network work runs on the RxJava io
 * scheduler, and results are delivered on the Android main thread, so observers may update views.
 * All state is static and shared by every caller, and no method returns the subscription.
 */
package com.rallalio.shortvideomaterail.net;

import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.rallalio.mylibrary.bean.v2.OrderQueryResponse;
import com.rallalio.mylibrary.bean.v2.PackageListResponse;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.bean.v2.ProfileResponse;
import com.rallalio.mylibrary.bean.v2.SettingsResponse;
import com.rallalio.mylibrary.bean.v2.VideoItem;
import com.rallalio.mylibrary.net.RetrofitServiceManager;
import com.rallalio.mylibrary.net.observer.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务域请求入口：
 * 每个方法含 (变量…, BaseObserver&lt;响应类型&gt;)，内部封装 request + setSubscribe。
 */
public class HttpEngine {

    /**
     * Created once when the class loads, through the shared RetrofitServiceManager instance; every
     * request method below goes through this single proxy.
     */
    private static ApiService apiService = RetrofitServiceManager.getInstance().create(ApiService.class);
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Generic so that the Observable's element type must match the observer's; for example,
     * queryOrder pairs Observable<OrderQueryResponse> with BaseObserver<OrderQueryResponse>.
     */
    private static <T> void setSubscribe(Observable<T> observable, BaseObserver<T> observer) {
        // subscribeOn moves the HTTP call to the io pool, and observeOn switches back to the main
        // thread before the observer's callbacks run. The call to subscribe is what actually
        // starts the request.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** 微信登录：code、market(渠道名) */
    public static void wechatLogin(String code, String market, BaseObserver<AuthResponse> observer) {
        // The keys must match what /api/auth/wechat reads; a null code or market is put into the
        // HashMap as is.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("market", market);
        setSubscribe(apiService.wechatLogin(map), observer);
    }

    /** QQ 登录：access_token、market(渠道名) */
    public static void qqLogin(String accessToken, String market, BaseObserver<AuthResponse> observer) {
        // Same body shape as wechatLogin, except that the QQ token goes under access_token instead
        // of code.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("market", market);
        setSubscribe(apiService.qqLogin(map), observer);
    }

    /** 发送短信验证码 */
    public static void sendSmsCode(String mobile, BaseObserver<Map<String, Object>> observer) {
        // Only the mobile number is sent; the reply stays an untyped map.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        setSubscribe(apiService.sendSmsCode(map), observer);
    }

    /** 手机号验证码登录：mobile、code（验证码）、market(渠道名) */
    public static void mobileLogin(String mobile, String code, String market, BaseObserver<AuthResponse> observer) {
        // Here code is the SMS code the user typed; the key name is shared with wechatLogin, but
        // the endpoint differs.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("market", market);
        setSubscribe(apiService.mobileLogin(map), observer);
    }

    /** 账号密码登录：account、password、market(渠道名) */
    public static void passwordLogin(String account, String password, String market, BaseObserver<AuthResponse> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("market", market);
        setSubscribe(apiService.passwordLogin(map), observer);
    }

    /** 我的信息 */
    public static void getProfile(BaseObserver<ProfileResponse> observer) {
        setSubscribe(apiService.getProfile(), observer);
    }

    /** 注销账号 */
    public static void cancelAccount(BaseObserver<Map<String, Object>> observer) {
        setSubscribe(apiService.cancelAccount(), observer);
    }

    /** 创建订单：package_id、method、market */
    public static void createOrder(long packageId, String method, String market, BaseObserver<OrderCreateResponse> observer) {
        // The map is Map<String, Object> so that package_id stays a number (an autoboxed Long)
        // rather than a string, unlike the all-string login bodies.
        Map<String, Object> map = new HashMap<>();
        map.put("package_id", packageId);
        map.put("method", method);
        map.put("market", market);
        setSubscribe(apiService.createOrder(map), observer);
    }

    /** 查询订单结算状态 */
    public static void queryOrder(String orderNo, BaseObserver<OrderQueryResponse> observer) {
        // orderNo becomes the order_no query parameter; OrderPoller calls this repeatedly while it
        // waits for settlement.
        setSubscribe(apiService.queryOrder(orderNo), observer);
    }

    /** 套餐列表 */
    public static void getPackages(BaseObserver<PackageListResponse> observer) {
        setSubscribe(apiService.getPackages(), observer);
    }

    /** 配置 */
    public static void getSettings(BaseObserver<SettingsResponse> observer) {
        setSubscribe(apiService.getSettings(), observer);
    }

    /**
     * Sends parentId and page as parent_id and page; how pages are numbered is decided by the
     * server.
     */
    public static void getClasses(long parentId, int page, BaseObserver<PageResult<ClassItem>> observer) {
        setSubscribe(apiService.getClasses(parentId, page), observer);
    }

    public static void getVideos(long classId, int page, BaseObserver<PageResult<VideoItem>> observer) {
        setSubscribe(apiService.getVideos(classId, page), observer);
    }

    /**
     * Replies arrive wrapped in ApiService.AdsResponse; callers read the ad list through
     * getData().
     */
    public static void getAds(String position, BaseObserver<ApiService.AdsResponse> observer) {
        setSubscribe(apiService.getAds(position), observer);
    }

    /** 上报广告事件（事件+设备信息） */
    public static void reportAd(long adId, String event, String position, String market,
                                BaseObserver<Map<String, Object>> observer) {
        // The device map is nested under the device key, so the body has the shape ad_id, event,
        // position, market, device{brand, model, sdk_int, os_version}.
        Map<String, Object> device = new HashMap<>();
        device.put("brand", android.os.Build.BRAND);
        device.put("model", android.os.Build.MODEL);
        // sdk_int is the numeric API level and os_version is the release string, for example 33
        // and "13" on the same device.
        device.put("sdk_int", android.os.Build.VERSION.SDK_INT);
        device.put("os_version", android.os.Build.VERSION.RELEASE);
        Map<String, Object> body = new HashMap<>();
        body.put("ad_id", adId);
        body.put("event", event);
        body.put("position", position);
        body.put("market", market);
        body.put("device", device);
        setSubscribe(apiService.reportAd(body), observer);
    }

    /** 清空 compositeDisposable */
    public static void clear() {
        // Disposes and removes everything the shared CompositeDisposable holds; unlike dispose(),
        // this leaves the container usable afterwards.
        compositeDisposable.clear();
    }
}
