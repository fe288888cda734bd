/*
 * Declares the Retrofit endpoints the app calls. Each method returns an RxJava Observable that
 * emits the reply as the declared type, and HttpEngine subscribes to it. The login, SMS,
 * order-creation and ad-report calls send a map as the request body. The GET calls pass their
 * inputs as query parameters instead, such as order_no, parent_id, class_id, page and position.
 * Replies without a dedicated type come back as a Map<String, Object>, so callers read their
 * fields by key.
 */
package com.rallalio.shortvideomaterail.net;

import com.rallalio.mylibrary.bean.v2.AdItem;
import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.rallalio.mylibrary.bean.v2.OrderQueryResponse;
import com.rallalio.mylibrary.bean.v2.PackageListResponse;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.bean.v2.ProfileResponse;
import com.rallalio.mylibrary.bean.v2.SettingsResponse;
import com.rallalio.mylibrary.bean.v2.VideoItem;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 业务域 API 接口，所有 path 以 /api/ 开头。
 */
public interface ApiService {

    /** 微信登录 */
    @POST("/api/auth/wechat")
    Observable<AuthResponse> wechatLogin(@Body Map<String, String> body);

    /** QQ 登录 */
    @POST("/api/auth/qq")
    Observable<AuthResponse> qqLogin(@Body Map<String, String> body);

    /** 发送短信验证码 */
    @POST("/api/auth/sms")
    Observable<Map<String, Object>> sendSmsCode(@Body Map<String, String> body);

    /** 手机号验证码登录 */
    @POST("/api/auth/mobile")
    Observable<AuthResponse> mobileLogin(@Body Map<String, String> body);

    /** 账号密码登录 */
    @POST("/api/auth/password")
    Observable<AuthResponse> passwordLogin(@Body Map<String, String> body);

    /** 我的信息 */
    @GET("/api/user/profile")
    Observable<ProfileResponse> getProfile();

    /** 注销账号 */
    @POST("/api/account/cancel")
    Observable<Map<String, Object>> cancelAccount();

    /** 创建订单 => 返回支付参数 */
    @POST("/api/order/create")
    Observable<OrderCreateResponse> createOrder(@Body Map<String, Object> body);

    /** 订单结算查询 */
    @GET("/api/order/query")
    Observable<OrderQueryResponse> queryOrder(@Query("order_no") String orderNo);

    /** 套餐列表 */
    @GET("/api/packages")
    Observable<PackageListResponse> getPackages();

    /** 配置 */
    @GET("/api/settings")
    Observable<SettingsResponse> getSettings();

    /** 素材分类（/api/content/...） */
    @GET("/api/content/classes")
    Observable<PageResult<ClassItem>> getClasses(@Query("parent_id") long parentId, @Query("page") int page);

    /** 素材视频 */
    @GET("/api/content/videos")
    Observable<PageResult<VideoItem>> getVideos(@Query("class_id") long classId, @Query("page") int page);

    /** 按位置拉取广告 */
    @GET("/api/ads")
    Observable<AdsResponse> getAds(@Query("position") String position);

    /** 上报广告事件 */
    @POST("/api/ads/report")
    Observable<Map<String, Object>> reportAd(@Body Map<String, Object> body);

    /** /api/ads 响应外壳 */
    class AdsResponse {
        /**
         * Holds the ad list carried in the reply's data field. It has no setter, so it is only
         * filled while the reply is parsed, and callers should expect null when nothing filled it.
         */
        private List<AdItem> data;
        public List<AdItem> getData() { return data; }
    }
}
