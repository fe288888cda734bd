/*
 * Prompt dialog with a message and two buttons. The listener comes in through the constructor and
 * the setters store optional texts. initData applies those texts and wires the buttons so that
 * each click reports to the listener and then closes the dialog.
 */
package com.rallalio.shortvideomaterail.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallalio.mylibrary.base.BaseDialog;
import com.rallalio.shortvideomaterail.R;

public class TipsDialog extends BaseDialog {

    private String tipsContent;
    private String cancelText;
    private String sureText;

    /**
     * 提示内容
     */
    private TextView tcContent;

    private TextView cancelButton;

    private TextView sureButton;

    /**
     * May be null; initData still wires the buttons then, but neither click reports or dismisses,
     * so the dialog stays open.
     */
    private MyDialogInterface myDialogInterface;

    public TipsDialog(MyDialogInterface myDialogInterface) {
        this.myDialogInterface = myDialogInterface;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void initView(View view) {
        tcContent = view.findViewById(R.id.tcContent);
        cancelButton = view.findViewById(R.id.cancelButton);
        sureButton = view.findViewById(R.id.sureButton);
    }

    @Override
    protected void initData() {
        // Each text is applied only when non-empty; otherwise the view keeps its text from
        // dialog_tips. Set them before the dialog's views are filled.
        if (!TextUtils.isEmpty(tipsContent)) {
            tcContent.setText(tipsContent);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
        cancelButton.setOnClickListener(view -> {
            if (myDialogInterface != null) {
                myDialogInterface.cancelIsClick();
                // Dismissal follows the callback, so the callback runs while the dialog is still
                // shown.
                dismissAllowingStateLoss();
            }
        });
        sureButton.setOnClickListener(view -> {
            if (myDialogInterface != null) {
                myDialogInterface.sureIsClick();
                dismissAllowingStateLoss();
            }
        });
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    /**
     * Read only in initData.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public interface MyDialogInterface {
        void cancelIsClick();

        void sureIsClick();
    }
}
