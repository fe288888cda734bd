/*
 * Runs the VIP purchase screen. It loads the packages and the enabled payment methods from the
 * server, lets the user pick a package in a three-column grid and a payment method, then creates
 * an order and hands it to PayLauncher. OrderPoller reconciles that order whenever the activity
 * resumes. The fields infoBeanList, selectedIndex and payWay are shared: the list and toggle
 * handlers write them, and startPay and showSelectedPrice read them. Each profile fetch rewrites
 * the VIP labels and the stored VIP flag. Leaving before a settled payment shows a confirmation
 * dialog instead of closing.
 */
package com.rallalio.shortvideomaterail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.mylibrary.bean.WxPaySuccess;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.rallalio.mylibrary.bean.v2.OrderQueryResponse;
import com.rallalio.mylibrary.bean.v2.PackageItem;
import com.rallalio.mylibrary.bean.v2.PackageListResponse;
import com.rallalio.mylibrary.bean.v2.ProfileResponse;
import com.rallalio.mylibrary.bean.v2.SettingsResponse;
import com.rallalio.mylibrary.channel.WalleChannelReader;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.adapter.VipDetailAdapter;
import com.rallalio.shortvideomaterail.dialog.NoVipTipsDialog;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.pay.OrderPoller;
import com.rallalio.shortvideomaterail.pay.PayLauncher;
import com.rallalio.shortvideomaterail.util.AppUtil;
import com.rallalio.shortvideomaterail.util.Constants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipCenterActivity extends AppCompatActivity {

    /**
     * These strings are sent as the payment method when an order is created, and they match the
     * substrings that applyPayMethods looks for in the pay_methods setting.
     */
    private static final String METHOD_ALIPAY = "alipay";
    private static final String METHOD_WECHAT = "wechat";

    private ImageView imgBack;
    private RecyclerView recycleView;

    /**
     * Stays null until the package request succeeds, which is why startPay checks it before
     * reading selectedIndex.
     */
    private List<PackageItem> infoBeanList;
    private VipDetailAdapter vipDetailAdapter;

    private TextView aliPayMoney, wechatPayMoney;
    private RelativeLayout aliLayout, wechatLayout;
    private TextView tvRechargeLevel;
    private ImageView aliSelected, wechatSelected;
    private TextView tvVipLevel, mTvExpiredTime;
    private TextView tvPay;
    private IWXAPI api;
    private BroadcastReceiver wxReceiver;

    /**
     * The order number is handed to this poller after an order is created; it polls between
     * onResume and onPause.
     */
    private final OrderPoller orderPoller = new OrderPoller();
    /**
     * Assigned in regToWx during onCreate, before any pay click can reach startPay.
     */
    private PayLauncher payLauncher;

    private int selectedIndex;
    /**
     * Starts as alipay to match the toggle icons that initView sets.
     */
    private String payWay = METHOD_ALIPAY;
    /**
     * Set only when the poller reports a settled order; it decides whether back closes the screen
     * directly or asks first.
     */
    private boolean isPaySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        // initView must run before initListener because it creates the adapter the listener
        // attaches to. It also registers this activity with EventBus.
        initView();
        regToWx();
        // The package and settings requests are asynchronous, so their results arrive after the
        // listeners below are already attached.
        getVipDetail();
        initListener();
        refreshVipInfo();
    }

    private void initListener() {
        vipDetailAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedIndex = position;
                // Clears every other item so exactly one stays selected. For example, clicking
                // position 0 of four items marks item 0 true and items 1 to 3 false.
                for (int i = 0; i < infoBeanList.size(); i++) {
                    infoBeanList.get(i).setSelected(i == position);
                }
                // Prices are read from the newly selected item before the grid is redrawn.
                showSelectedPrice();
                vipDetailAdapter.notifyDataSetChanged();
            }
        });

        // Only payWay and the two icons change here; both prices stay visible whichever method is
        // chosen.
        aliLayout.setOnClickListener(view -> {
            payWay = METHOD_ALIPAY;
            wechatSelected.setBackgroundResource(R.mipmap.vip_unselected);
            aliSelected.setBackgroundResource(R.mipmap.vip_selected);
        });

        wechatLayout.setOnClickListener(view -> {
            payWay = METHOD_WECHAT;
            wechatSelected.setBackgroundResource(R.mipmap.vip_selected);
            aliSelected.setBackgroundResource(R.mipmap.vip_unselected);
        });

        tvPay.setOnClickListener(view -> startPay());

        imgBack.setOnClickListener(view -> {
            // Before a payment settles, the back icon behaves like the system back key and asks
            // before leaving.
            if (isPaySuccess) {
                finish();
            } else {
                showExitTipsDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isPaySuccess) {
            super.onBackPressed();
        } else {
            showExitTipsDialog();
        }
    }

    private void initView() {
        // Paired with the unregister call in onDestroy, so wxPaySuccess only receives events while
        // this activity exists.
        EventBus.getDefault().register(this);
        imgBack = findViewById(R.id.imgBack);
        aliPayMoney = findViewById(R.id.tvAliAmount);
        wechatPayMoney = findViewById(R.id.tvWechatAmount);
        aliLayout = findViewById(R.id.aliLayout);
        wechatLayout = findViewById(R.id.wechatLayout);
        tvRechargeLevel = findViewById(R.id.tvRechargeLevel);
        aliSelected = findViewById(R.id.aliSelected);
        wechatSelected = findViewById(R.id.wechatSelected);
        tvVipLevel = findViewById(R.id.tvVipLevel);
        mTvExpiredTime = findViewById(R.id.mTvExpiredTime);
        tvPay = findViewById(R.id.tvPay);
        recycleView = findViewById(R.id.recycleView);

        vipDetailAdapter = new VipDetailAdapter();
        recycleView.setLayoutManager(new GridLayoutManager(this, 3));
        recycleView.setAdapter(vipDetailAdapter);

        aliSelected.setBackgroundResource(R.mipmap.vip_selected);
        wechatSelected.setBackgroundResource(R.mipmap.vip_unselected);

        TextView tvVipAgreement = findViewById(R.id.tvVipAgreement);
        tvVipAgreement.getPaint().setUnderlineText(true);
        tvVipAgreement.setOnClickListener(view -> H5Activity.startH5Activity(this, "会员服务协议",
                "https://service.example/agreement/vip.html"));

        // Uses the cached flag for the first render; refreshVipInfo overwrites these views once
        // the profile arrives.
        if (!SPUtils.isVip(this)) {
            tvVipLevel.setText("开通VIP,解锁所有功能与资源，没有自动续费，请放心购买");
            mTvExpiredTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the payment-method toggles from the {@code pay_methods} setting; a method
     * not mentioned hides its option, and an empty value shows both.
     * When only one method remains it is selected.
     */
    private void applyPayMethods(String payMethods) {
        // Matching is by substring. For example, "alipay,wechat" shows both methods and keeps
        // payWay as it is, while "wechat" alone hides Alipay and switches payWay to wechat.
        boolean aliEnabled = payMethods.isEmpty() || payMethods.contains("alipay");
        boolean wechatEnabled = payMethods.isEmpty() || payMethods.contains("wechat");
        aliLayout.setVisibility(aliEnabled ? View.VISIBLE : View.GONE);
        wechatLayout.setVisibility(wechatEnabled ? View.VISIBLE : View.GONE);

        // Both branches are skipped when both methods are enabled, so the user's current choice is
        // kept.
        if (!wechatEnabled) {
            payWay = METHOD_ALIPAY;
            aliSelected.setBackgroundResource(R.mipmap.vip_selected);
            wechatSelected.setBackgroundResource(R.mipmap.vip_unselected);
        } else if (!aliEnabled) {
            payWay = METHOD_WECHAT;
            wechatSelected.setBackgroundResource(R.mipmap.vip_selected);
            aliSelected.setBackgroundResource(R.mipmap.vip_unselected);
        }
    }

    private void getVipDetail() {
        HttpEngine.getPackages(new MyObserver<PackageListResponse>(this) {
            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(PackageListResponse response) {
                infoBeanList = response.getData();
                // An empty or missing list leaves the grid blank, and infoBeanList stays null or
                // empty, which startPay checks for.
                if (infoBeanList == null || infoBeanList.isEmpty()) return;
                // Default-select the third package, or the last one when there are fewer.
                selectedIndex = Math.min(2, infoBeanList.size() - 1);
                infoBeanList.get(selectedIndex).setSelected(true);
                infoBeanList.get(selectedIndex).setShow(true);
                applySpanCount(infoBeanList.size());
                // Runs before setList, so the price labels are filled when the grid first shows.
                showSelectedPrice();
                vipDetailAdapter.setList(infoBeanList);
            }
        });

        // This request is independent of the package request, and either callback may arrive
        // first.
        HttpEngine.getSettings(new BaseObserver<SettingsResponse>() {
            @Override
            public void onFail(String message) {
                // Fall back to alipay when the settings can't be loaded.
                applyPayMethods(METHOD_ALIPAY);
            }

            @Override
            public void onSuccess(SettingsResponse settings) {
                // The setting's value decides which payment rows are shown.
                applyPayMethods(settings.get("pay_methods"));
            }
        });
    }

    private void applySpanCount(int size) {
        int spanCount = 3;
        recycleView.setLayoutManager(new GridLayoutManager(this, spanCount));
    }

    private void showSelectedPrice() {
        // Assumes the list is loaded and selectedIndex is in range; it is only called after a
        // successful load or a grid click.
        PackageItem item = infoBeanList.get(selectedIndex);
        aliPayMoney.setText("¥" + item.getPrice_alipay());
        wechatPayMoney.setText("¥" + item.getPrice_wechat());
        tvRechargeLevel.setText("充值: " + item.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver exists only when regToWx found a non-empty APP_ID, hence the null check.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }

    /** Re-fetches the profile after a WeChat payment success event. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPaySuccess(WxPaySuccess event) {
        refreshVipInfo();
    }

    private void startPay() {
        // Guards clicks made before the package request has filled the list.
        if (infoBeanList == null || infoBeanList.isEmpty()) {
            ToastUtils.show("套餐加载中，请稍候");
            return;
        }
        // The order uses the grid's current selection, the current payWay and the install channel
        // read by WalleChannelReader.
        long packageId = infoBeanList.get(selectedIndex).getId();
        String channel = WalleChannelReader.getChannel(getApplication());
        HttpEngine.createOrder(packageId, payWay, channel, new MyObserver<OrderCreateResponse>(this) {
            @Override
            public void onSuccess(OrderCreateResponse response) {
                // The order number is given to the poller before the payment is launched, so the
                // onResume check after the user returns can reconcile it.
                orderPoller.watch(response.getOrder_no());
                payLauncher.launch(response, new PayLauncher.Callback() {
                    @Override
                    public void onLaunched(String orderNo) {
                        // The result is checked in onResume.
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.show(message);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
            }
        });
    }

    /** Reconcile a pending order when the user returns. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first launch and after every return from another app; polling
        // starts only while the poller reports a pending order.
        if (orderPoller.hasPendingOrder()) {
            orderPoller.start(new OrderPoller.Callback() {
                @Override
                public void onSettled(OrderQueryResponse order) {
                    // Marking success lets back and the back icon leave without the dialog. The
                    // stored flag is set locally at once, before the profile refresh confirms it.
                    isPaySuccess = true;
                    SPUtils.setVip(VipCenterActivity.this, 1);
                    ToastUtils.show("开通成功");
                    refreshVipInfo();
                }

                @Override
                public void onUnsettled() {
                    // An unsettled result still refreshes the profile, so the labels reflect
                    // whatever the server now reports.
                    refreshVipInfo();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps polling limited to the time the screen is visible; onResume restarts
        // it.
        orderPoller.stop();
    }

    private void refreshVipInfo() {
        // Called from onCreate, after a WxPaySuccess event and after each poll outcome. The
        // server's answer overwrites the stored VIP flag in both directions.
        HttpEngine.getProfile(new BaseObserver<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse p) {
                if (p.isVip()) {
                    mTvExpiredTime.setVisibility(View.VISIBLE);
                    mTvExpiredTime.setText("到期时间:" + AppUtil.formatTime(p.getVip_due_time()));
                    tvVipLevel.setText("会员有效期内");
                    SPUtils.setVip(VipCenterActivity.this, 1);
                } else {
                    tvVipLevel.setText("开通VIP,解锁所有功能与资源，没有自动续费，请放心购买");
                    mTvExpiredTime.setVisibility(View.INVISIBLE);
                    SPUtils.setVip(VipCenterActivity.this, 0);
                }
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
            }
        });
    }

    private void regToWx() {
        // The API object and PayLauncher are built before the APP_ID check, so payLauncher is set
        // even when the refresh receiver is skipped.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        payLauncher = new PayLauncher(this, api);
        if (TextUtils.isEmpty(Constants.APP_ID)) {
            return;
        }
        // Registers the app with the WeChat API again each time the refresh broadcast arrives.
        wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(Constants.APP_ID);
            }
        };
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts that the platform allows for a
        // non-exported receiver.
        ContextCompat.registerReceiver(this, wxReceiver,
                new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void showExitTipsDialog() {
        NoVipTipsDialog dialog = new NoVipTipsDialog();
        // The confirm button keeps the purchase screen open; only the cancel button finishes the
        // activity.
        dialog.setDialogClickInterface(new NoVipTipsDialog.DialogClickInterface() {
            @Override
            public void sureIsClick() {
                // Stay: do not finish, keep the purchase screen open.
            }

            @Override
            public void cancelIsClick() {
                finish();
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();
    }

}
