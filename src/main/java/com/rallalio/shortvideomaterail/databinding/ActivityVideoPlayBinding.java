/*
 * Binds the video play screen's layout to typed fields. Inflate loads activity_video_play,
 * optionally adds it to the parent, then hands the root to bind. Bind looks up the four child
 * views in a fixed order and builds the binding only when all are found. Callers take getRoot as
 * the content view and use the public fields for the player and the download and set controls.
 */
package com.rallalio.shortvideomaterail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallalio.shortvideomaterail.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Holds the views of R.layout.activity_video_play. Once an instance exists, all 4 child fields
 * are non-null, because bind only constructs after finding every one.
 */
public final class ActivityVideoPlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView downloadIcon;

    @NonNull
    public final LinearLayout downloadLayout;

    @NonNull
    public final TextView setVideo;

    @NonNull
    public final StandardGSYVideoPlayer videoPlayer;

    private ActivityVideoPlayBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView downloadIcon, @NonNull LinearLayout downloadLayout,
            @NonNull TextView setVideo, @NonNull StandardGSYVideoPlayer videoPlayer) {
        this.rootView = rootView;
        this.downloadIcon = downloadIcon;
        this.downloadLayout = downloadLayout;
        this.setVideo = setVideo;
        this.videoPlayer = videoPlayer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with false means the one-argument form never reaches addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the root afterwards keeps bind's input the layout's own
        // root; an attached inflate would return the parent instead.
        View root = inflater.inflate(R.layout.activity_video_play, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is then reported.
        int id;
        // id is declared outside the labeled block so the value it held at the break is still
        // there to report.
        missingId: {
            // Lookups run in this order, so when several views are missing the error names the
            // earliest: with both downloadLayout and videoPlayer absent, it reports
            // downloadLayout.
            id = R.id.downloadIcon;
            ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = R.id.downloadLayout;
            LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
            if (downloadLayout == null) {
                break missingId;
            }

            id = R.id.setVideo;
            TextView setVideo = ViewBindings.findChildViewById(rootView, id);
            if (setVideo == null) {
                break missingId;
            }

            id = R.id.videoPlayer;
            StandardGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every lookup succeeds. A layout with a
            // different root class fails here with a ClassCastException.
            return new ActivityVideoPlayBinding((LinearLayout) rootView, downloadIcon,
                    downloadLayout, setVideo, videoPlayer);
        }
        // getResourceName turns the int id into the full resource name (package, type and entry),
        // which is more readable in the message than the number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
