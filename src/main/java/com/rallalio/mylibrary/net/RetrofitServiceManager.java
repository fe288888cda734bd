/*
 * Builds one OkHttpClient with fixed timeouts and two interceptors, wraps it in a Retrofit
 * instance pointed at BuildConfig.API_HOST, and hands out service proxies through create. The
 * holder class delays construction until the first getInstance call. Responses go through Gson,
 * and service methods may return RxJava2 types.
 */
package com.rallalio.mylibrary.net;

import com.rallalio.mylibrary.BuildConfig;
import com.rallalio.mylibrary.net.intercepter.HeaderInterceptor;
import com.rallalio.mylibrary.net.intercepter.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {

    private static final int DEFAULT_CONNECT_TIME = 10;
    private static final int DEFAULT_WRITE_TIME = 30;
    private static final int DEFAULT_READ_TIME = 30;
    /**
     * Read once at class load; Retrofit's baseUrl throws IllegalArgumentException on a malformed
     * value, so a bad api.host property makes the first getInstance call fail.
     */
    private static final String BASE_URL = BuildConfig.API_HOST;

    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder on first access, so the instance is built once, lazily,
         * without explicit locking.
         */
        private static final RetrofitServiceManager INSTANCE =
                new RetrofitServiceManager();
    }

    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RetrofitServiceManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME, TimeUnit.SECONDS);

        // 添加统一 header 和日志拦截器
        builder.addInterceptor(new HeaderInterceptor());
        // Interceptors run in the order added, so the logging interceptor sees the request after
        // the header interceptor has changed it.
        builder.addInterceptor(new LoggingInterceptor());

        okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Every proxy shares the single client, its timeouts and its interceptors.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
