/*
 * Decides whether the user must accept the user agreement and privacy policy, and shows a dialog
 * whose text links to both documents. needed checks a stored version, and show builds the linked
 * text through buildText and appendLink. On Agree, show stores the version so later needed calls
 * return false. Agreeing also prepares the app downloader before control passes to the caller's
 * callback.
 */
package com.rallalio.shortvideomaterail.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.shortvideomaterail.App;
import com.rallalio.shortvideomaterail.H5Activity;
import com.rallalio.shortvideomaterail.R;

/**
 * Consent gate for the User Agreement and Privacy Policy.
 * {@link #needed} compares the recorded agreed-version against VERSION, so raising
 * VERSION asks every user again.
 */
public final class ConsentGate {

    private static final String HOST = "https://app.example";
    public static final String URL_USER_AGREEMENT = HOST + "/agreement/user.html";
    public static final String URL_PRIVACY_POLICY = HOST + "/agreement/privacy.html";
    public static final String URL_VIP_AGREEMENT = HOST + "/agreement/vip.html";
    private static final int VERSION = 1;

    private ConsentGate() {
    }

    public static boolean needed(Context context) {
        // With VERSION 1, a stored value of 1 gives 1 < 1, which is false, so no dialog is needed;
        // any stored value below 1 gives true.
        return SPUtils.getAgreedPrivacyVersion(context) < VERSION;
    }

    /**
     * Shows the consent dialog; Agree records the version, sets up the downloader and runs
     * {@code onAgreed}, Cancel finishes the activity.
     */
    public static void show(FragmentActivity activity, Runnable onAgreed) {
        UserAgreementDialog dialog = new UserAgreementDialog(
                buildText(activity),
                new UserAgreementDialog.OnClickListener() {
                    @Override
                    public void cancelClick() {
                        activity.finish();
                    }

                    @Override
                    public void sureClick() {
                        // The version is saved before onAgreed runs, so a needed check made from
                        // the callback already sees consent as given.
                        SPUtils.setAgreedPrivacyVersion(activity, VERSION);
                        App.ensureDownloader(activity);
                        onAgreed.run();
                    }
                });
        // Adds the dialog under the tag consent with commitAllowingStateLoss, so a call after the
        // activity has saved its state does not throw, though the transaction can then be lost on
        // a later restore.
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "consent").commitAllowingStateLoss();
    }

    private static CharSequence buildText(FragmentActivity activity) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(activity.getString(R.string.consent_intro));
        appendLink(activity, ssb, R.string.consent_user_agreement,
                R.string.agreement_title_user, URL_USER_AGREEMENT);
        ssb.append(activity.getString(R.string.consent_and));
        appendLink(activity, ssb, R.string.consent_privacy_policy,
                R.string.agreement_title_privacy, URL_PRIVACY_POLICY);
        ssb.append(activity.getString(R.string.consent_outro));
        return ssb;
    }

    private static void appendLink(FragmentActivity activity, SpannableStringBuilder ssb,
                                   int labelRes, int titleRes, String url) {
        // Both spans cover only the label just appended: if ssb already holds 12 characters and
        // the label has 4, they cover 12 to 16, and the exclusive flags keep text appended later
        // from joining them.
        int start = ssb.length();
        ssb.append(activity.getString(labelRes));
        int end = ssb.length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5Activity.startH5Activity(activity, activity.getString(titleRes), url);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.app_color)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
