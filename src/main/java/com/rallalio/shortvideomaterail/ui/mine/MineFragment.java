/*
 * Builds the account screen, keeping login, VIP and ad-toggle views in step with values stored
 * through SPUtils. init registers with EventBus and the WeChat API, requests remote settings and
 * wires the click handlers, and onResume then redraws from stored state. Login starts from a
 * bottom sheet offering WeChat, phone or QQ. A WeChat result comes back as an AuthResponse event,
 * which triggers a profile fetch that stores the VIP flag and shows the expiry time. Settings
 * supply the agreement addresses and support contacts, and both logout and account cancellation
 * end in loginOut.
 */
package com.rallalio.shortvideomaterail.ui.mine;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.liys.dialoglib.LDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.bean.v2.ProfileResponse;
import com.rallalio.mylibrary.bean.v2.SettingsResponse;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.net.util.NetWorkUtil;
import com.rallalio.mylibrary.util.CustomerService;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.BuildConfig;
import com.rallalio.shortvideomaterail.FolderActivity;
import com.rallalio.shortvideomaterail.H5Activity;
import com.rallalio.shortvideomaterail.LoginActivity;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.VipCenterActivity;
import com.rallalio.shortvideomaterail.databinding.FragmentMineBinding;
import com.rallalio.shortvideomaterail.dialog.CustomerDialog;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.AppUtil;
import com.rallalio.shortvideomaterail.util.Constants;
import com.rallalio.shortvideomaterail.util.QqUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<FragmentMineBinding> {
    /**
     * Stays null when Constants.APP_ID is empty, and wxLogin checks for that before any use.
     */
    private IWXAPI api;
    /**
     * Mirrors SPUtils.isAdShow: it is reloaded on every onResume and flipped by the slide toggle,
     * which writes the new value back.
     */
    private boolean adIsShow = true;
    private String userAgreement;
    private String privacyPolicy;
    private BroadcastReceiver wxReceiver;
    /**
     * Defaults used by the customer layout and the contact rows until bindCustomerService replaces
     * them from the settings response.
     */
    private String customerQq = "100000001";
    private String customerEmail = "support@mail.example";
    /**
     * Held as a field so the listener created in login can dismiss the same dialog instance.
     */
    LDialog dialog;

    @Override
    protected void init() {
        // Registration here is undone in onDestroyView, and receiveLoginInfo gets events only
        // while registered.
        EventBus.getDefault().register(this);
        Linkify.addLinks(binding.linkTv, Linkify.ALL);
        // Must run before any wxLogin call, because it is the only place api is created.
        regToWx();
        initView();
        getAgreementInfo();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored state is re-read every time the fragment resumes, so login or VIP changes made in
        // other activities show here without callbacks.
        checkShow();
        if (SPUtils.isLogin(requireActivity())) {
            binding.tvLoginState.setText(SPUtils.getUserName(requireActivity()));
            // While logged in the avatar cannot be clicked, so it can't reopen the login sheet;
            // loginOut makes it clickable again.
            binding.imgUserIcon.setClickable(false);
            binding.tvLoginOut.setVisibility(View.VISIBLE);
            // The stored user name shows at once, then getUserInfo overwrites it with the server
            // nickname and refreshes VIP state.
            getUserInfo();
        } else {
            binding.tvLoginState.setText("未登录");
            binding.imgUserIcon.setClickable(true);
            binding.tvLoginOut.setVisibility(View.INVISIBLE);
            Glide.with(this)
                    .load(R.mipmap.ic_launcher)
                    .into(binding.imgUserIcon);
        }
    }

    private void checkShow() {
        // A stored true selects slide_close and false selects slide_open, the same pairing the
        // toggle handler below uses.
        adIsShow = SPUtils.isAdShow(requireActivity());
        if (adIsShow) {
            binding.imgSlide.setImageResource(R.mipmap.slide_close);
        } else {
            binding.imgSlide.setImageResource(R.mipmap.slide_open);
        }
    }

    private void initView() {

        binding.tvVersion.setText("V" + BuildConfig.VERSION_NAME);
    }

    private void initListener() {
        binding.folderLayout.setOnClickListener(v -> {
            startActivity(new Intent(requireActivity(), FolderActivity.class));
        });
        binding.customerLayout.setOnClickListener(v -> {
            CustomerService.show(requireActivity(), customerQq, customerEmail);
        });

        binding.zhuXiaoLayout.setOnClickListener(v -> showReleaseDialog());
        binding.privacyLayout.setOnClickListener(v -> {
            // userAgreement and privacyPolicy stay null until getSettings succeeds. Each agreement
            // page is opened only when a network connection and its address are present.
            if (!NetWorkUtil.currentNetConn(requireActivity()) || privacyPolicy == null) {
                ToastUtils.show("请确认网络连接");
                return;
            }
            H5Activity.startH5Activity(requireActivity(), "隐私政策", privacyPolicy);
        });

        binding.userAgreementLayout.setOnClickListener(v -> {
            if (!NetWorkUtil.currentNetConn(requireActivity()) || userAgreement == null) {
                ToastUtils.show("请确认网络连接");
                return;
            }
            H5Activity.startH5Activity(requireActivity(), "用户协议", userAgreement);
        });

        binding.vipAgreementLayout.setOnClickListener(v -> {
            // This agreement has a fixed address, so only connectivity is checked and the settings
            // response is not needed.
            if (!NetWorkUtil.currentNetConn(requireActivity())) {
                ToastUtils.show("请确认网络连接");
                return;
            }
            H5Activity.startH5Activity(requireActivity(), "会员服务协议", "https://service.example/agreement/vip.html");
        });

        /* 用户头像 */
        binding.imgUserIcon.setOnClickListener(v -> login());

        /* 退出登录 */
        binding.tvLoginOut.setOnClickListener(v -> showLoginOutDialog());

        /* vip */
        binding.vipLayout.setOnClickListener(v -> {
            // Logged-out users get the login sheet instead of the VIP center; the ad-removal row
            // below follows the same rule.
            if (!SPUtils.isLogin(requireActivity())) {
                login();
                return;
            }
            startActivity(new Intent(requireActivity(), VipCenterActivity.class));
        });
        binding.adRemoveLayout.setOnClickListener(v -> {
            if (SPUtils.isLogin(requireActivity())) {
                startActivity(new Intent(requireActivity(), VipCenterActivity.class));
            } else {
                login();
            }
        });

        /* 去广告 */
        binding.imgSlide.setOnClickListener(v -> {
            // Checks run in order: logged out opens login, logged in but not VIP opens the VIP
            // center, and only a VIP may flip the flag. For example, a VIP with adIsShow true
            // taps: the image becomes slide_open and false is saved.
            if (!SPUtils.isLogin(requireActivity())) {
                login();
                return;
            }
            if (SPUtils.isVip(requireActivity())) {
                if (adIsShow) {
                    binding.imgSlide.setImageResource(R.mipmap.slide_open);
                    adIsShow = false;
                } else {
                    binding.imgSlide.setImageResource(R.mipmap.slide_close);
                    adIsShow = true;
                }
                SPUtils.setAdShow(requireActivity(), adIsShow);
            } else {
                startActivity(new Intent(requireActivity(), VipCenterActivity.class));
            }
        });
    }

    /**
     * loginOut runs only from the confirm button, and cancel just closes the dialog.
     */
    private void showLoginOutDialog() {
        CustomerDialog customerDialog = new CustomerDialog();
        customerDialog.setContent("确认退出登陆?");
        customerDialog.setCancelName("取消");
        customerDialog.setSureName("确认");
        customerDialog.setDialogClickListener(new CustomerDialog.DialogClickListener() {
            @Override
            public void cancelClick() {
                customerDialog.dismissAllowingStateLoss();
            }

            @Override
            public void sureClick() {
                customerDialog.dismissAllowingStateLoss();
                loginOut();
            }
        });
        customerDialog.show(getParentFragmentManager(), "loginOut");
    }

    private void showReleaseDialog() {
        CustomerDialog customerDialog = new CustomerDialog();
        customerDialog.setContent("注销后账号信息将被删除，会员权益同时终止且无法恢复，确认注销？");
        customerDialog.setCancelName("取消");
        customerDialog.setSureName("确认注销");
        customerDialog.setDialogClickListener(new CustomerDialog.DialogClickListener() {
            @Override
            public void cancelClick() {
                customerDialog.dismissAllowingStateLoss();
            }

            @Override
            public void sureClick() {
                customerDialog.dismissAllowingStateLoss();
                // Local state is cleared only after the server confirms cancellation; on failure
                // the user stays logged in and sees the server message, or a fallback text when
                // msg is empty.
                HttpEngine.cancelAccount(new BaseObserver<Map<String, Object>>() {
                    @Override
                    public void onFail(String msg) {
                        ToastUtils.show(TextUtils.isEmpty(msg) ? "注销失败，请稍后重试" : msg);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        loginOut();
                        ToastUtils.show("账号已注销");
                    }
                });
            }
        });
        customerDialog.show(getParentFragmentManager(), "loginOut");
    }

    private void getAgreementInfo() {
        HttpEngine.getSettings(new BaseObserver<SettingsResponse>() {
            @Override
            public void onFail(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(SettingsResponse settingsResponse) {
                // Whatever get returns for each key becomes the address; if a value is null, the
                // matching row keeps showing the network toast.
                userAgreement = settingsResponse.get("agreement_user_url");
                privacyPolicy = settingsResponse.get("agreement_privacy_url");
                bindCustomerService(settingsResponse);
            }
        });
    }

    private void bindCustomerService(SettingsResponse settingsResponse) {
        // The raw QQ and email settings go through CustomerService.qq and CustomerService.email
        // before being stored, and the stored results are also what the customer layout click
        // uses.
        customerQq = CustomerService.qq(settingsResponse.get("customer_service_qq"));
        customerEmail = CustomerService.email(settingsResponse.get("customer_service_email"));
        bindContact(binding.contactService, binding.customerTv, customerQq, "QQ");
        bindContact(binding.contactServiceWechat, binding.customerWechatTv,
                settingsResponse.get("customer_service_wechat"), "微信号");
        bindContact(binding.contactServiceEmail, binding.customerEmailTv, customerEmail, "邮箱");
    }

    /**
     * An empty or null value hides the whole row. Otherwise the value is shown and a click is
     * attached. QQ and email rows open the CustomerService dialog with the current fields, while
     * any other label copies its value. For example, a WeChat value "abc" puts "abc" on the
     * clipboard and shows "已复制微信号".
     */
    private void bindContact(View container, TextView valueView, String value, String label) {
        if (TextUtils.isEmpty(value)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        valueView.setText(value);
        container.setOnClickListener(v -> {
            // These are the exact label strings bindCustomerService passes, so renaming a label
            // there moves that row into the copy branch.
            if ("QQ".equals(label) || "邮箱".equals(label)) {
                CustomerService.show(requireActivity(), customerQq, customerEmail);
                return;
            }
            ClipboardManager manager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService can return null, and in that case the click does nothing.
            if (manager == null) {
                return;
            }
            manager.setPrimaryClip(ClipData.newPlainText(label, value));
            ToastUtils.show("已复制" + label);
        });
    }

    public void regToWx() {
        // 通过WXAPIFactory工厂获取IWXAPI的实例
        if (TextUtils.isEmpty(Constants.APP_ID)) return;
        api = WXAPIFactory.createWXAPI(requireActivity(), Constants.APP_ID, true);
        // 将应用的appId注册到微信
        wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(Constants.APP_ID);
            }
        };
        // The receiver is registered on the activity, so onDestroyView must unregister it from
        // that same activity.
        ContextCompat.registerReceiver(requireActivity(), wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        // The guard keeps unregister to the case where init actually registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (wxReceiver != null) {
            requireActivity().unregisterReceiver(wxReceiver);
            // Clearing the field stops a later onDestroyView from unregistering the receiver
            // twice, since unregisterReceiver throws IllegalArgumentException for a receiver it
            // does not know.
            wxReceiver = null;
        }
        super.onDestroyView();
    }

    private void login() {
        // A new sheet is built on every call, and the ids passed after the listener must match the
        // branches inside it.
        dialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnClickListener(new LDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v, LDialog lDialog) {
                int id = v.getId();
                // Each option starts its own flow and then dismisses the sheet; taps on any other
                // view do nothing.
                if (id == R.id.wxLogin) { //微信登录
                    wxLogin();
                    dialog.dismiss();
                } else if (id == R.id.phoneLogin) { //手机号登录
                    startActivity(new Intent(requireActivity(), LoginActivity.class));
                    dialog.dismiss();
                } else if (id == R.id.qqLogin) {//qq登录
                    QqUtils.getInstance().login(requireActivity());
                    dialog.dismiss();
                }
            }
        }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin);
        dialog.show();
    }


    public void wxLogin() {
        if (this.api == null) {
            ToastUtils.show("暂不支持微信登录");
            return;
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(requireActivity(), "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        // The auth request asks for the snsapi_userinfo scope. Its result does not come back here
        // directly; it reaches this fragment as an AuthResponse event.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginInfo(AuthResponse authResponse) {
        ToastUtils.show("登陆成功");
        binding.imgUserIcon.setClickable(false);
        binding.tvLoginOut.setVisibility(View.VISIBLE);
        getUserInfo();
    }

    private void getUserInfo() {
        // A failed request leaves the current name, VIP flag and expiry text unchanged.
        HttpEngine.getProfile(new BaseObserver<ProfileResponse>() {
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                binding.tvLoginState.setText(profileResponse.getNickname());
                // VIP is stored as 1 or 0, so later SPUtils.isVip checks, such as in the slide
                // toggle, see the latest server state.
                SPUtils.setVip(requireActivity(), profileResponse.isVip() ? 1 : 0);
                if (profileResponse.isVip()) {
                    binding.mTvExpiredTime.setVisibility(View.VISIBLE);
                    // The due time goes through AppUtil.formatTime and gets the suffix appended;
                    // for non-VIPs INVISIBLE hides the text but keeps its space.
                    binding.mTvExpiredTime.setText(AppUtil.formatTime(profileResponse.getVip_due_time()) + "到期");
                } else {
                    binding.mTvExpiredTime.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void loginOut() {
        // The stored user is cleared first, so every later SPUtils.isLogin check in the click
        // handlers sees the logged-out state.
        SPUtils.clearUser(requireActivity());
        binding.tvLoginState.setText("未登录");
        binding.imgUserIcon.setClickable(true);
        binding.tvLoginOut.setVisibility(View.INVISIBLE);
        // The expiry text is hidden here too, so a VIP date does not linger after logout or
        // cancellation.
        binding.mTvExpiredTime.setVisibility(View.INVISIBLE);
        Glide.with(requireActivity())
                .load(R.mipmap.ic_launcher)
                .into(binding.imgUserIcon);
    }
}
