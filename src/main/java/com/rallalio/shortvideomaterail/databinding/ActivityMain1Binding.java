package com.rallalio.shortvideomaterail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallalio.shortvideomaterail.R;

/**
 * Holds the views of R.layout.activity_main1. Once an instance exists, navView is non-null,
 * because bind only constructs after finding it.
 * The {@code <fragment>} nav_host_fragment_activity_main is not a view and has no field here;
 * MainActivity finds its NavHostFragment through the fragment manager.
 */
public final class ActivityMain1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView navView;

    /**
     * Reachable only through bind, which passes non-null views exclusively.
     */
    private ActivityMain1Binding(@NonNull LinearLayout rootView,
            @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.navView = navView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMain1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMain1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind always receives this layout's own root. If inflate
        // attached, it would return the parent, which bind would wrongly search and cast.
        View root = inflater.inflate(R.layout.activity_main1, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMain1Binding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every lookup succeeds. A layout with a
            // different root class fails here with a ClassCastException.
            return new ActivityMain1Binding((LinearLayout) rootView, navView);
        }
        // Only a break reaches this point, so id names the first view not found. getResourceName
        // turns it into the "package:id/name" form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
