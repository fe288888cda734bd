/*
 * Shows a two-item dialog offering contact by the qq number or by email, each value falling back
 * to a built-in default when the server gives null or empty text. Picking an item fires an intent.
 * If no activity can handle it, the value is copied with AppUtil.copyTxt and a toast tells the
 * user. The email path pre-fills a subject and a body with the app label, version name and device
 * details.
 */
package com.rallalio.mylibrary.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.rallalio.mylibrary.net.util.AppUtil;

/**
 * 客服：QQ 和 邮件。
 */
public final class CustomerService {

    public static final String FALLBACK_QQ = "10000";
    public static final String FALLBACK_EMAIL = "support@mail.example";

    private CustomerService() {
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both yield FALLBACK_QQ; a whitespace-only
     * string is returned unchanged.
     */
    public static String qq(String fromServer) {
        return TextUtils.isEmpty(fromServer) ? FALLBACK_QQ : fromServer;
    }

    public static String email(String fromServer) {
        return TextUtils.isEmpty(fromServer) ? FALLBACK_EMAIL : fromServer;
    }

    public static void show(Activity activity, String qqFromServer, String emailFromServer) {
        // Resolved before the dialog is built, so the click listener and the visible labels use
        // the same fallback-applied values.
        final String qq = qq(qqFromServer);
        final String email = email(emailFromServer);
        String[] options = {
                "QQ 联系客服：" + qq,
                "邮件反馈：" + email
        };
        new AlertDialog.Builder(activity)
                .setTitle("联系客服 / 意见反馈")
                .setItems(options, (d, which) -> {
                    // which is the index into options: 0 is the first row, and any other index
                    // takes the email path.
                    if (which == 0) {
                        contactByQq(activity, qq);
                    } else {
                        contactByEmail(activity, email);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void contactByQq(Activity activity, String qq) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles this
            // scheme; only that exception is caught, and the copy-and-toast path replaces the
            // chat.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1"));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtil.copyTxt(activity, qq);
            ToastUtils.show("已复制客服QQ " + qq + "，请在QQ中添加咨询");
        }
    }

    private static void contactByEmail(Activity activity, String email) {
        // ACTION_SENDTO with a mailto URI limits matches to apps that handle mailto; appName is
        // evaluated twice, once for the subject and once for the body.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName(activity) + " 意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT,
                "请在此描述您遇到的问题或建议：\n\n\n------------------------------\n" +
                        "应用：" + appName(activity) + " " + versionName(activity) + "\n" +
                        "设备：" + Build.MANUFACTURER + " " + Build.MODEL +
                        "（Android " + Build.VERSION.RELEASE + "）");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtil.copyTxt(activity, email);
            ToastUtils.show("已复制客服邮箱 " + email);
        }
    }

    private static String appName(Activity activity) {
        return activity.getApplicationInfo()
                .loadLabel(activity.getPackageManager()).toString();
    }

    /**
     * Returns "" when the package lookup fails; a null versionName is returned as is and prints as
     * "null" in the email body.
     */
    private static String versionName(Activity activity) {
        try {
            PackageInfo pi = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
