/*
 * Holds final, typed references to the 13 child views of the R.layout.fragment_phone_login layout,
 * beside its ConstraintLayout root. The inflate overloads create that layout and pass its root to
 * bind. bind finds each view by id in field-name order, then either builds the holder through the
 * private constructor or throws an exception naming the first id it could not find. A view whose
 * class does not match its field, for example something other than an EditText under codeEdit or
 * phoneEdit, fails with ClassCastException instead.
 */
package com.rallalio.shortvideomaterail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallalio.shortvideomaterail.R;

public final class FragmentPhoneLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView accountLoginTv;

    @NonNull
    public final ImageView agreeCheck;

    @NonNull
    public final EditText codeEdit;

    @NonNull
    public final ConstraintLayout getCodeLayout;

    @NonNull
    public final TextView getCodeTv;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView loginTv;

    @NonNull
    public final EditText phoneEdit;

    @NonNull
    public final ImageView phoneIconImg;

    @NonNull
    public final ConstraintLayout phoneLayout;

    /**
     * Unlike the ConstraintLayout field of the same name in FragmentMineBinding, this one is a
     * LinearLayout, so code that handles both can treat them alike only as ViewGroup.
     */
    @NonNull
    public final LinearLayout userAgreementLayout;

    @NonNull
    public final TextView userTipsTv;

    @NonNull
    public final ImageView yzmIcon;

    /**
     * Private, so instances come only from bind. The argument order at that call must match these
     * parameters, because neighbours such as the several ImageView and TextView parameters would
     * accept a swapped view without a compile error.
     */
    private FragmentPhoneLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView accountLoginTv, @NonNull ImageView agreeCheck,
            @NonNull EditText codeEdit, @NonNull ConstraintLayout getCodeLayout,
            @NonNull TextView getCodeTv, @NonNull ImageView imgIcon, @NonNull TextView loginTv,
            @NonNull EditText phoneEdit, @NonNull ImageView phoneIconImg,
            @NonNull ConstraintLayout phoneLayout, @NonNull LinearLayout userAgreementLayout,
            @NonNull TextView userTipsTv, @NonNull ImageView yzmIcon) {
        this.rootView = rootView;
        this.accountLoginTv = accountLoginTv;
        this.agreeCheck = agreeCheck;
        this.codeEdit = codeEdit;
        this.getCodeLayout = getCodeLayout;
        this.getCodeTv = getCodeTv;
        this.imgIcon = imgIcon;
        this.loginTv = loginTv;
        this.phoneEdit = phoneEdit;
        this.phoneIconImg = phoneIconImg;
        this.phoneLayout = phoneLayout;
        this.userAgreementLayout = userAgreementLayout;
        this.userTipsTv = userTipsTv;
        this.yzmIcon = yzmIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. inflate then returns
        // the layout's own ConstraintLayout root, which bind searches and casts, rather than the
        // parent.
        View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any already-inflated view whose subtree contains all 13 ids; rootView must itself be
     * a ConstraintLayout for the final cast to succeed.
     */
    @NonNull
    public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is then reported.
        int id;
        // A failed lookup breaks out of this labeled block with id still set to the id it sought.
        // Example: if accountLoginTv, agreeCheck and codeEdit are found but getCodeLayout is
        // absent, id ends as R.id.getCodeLayout and the remaining 9 lookups are skipped.
        missingId: {
            id = R.id.accountLoginTv;
            TextView accountLoginTv = ViewBindings.findChildViewById(rootView, id);
            if (accountLoginTv == null) {
                break missingId;
            }

            id = R.id.agreeCheck;
            ImageView agreeCheck = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheck == null) {
                break missingId;
            }

            id = R.id.codeEdit;
            // The assignment to an EditText local casts the found view, so an incompatible view
            // under this id throws ClassCastException here.
            EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
            if (codeEdit == null) {
                break missingId;
            }

            id = R.id.getCodeLayout;
            ConstraintLayout getCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (getCodeLayout == null) {
                break missingId;
            }

            id = R.id.getCodeTv;
            TextView getCodeTv = ViewBindings.findChildViewById(rootView, id);
            if (getCodeTv == null) {
                break missingId;
            }

            id = R.id.imgIcon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.loginTv;
            TextView loginTv = ViewBindings.findChildViewById(rootView, id);
            if (loginTv == null) {
                break missingId;
            }

            id = R.id.phoneEdit;
            EditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (phoneEdit == null) {
                break missingId;
            }

            id = R.id.phoneIconImg;
            ImageView phoneIconImg = ViewBindings.findChildViewById(rootView, id);
            if (phoneIconImg == null) {
                break missingId;
            }

            id = R.id.phoneLayout;
            ConstraintLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.userAgreementLayout;
            LinearLayout userAgreementLayout = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementLayout == null) {
                break missingId;
            }

            id = R.id.userTipsTv;
            TextView userTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (userTipsTv == null) {
                break missingId;
            }

            id = R.id.yzmIcon;
            ImageView yzmIcon = ViewBindings.findChildViewById(rootView, id);
            if (yzmIcon == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root cast is the last check, so a
            // non-ConstraintLayout root fails even with all children present.
            return new FragmentPhoneLoginBinding((ConstraintLayout) rootView, accountLoginTv,
                    agreeCheck, codeEdit, getCodeLayout, getCodeTv, imgIcon, loginTv, phoneEdit,
                    phoneIconImg, phoneLayout, userAgreementLayout, userTipsTv, yzmIcon);
        }
        // getResourceName gives the id's package:type/entry name, so the exception names the
        // missing view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
