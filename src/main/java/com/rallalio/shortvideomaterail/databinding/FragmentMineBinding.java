/*
 * Holds final, typed references to the 27 child views of the R.layout.fragment_mine layout,
 * together with its ConstraintLayout root, so callers read fields instead of searching the view
 * tree. Either inflate overload creates the layout and hands its root to bind. bind looks up each
 * child by id and then either builds the holder through the private constructor or throws an
 * exception that names the first id it could not find. Every lookup must succeed and none is
 * optional, so a holder never exists with only some of its views filled in.
 */
package com.rallalio.shortvideomaterail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallalio.shortvideomaterail.R;

public final class FragmentMineBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. bind casts whatever view it was given to
     * ConstraintLayout before it reaches this field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field from here down is final and non-null once the constructor returns, because
     * bind refuses to construct the holder unless every one of its lookups found a view.
     */
    @NonNull
    public final ConstraintLayout adRemoveLayout;

    @NonNull
    public final TextView baNumber;

    @NonNull
    public final ConstraintLayout contactService;

    @NonNull
    public final ConstraintLayout contactServiceEmail;

    @NonNull
    public final ConstraintLayout contactServiceWechat;

    @NonNull
    public final TextView customerEmailTv;

    @NonNull
    public final ConstraintLayout customerLayout;

    @NonNull
    public final TextView customerTv;

    @NonNull
    public final TextView customerWechatTv;

    @NonNull
    public final ConstraintLayout folderLayout;

    @NonNull
    public final ImageView imgSlide;

    /**
     * Typed as the Material ShapeableImageView rather than plain ImageView, so the view under this
     * id must be that class or a subclass for bind to succeed.
     */
    @NonNull
    public final ShapeableImageView imgUserIcon;

    @NonNull
    public final ConstraintLayout linkLayout;

    @NonNull
    public final TextView linkTv;

    @NonNull
    public final ConstraintLayout loginLayout;

    @NonNull
    public final TextView mTvExpiredTime;

    @NonNull
    public final ConstraintLayout privacyLayout;

    @NonNull
    public final TextView tvCustomerService;

    @NonNull
    public final TextView tvLoginOut;

    @NonNull
    public final TextView tvLoginState;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final ConstraintLayout userAgreementLayout;

    @NonNull
    public final ConstraintLayout versionLayout;

    @NonNull
    public final ConstraintLayout vipAgreementLayout;

    @NonNull
    public final ImageView vipArrow;

    @NonNull
    public final ConstraintLayout vipLayout;

    @NonNull
    public final ConstraintLayout zhuXiaoLayout;

    /**
     * Private, so instances come only from bind. The parameter order must match the argument order
     * at the single call in bind. Many neighbouring parameters share a type, such as the runs of
     * ConstraintLayout and TextView arguments, so a swapped pair would still compile but would put
     * the wrong view in a field.
     */
    private FragmentMineBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout adRemoveLayout, @NonNull TextView baNumber,
            @NonNull ConstraintLayout contactService,
            @NonNull ConstraintLayout contactServiceEmail,
            @NonNull ConstraintLayout contactServiceWechat, @NonNull TextView customerEmailTv,
            @NonNull ConstraintLayout customerLayout, @NonNull TextView customerTv,
            @NonNull TextView customerWechatTv, @NonNull ConstraintLayout folderLayout,
            @NonNull ImageView imgSlide, @NonNull ShapeableImageView imgUserIcon,
            @NonNull ConstraintLayout linkLayout, @NonNull TextView linkTv,
            @NonNull ConstraintLayout loginLayout, @NonNull TextView mTvExpiredTime,
            @NonNull ConstraintLayout privacyLayout, @NonNull TextView tvCustomerService,
            @NonNull TextView tvLoginOut, @NonNull TextView tvLoginState,
            @NonNull TextView tvVersion, @NonNull ConstraintLayout userAgreementLayout,
            @NonNull ConstraintLayout versionLayout, @NonNull ConstraintLayout vipAgreementLayout,
            @NonNull ImageView vipArrow, @NonNull ConstraintLayout vipLayout,
            @NonNull ConstraintLayout zhuXiaoLayout) {
        this.rootView = rootView;
        this.adRemoveLayout = adRemoveLayout;
        this.baNumber = baNumber;
        this.contactService = contactService;
        this.contactServiceEmail = contactServiceEmail;
        this.contactServiceWechat = contactServiceWechat;
        this.customerEmailTv = customerEmailTv;
        this.customerLayout = customerLayout;
        this.customerTv = customerTv;
        this.customerWechatTv = customerWechatTv;
        this.folderLayout = folderLayout;
        this.imgSlide = imgSlide;
        this.imgUserIcon = imgUserIcon;
        this.linkLayout = linkLayout;
        this.linkTv = linkTv;
        this.loginLayout = loginLayout;
        this.mTvExpiredTime = mTvExpiredTime;
        this.privacyLayout = privacyLayout;
        this.tvCustomerService = tvCustomerService;
        this.tvLoginOut = tvLoginOut;
        this.tvLoginState = tvLoginState;
        this.tvVersion = tvVersion;
        this.userAgreementLayout = userAgreementLayout;
        this.versionLayout = versionLayout;
        this.vipAgreementLayout = vipAgreementLayout;
        this.vipArrow = vipArrow;
        this.vipLayout = vipLayout;
        this.zhuXiaoLayout = zhuXiaoLayout;
    }

    /**
     * Required by ViewBinding; returns the same root object that bind received and stored.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for inflating without a parent. Passing null means the root gets no layout
     * params derived from a parent and is not attached anywhere; the caller must add it to a
     * hierarchy itself.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. The parent is then used only to
        // build the root's layout params, and inflate returns the layout's own root rather than
        // the parent that a true flag would return. That root is exactly what bind needs to search
        // and to cast to ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly after inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated view, not only one produced by inflate. ids are searched
     * beneath rootView with ViewBindings.findChildViewById, which yields null when no view has
     * that id. rootView itself must be a ConstraintLayout for the final cast to succeed.
     */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is then reported.
        int id;
        // Each successful lookup falls through to the next one. A null result breaks out of this
        // labeled block, which skips the remaining lookups and the constructor call and leaves id
        // holding the resource id that failed.
        missingId: {
            // id is assigned before every lookup so that it always names the view being sought at
            // the moment of a break. Lookups run in field-name order, so when several views are
            // missing only the first in this order is reported. Example: if adRemoveLayout and
            // baNumber are found but contactService is absent, the break leaves id =
            // R.id.contactService and the remaining 24 lookups never run.
            id = R.id.adRemoveLayout;
            ConstraintLayout adRemoveLayout = ViewBindings.findChildViewById(rootView, id);
            if (adRemoveLayout == null) {
                break missingId;
            }

            id = R.id.baNumber;
            TextView baNumber = ViewBindings.findChildViewById(rootView, id);
            if (baNumber == null) {
                break missingId;
            }

            id = R.id.contactService;
            ConstraintLayout contactService = ViewBindings.findChildViewById(rootView, id);
            if (contactService == null) {
                break missingId;
            }

            id = R.id.contactServiceEmail;
            ConstraintLayout contactServiceEmail = ViewBindings.findChildViewById(rootView, id);
            if (contactServiceEmail == null) {
                break missingId;
            }

            id = R.id.contactServiceWechat;
            ConstraintLayout contactServiceWechat = ViewBindings.findChildViewById(rootView, id);
            if (contactServiceWechat == null) {
                break missingId;
            }

            id = R.id.customerEmailTv;
            TextView customerEmailTv = ViewBindings.findChildViewById(rootView, id);
            if (customerEmailTv == null) {
                break missingId;
            }

            id = R.id.customerLayout;
            ConstraintLayout customerLayout = ViewBindings.findChildViewById(rootView, id);
            if (customerLayout == null) {
                break missingId;
            }

            id = R.id.customerTv;
            TextView customerTv = ViewBindings.findChildViewById(rootView, id);
            if (customerTv == null) {
                break missingId;
            }

            id = R.id.customerWechatTv;
            TextView customerWechatTv = ViewBindings.findChildViewById(rootView, id);
            if (customerWechatTv == null) {
                break missingId;
            }

            id = R.id.folderLayout;
            ConstraintLayout folderLayout = ViewBindings.findChildViewById(rootView, id);
            if (folderLayout == null) {
                break missingId;
            }

            id = R.id.imgSlide;
            ImageView imgSlide = ViewBindings.findChildViewById(rootView, id);
            if (imgSlide == null) {
                break missingId;
            }

            id = R.id.imgUserIcon;
            // The result is assigned to a ShapeableImageView local, so a view with this id that is
            // of another class fails here with ClassCastException rather than with the
            // missing-view message below.
            ShapeableImageView imgUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgUserIcon == null) {
                break missingId;
            }

            id = R.id.linkLayout;
            ConstraintLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
            if (linkLayout == null) {
                break missingId;
            }

            id = R.id.linkTv;
            TextView linkTv = ViewBindings.findChildViewById(rootView, id);
            if (linkTv == null) {
                break missingId;
            }

            id = R.id.loginLayout;
            ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLayout == null) {
                break missingId;
            }

            id = R.id.mTvExpiredTime;
            TextView mTvExpiredTime = ViewBindings.findChildViewById(rootView, id);
            if (mTvExpiredTime == null) {
                break missingId;
            }

            id = R.id.privacyLayout;
            ConstraintLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyLayout == null) {
                break missingId;
            }

            id = R.id.tvCustomerService;
            TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerService == null) {
                break missingId;
            }

            id = R.id.tvLoginOut;
            TextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginOut == null) {
                break missingId;
            }

            id = R.id.tvLoginState;
            TextView tvLoginState = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginState == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.userAgreementLayout;
            ConstraintLayout userAgreementLayout = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementLayout == null) {
                break missingId;
            }

            id = R.id.versionLayout;
            ConstraintLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
            if (versionLayout == null) {
                break missingId;
            }

            id = R.id.vipAgreementLayout;
            ConstraintLayout vipAgreementLayout = ViewBindings.findChildViewById(rootView, id);
            if (vipAgreementLayout == null) {
                break missingId;
            }

            id = R.id.vipArrow;
            ImageView vipArrow = ViewBindings.findChildViewById(rootView, id);
            if (vipArrow == null) {
                break missingId;
            }

            id = R.id.vipLayout;
            ConstraintLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
            if (vipLayout == null) {
                break missingId;
            }

            id = R.id.zhuXiaoLayout;
            ConstraintLayout zhuXiaoLayout = ViewBindings.findChildViewById(rootView, id);
            if (zhuXiaoLayout == null) {
                break missingId;
            }

            // Reached only when all 27 lookups returned a view. The cast throws ClassCastException
            // if the layout's root is not a ConstraintLayout, even though every child was found.
            return new FragmentMineBinding((ConstraintLayout) rootView, adRemoveLayout, baNumber,
                    contactService, contactServiceEmail, contactServiceWechat, customerEmailTv,
                    customerLayout, customerTv, customerWechatTv, folderLayout, imgSlide,
                    imgUserIcon, linkLayout, linkTv, loginLayout, mTvExpiredTime, privacyLayout,
                    tvCustomerService, tvLoginOut, tvLoginState, tvVersion, userAgreementLayout,
                    versionLayout, vipAgreementLayout, vipArrow, vipLayout, zhuXiaoLayout);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry form, so the message names the view rather than showing a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as NullPointerException. No partial binding is returned, so a caller cannot use
        // this screen's views until the layout supplies every id above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
