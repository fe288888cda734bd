/*
 * Two-button dialog on the dialog_vip_detain layout whose button labels can be overridden and
 * whose clicks are reported through DialogClickInterface.
 */
package com.rallalio.shortvideomaterail.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallalio.mylibrary.base.BaseDialog;
import com.rallalio.shortvideomaterail.R;

public class NoVipTipsDialog extends BaseDialog {
    private TextView cancelButton;

    private TextView sureButton;

    private String cancelText;

    private String sureText;

    @Override
    protected int getLayout() {
        return R.layout.dialog_vip_detain;
    }

    public NoVipTipsDialog() {
    }

    @Override
    protected void initView(View view) {
        cancelButton = view.findViewById(R.id.cancelButton);
        sureButton = view.findViewById(R.id.sureButton);
    }

    @Override
    protected void initData() {
        // Null or empty texts leave the labels from the layout in place, so only texts set through
        // the setters before this runs replace them.
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(view -> {
            if (dialogClickInterface != null) {
                dialogClickInterface.cancelIsClick();
            }
            // Cancel dismisses whether or not a listener is set.
            dismissAllowingStateLoss();
        });
        sureButton.setOnClickListener(view -> {
            if (dialogClickInterface != null) {
                dialogClickInterface.sureIsClick();
                // Sure dismisses only inside the listener check, so without a listener a tap on it
                // leaves the dialog open.
                dismissAllowingStateLoss();
            }
        });
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    private DialogClickInterface dialogClickInterface;

    public void setDialogClickInterface(DialogClickInterface dialogClickInterface) {
        this.dialogClickInterface = dialogClickInterface;
    }

    public interface DialogClickInterface {

        void cancelIsClick();

        void sureIsClick();
    }
}
