/*
 * Blocking dialog that shows caller-supplied, possibly styled text and two buttons, each of which
 * closes the dialog and then reports the choice to the listener given at construction.
 */
package com.rallalio.shortvideomaterail.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rallalio.mylibrary.base.BaseDialog;
import com.rallalio.shortvideomaterail.R;

public class UserAgreementDialog extends BaseDialog {
    /**
     * 展示的内容
     */
    private TextView tvContent;

    /**
     * 取消的按钮
     */
    private TextView cancel;

    /**
     * 确定的按钮
     */
    private TextView sure;

    private CharSequence showContent;
    private OnClickListener onClickListener;

    public UserAgreementDialog(CharSequence content, OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.showContent = content;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_user_agreement;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps leave the dialog open, so the only way out is one of the
        // two buttons.
        this.setCancelable(false);
    }

    @Override
    protected void initView(View view) {
        tvContent = view.findViewById(R.id.tv_content);
        cancel = view.findViewById(R.id.tv_cancel);
        sure = view.findViewById(R.id.tv_sure);
        tvContent.setText(showContent);
        // Without LinkMovementMethod, ClickableSpan ranges in the text would not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        cancel.setOnClickListener(view -> {
            dismiss();
            // The listener is called without a null check, so the constructor must receive a
            // non-null one.
            onClickListener.cancelClick();
        });
        sure.setOnClickListener(view -> {
            dismiss();
            onClickListener.sureClick();
        });
    }

    public interface OnClickListener {
        void cancelClick();

        void sureClick();
    }
}
