package com.rallalio.shortvideomaterail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallalio.shortvideomaterail.R;

/**
 * Holds the views of R.layout.activity_main. Once an instance exists, navView is non-null,
 * because bind only constructs after finding it.
 * The {@code <fragment>} nav_host_fragment_activity_main is not a view and has no field here;
 * MainActivity finds its NavHostFragment through the fragment manager.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView navView;

    /**
     * Reachable only through bind, which passes non-null views exclusively.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.navView = navView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind always receives this layout's own root. If inflate
        // attached, it would return the parent, which bind would wrongly search and cast.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every lookup succeeds. A layout with a
            // different root class fails here with a ClassCastException.
            return new ActivityMainBinding((ConstraintLayout) rootView, navView);
        }
        // Only a break reaches this point, so id names the first view not found. getResourceName
        // turns it into the "package:id/name" form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
