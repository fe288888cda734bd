/*
 * Self-loading ad widget: a FrameLayout holding a full-size image and a small close button, hidden
 * until an ad arrives. Construction reads the optional type attribute into a placement string,
 * builds the children and at once asks HttpEngine for ads of that placement. The first ad returned
 * is shown and reported as an impression. Tapping the image opens the ad's target through an
 * ACTION_VIEW intent and reports a click only when that launch succeeds, while the close button
 * just hides the view. loadDialogAd builds one in code and pins it to a container's bottom end
 * corner.
 */
package com.rallalio.shortvideomaterail.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.rallalio.mylibrary.bean.v2.AdItem;
import com.rallalio.mylibrary.channel.WalleChannelReader;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.shortvideomaterail.App;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.net.ApiService;
import com.rallalio.shortvideomaterail.net.HttpEngine;

import java.util.List;
import java.util.Map;

public class AdView extends FrameLayout {

    private ImageView icon;
    private ImageView close;
    /**
     * Placement sent with the ad request. It stays dialog when the view is built without XML
     * attributes, as loadDialogAd does.
     */
    private String position = "dialog";
    /**
     * Ad currently shown. It stays null until a non-empty response arrives, and until then taps on
     * the image do nothing.
     */
    private AdItem entity;

    public AdView(@NonNull Context context) {
        this(context, null);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdView);
            // A missing type attribute defaults to 2, which maps to dialog.
            position = toPosition(a.getInt(R.styleable.AdView_type, 2));
            a.recycle();
        }
        init();
        // Hidden from the start: loadAd makes the view visible only once it has an ad.
        setVisibility(View.GONE);
    }

    /**
     * 把 XML 属性 type 的值映射到广告位置字符串。
     */
    private static String toPosition(int type) {
        // Unknown values fall back to dialog: for example, 1 gives splash, 3 gives banner and 5
        // gives dialog.
        switch (type) {
            case 1:
                return "splash";
            case 3:
                return "banner";
            case 2:
            default:
                return "dialog";
        }
    }

    private void init() {
        icon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        icon.setLayoutParams(iconParams);
        addView(icon);
        close = new ImageView(getContext());
        LayoutParams closeParams = new LayoutParams(DeviceUtils.dip2px(20), DeviceUtils.dip2px(20));
        // The close button sits in the top end corner.
        closeParams.gravity = Gravity.END;
        close.setImageResource(R.mipmap.ad_close);
        close.setLayoutParams(closeParams);
        addView(close);
        icon.setOnClickListener(v -> {
            if (entity == null) {
                return;
            }
            if (openAction(entity)) {
                report(entity, "click");
            }
        });
        close.setOnClickListener(v -> setVisibility(View.GONE));
        loadAd();
    }

    /**
     * 按 action 字段打开落地页：web 交给系统打开链接，market 跳应用市场。
     */
    private boolean openAction(AdItem item) {
        // An empty url, or an action other than web or market, returns false, so no click is
        // reported.
        if (TextUtils.isEmpty(item.getUrl())) {
            return false;
        }
        Uri uri;
        if ("web".equals(item.getAction())) {
            uri = Uri.parse(item.getUrl());
        } else if ("market".equals(item.getAction())) {
            // url 字段存应用包名，拼 market 协议交给系统匹配应用商店。
            uri = Uri.parse("market://details?id=" + item.getUrl());
        } else {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent start from a non-Activity context. Any launch failure, such
            // as no app handling the uri, is caught and returned as false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void loadAd() {
        HttpEngine.getAds(position, new BaseObserver<ApiService.AdsResponse>() {
            @Override
            public void onSuccess(ApiService.AdsResponse response) {
                List<AdItem> list = response == null ? null : response.getData();
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first ad in the list is used. Glide is given the application instance,
                // so the image load is not tied to an Activity's lifecycle.
                entity = list.get(0);
                Glide.with(App.getInstance()).load(entity.getImage()).into(icon);
                setVisibility(View.VISIBLE);
                report(entity, "impression");
            }

            // On failure the view simply stays hidden.
            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Report results are ignored. The event is impression or click, and the channel comes from
     * WalleChannelReader.
     */
    private void report(AdItem item, String event) {
        // 上报时附带渠道号。
        HttpEngine.reportAd(item.getId(), event, item.getPosition(),
                WalleChannelReader.getChannel(App.getInstance()), new BaseObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> data) {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    public static void loadDialogAd(Context context, ViewGroup container) {
        // Default size: an 80dp square raised 180dp above the container's bottom.
        loadDialogAd(context, container, 80, 180);
    }

    /**
     * width sets both sides; the ad sits in the bottom end corner.
     */
    public static void loadDialogAd(Context context, ViewGroup container, int width, int bottom) {
        AdView adView = new AdView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtils.dip2px(width), DeviceUtils.dip2px(width));
        // bottom is a margin in dp, converted to pixels the same way as width.
        layoutParams.bottomMargin = DeviceUtils.dip2px(bottom);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        adView.setLayoutParams(layoutParams);
        container.addView(adView);
    }
}
