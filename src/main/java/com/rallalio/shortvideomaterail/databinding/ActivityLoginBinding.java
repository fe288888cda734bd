package com.rallalio.shortvideomaterail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallalio.shortvideomaterail.R;

/**
 * Holds the root of R.layout.activity_login. The {@code <fragment>} login_nav_host is not a view,
 * so the binding has no child fields.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Reachable only through bind, which passes non-null views exclusively.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind always receives this layout's own root. If inflate
        // attached, it would return the parent, which bind would wrongly search and cast.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // The layout names no child view the code uses, so only the root is kept. A layout with
        // a different root class fails here with a ClassCastException.
        return new ActivityLoginBinding((ConstraintLayout) rootView);
    }
}
