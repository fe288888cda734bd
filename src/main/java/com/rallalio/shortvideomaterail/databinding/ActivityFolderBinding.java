package com.rallalio.shortvideomaterail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallalio.shortvideomaterail.R;

/**
 * Holds the views of R.layout.activity_folder. Once an instance exists, all 3 child fields are
 * non-null, because bind only constructs after finding every one.
 */
public final class ActivityFolderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backImg;

    @NonNull
    public final TextView pathTipsTv;

    @NonNull
    public final RecyclerView recycleView;

    /**
     * Reachable only through bind, which passes non-null views exclusively.
     */
    private ActivityFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg,
            @NonNull TextView pathTipsTv, @NonNull RecyclerView recycleView) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.pathTipsTv = pathTipsTv;
        this.recycleView = recycleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind always receives this layout's own root. If inflate
        // attached, it would return the parent, which bind would wrongly search and cast.
        View root = inflater.inflate(R.layout.activity_folder, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFolderBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.backImg;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.pathTipsTv;
            TextView pathTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (pathTipsTv == null) {
                break missingId;
            }

            id = R.id.recycleView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every lookup succeeds. A layout with a
            // different root class fails here with a ClassCastException.
            return new ActivityFolderBinding((LinearLayout) rootView, backImg, pathTipsTv,
                    recycleView);
        }
        // Only a break reaches this point, so id names the first view not found. getResourceName
        // turns it into the "package:id/name" form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
