/*
 * Holds final, typed references to the 14 child views of the R.layout.fragment_psw_login layout,
 * beside its ConstraintLayout root. The inflate overloads create that layout and pass its root to
 * bind. bind looks up each view by id in field-name order and either builds the holder or throws
 * an exception naming the first id it did not find. Many field names and types match
 * FragmentPhoneLoginBinding, but the two classes share no supertype beyond ViewBinding, so code
 * serving both must read each one's fields separately.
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

public final class FragmentPswLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView agreeCheck;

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

    @NonNull
    public final EditText pswEdit;

    @NonNull
    public final TextView testAccountTipsTv;

    /**
     * A LinearLayout here, as in FragmentPhoneLoginBinding but not FragmentMineBinding, where the
     * same name holds a ConstraintLayout.
     */
    @NonNull
    public final LinearLayout userAgreementLayout;

    @NonNull
    public final TextView userTipsTv;

    @NonNull
    public final ImageView yzmIcon;

    @NonNull
    public final TextView yzmLoginTv;

    /**
     * Private, so instances come only from bind. Fifteen parameters with repeated types, including
     * two EditText parameters in phoneEdit and pswEdit, mean that a reordered argument at the call
     * in bind would still compile but would bind the wrong view.
     */
    private FragmentPswLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView agreeCheck, @NonNull ConstraintLayout getCodeLayout,
            @NonNull TextView getCodeTv, @NonNull ImageView imgIcon, @NonNull TextView loginTv,
            @NonNull EditText phoneEdit, @NonNull ImageView phoneIconImg,
            @NonNull ConstraintLayout phoneLayout, @NonNull EditText pswEdit,
            @NonNull TextView testAccountTipsTv, @NonNull LinearLayout userAgreementLayout,
            @NonNull TextView userTipsTv, @NonNull ImageView yzmIcon, @NonNull TextView yzmLoginTv) {
        this.rootView = rootView;
        this.agreeCheck = agreeCheck;
        this.getCodeLayout = getCodeLayout;
        this.getCodeTv = getCodeTv;
        this.imgIcon = imgIcon;
        this.loginTv = loginTv;
        this.phoneEdit = phoneEdit;
        this.phoneIconImg = phoneIconImg;
        this.phoneLayout = phoneLayout;
        this.pswEdit = pswEdit;
        this.testAccountTipsTv = testAccountTipsTv;
        this.userAgreementLayout = userAgreementLayout;
        this.userTipsTv = userTipsTv;
        this.yzmIcon = yzmIcon;
        this.yzmLoginTv = yzmLoginTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPswLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPswLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. The returned view is
        // then the layout's own root, which bind needs to search and cast, rather than the parent.
        View root = inflater.inflate(R.layout.fragment_psw_login, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any already-inflated view whose subtree holds all 14 ids; rootView must be a
     * ConstraintLayout for the final cast.
     */
    @NonNull
    public static FragmentPswLoginBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is then reported.
        int id;
        // Lookups run in the listed order and a null result breaks out with id still naming the
        // failed view. Example: if only yzmLoginTv is absent, all 13 earlier lookups succeed, id
        // ends as R.id.yzmLoginTv, and the exception names that entry.
        missingId: {
            id = R.id.agreeCheck;
            ImageView agreeCheck = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheck == null) {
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

            id = R.id.pswEdit;
            // Assigning to an EditText local casts the found view, so an incompatible view with
            // this id throws ClassCastException here instead of the missing-view error.
            EditText pswEdit = ViewBindings.findChildViewById(rootView, id);
            if (pswEdit == null) {
                break missingId;
            }

            id = R.id.testAccountTipsTv;
            TextView testAccountTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (testAccountTipsTv == null) {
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

            id = R.id.yzmLoginTv;
            TextView yzmLoginTv = ViewBindings.findChildViewById(rootView, id);
            if (yzmLoginTv == null) {
                break missingId;
            }

            // Reached only after every lookup succeeds. The root cast comes last, so a root that
            // is not a ConstraintLayout fails even when all children exist.
            return new FragmentPswLoginBinding((ConstraintLayout) rootView, agreeCheck,
                    getCodeLayout, getCodeTv, imgIcon, loginTv, phoneEdit, phoneIconImg,
                    phoneLayout, pswEdit, testAccountTipsTv, userAgreementLayout, userTipsTv,
                    yzmIcon, yzmLoginTv);
        }
        // Reached only through a break. getResourceName converts the id to its package:type/entry
        // name so the exception message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
