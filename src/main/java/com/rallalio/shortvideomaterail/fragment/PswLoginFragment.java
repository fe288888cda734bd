/*
 * Signs the user in with a phone number and password, but only after ticking the agreement box. As
 * in the code login, init requests the settings holding the two agreement addresses, builds the
 * clickable agreement sentence whose links read those addresses at click time, and wires the
 * buttons. Another button navigates to the code-login page. Login checks that both fields are
 * filled and the agreement is selected, then sends the credentials with the channel. On success it
 * stores the session, posts the response on the default EventBus and finishes the host activity.
 */
package com.rallalio.shortvideomaterail.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;

import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.AuthResponse;
import com.rallalio.mylibrary.bean.v2.SettingsResponse;
import com.rallalio.mylibrary.channel.WalleChannelReader;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.net.util.NetWorkUtil;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.H5Activity;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.databinding.FragmentPswLoginBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户名密码登陆
 */
public class PswLoginFragment extends BaseFragment<FragmentPswLoginBinding> {
    /**
     * Filled only when the settings request succeeds, so a null value means the answer has not
     * arrived or the request failed.
     */
    private String privavyPolicy, userAgreement;

    @Override
    protected void init() {
        // The settings request is asynchronous; the sentence built next does not need its result,
        // because each link reads the fields only when clicked.
        getAgreementInfo();
        initAgreeMent();
        initListener();
    }

    private void initAgreeMent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意");
        builder.append(getString(R.string.app_name));
        // The offsets bracket the title with its 《》 marks, so the click and colour spans cover the
        // title and nothing appended later.
        int start = builder.length();
        builder.append("《用户协议》");
        int end = builder.length();
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Without the settings answer there is no address to open yet.
                if (!NetWorkUtil.currentNetConn(requireActivity()) || userAgreement == null) {
                    ToastUtils.show("请确认网络连接");
                    return;
                }
                H5Activity.startH5Activity(requireActivity(), "用户协议",userAgreement);
            }
        };
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
        builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append("和");
        int start1 = builder.length();
        builder.append("《隐私协议》");
        int end1 = builder.length();
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!NetWorkUtil.currentNetConn(requireActivity()) || privavyPolicy == null) {
                    ToastUtils.show("请确认网络连接");
                    return;
                }
                H5Activity.startH5Activity(requireActivity(), "隐私协议",privavyPolicy);
            }
        };
        builder.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
        builder.setSpan(foregroundColorSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.userTipsTv.setText(builder);
        //开始响应点击事件
        binding.userTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取协议数据
     */
    private void getAgreementInfo() {
        HttpEngine.getSettings(new BaseObserver<SettingsResponse>() {
            @Override
            public void onSuccess(SettingsResponse response) {
                privavyPolicy = response.get("agreement_privacy_url");
                userAgreement = response.get("agreement_user_url");
            }

            // Nothing is stored on failure, so both URLs stay null and the links say to check the
            // connection.
            @Override
            public void onFail(String message) {

            }
        });
    }

    private void initListener(){
        // Each click flips the selected state, which serves as the agreement flag checked before
        // login.
        binding.agreeCheck.setOnClickListener(v -> binding.agreeCheck.setSelected(!binding.agreeCheck.isSelected()));

        binding.yzmLoginTv.setOnClickListener(v-> Navigation.findNavController(v).navigate(R.id.action_pswLoginFragment_to_phoneLoginFragment));

        binding.loginTv.setOnClickListener(v->{
            // Both values are read once at click time and reused for the checks and the request.
            String phone = binding.phoneEdit.getText().toString();
            String psw = binding.pswEdit.getText().toString();
            if (TextUtils.isEmpty(phone)){
                ToastUtils.show("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(psw)){
                ToastUtils.show("请输入密码");
                return;
            }
            if (!binding.agreeCheck.isSelected()){
                ToastUtils.show("请同意相关用户协议");
                return;
            }
            // Besides the phone number and password, the request carries the channel read from the
            // application.
            HttpEngine.passwordLogin(phone, psw, WalleChannelReader.getChannel(requireActivity().getApplication()), new MyObserver<AuthResponse>(requireActivity()) {
                @Override
                public void onSuccess(AuthResponse response) {
                    ToastUtils.show("登陆成功");
                    // Preferences are updated before the event is posted and the activity
                    // finished.
                    saveLoginUser(response);
                    EventBus.getDefault().post(response);
                    requireActivity().finish();
                }

                @Override
                public void onFail(String message) {
                    ToastUtils.show(message);
                }
            });
        });
    }

    private void saveLoginUser(AuthResponse response){
        SPUtils.setHasLogin(requireActivity(),true);
        SPUtils.setAccessToken(requireActivity(),response.getToken());
        // The user id is narrowed to int by the cast, and the VIP flag is stored as 1 or 0.
        SPUtils.setUid(requireActivity(), (int) response.getUser_id());
        SPUtils.setVip(requireActivity(),response.isVip()?1:0);
    }
}
