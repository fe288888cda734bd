/*
 * Confirmation dialog with a content text and two buttons whose labels the caller sets through
 * setters. initView finds the views and wires each button to the optional listener, and initData
 * copies the stored strings into the views. Strings and listener are read late, so they must be
 * set before the views are filled or clicked; the click handlers only forward to the listener.
 */
package com.rallalio.shortvideomaterail.dialog;

import android.view.View;
import android.widget.TextView;

import com.rallalio.mylibrary.base.BaseDialog;
import com.rallalio.shortvideomaterail.R;

public class CustomerDialog extends BaseDialog {

    private String content;
    private String cancelName;
    private String sureName;

    /**
     * 标题
     */
    private TextView tvTitle;

    /**
     * 展示的内容
     */
    private TextView tvContent;

    private TextView cancelButton;

    private TextView sureButton;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCancelName() {
        return cancelName;
    }

    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    public String getSureName() {
        return sureName;
    }

    public void setSureName(String sureName) {
        this.sureName = sureName;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_customer;
    }

    @Override
    protected void initView(View view) {
        tvTitle = view.findViewById(R.id.title);
        tvContent = view.findViewById(R.id.tvContent);
        cancelButton = view.findViewById(R.id.cancelButton);
        sureButton = view.findViewById(R.id.sureButton);
        cancelButton.setOnClickListener(v -> {
            // The listener is read at click time, so setDialogClickListener may be called before
            // or after the views exist; with none set, clicks do nothing.
            if (dialogClickListener != null) {
                dialogClickListener.cancelClick();
            }
        });
        sureButton.setOnClickListener(v -> {
            if (dialogClickListener != null) {
                dialogClickListener.sureClick();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses views found in initView, so it depends on initView having run first; strings set
        // after this call are not shown.
        tvContent.setText(getContent());
        cancelButton.setText(getCancelName());
        sureButton.setText(getSureName());
    }

    private DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void cancelClick();

        void sureClick();
    }
}
