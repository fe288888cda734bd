/*
 * Stand-in for the outside library com.liys.dialoglib (LDialog), which no package registry serves
 * here. Written from this app's calls only: newInstance, setGravity, setOnClickListener, show,
 * dismiss and the DialogOnClickListener interface.
 */
package com.liys.dialoglib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

/**
 * A small dialog whose content is one inflated layout. Callers pick the window gravity (a bottom
 * sheet with Gravity.BOTTOM) and wire view ids to one click listener.
 */
public class LDialog extends AppCompatDialog {

    /**
     * Receives the clicks of the views wired through {@link #setOnClickListener}.
     */
    public interface DialogOnClickListener {
        void onClick(View v, LDialog dialog);
    }

    protected LDialog(Context context, @LayoutRes int layoutId) {
        super(context);
        setContentView(layoutId);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Creates a dialog showing the given layout; call {@link #show()} to display it.
     */
    public static LDialog newInstance(Context context, @LayoutRes int layoutId) {
        return new LDialog(context, layoutId);
    }

    /**
     * Places the window at the given gravity and lets it span the screen width.
     */
    public LDialog setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * Wires a click on each view id to {@code listener.onClick(view, this)}. Ids missing from the
     * layout are skipped.
     */
    public LDialog setOnClickListener(final DialogOnClickListener listener, int... viewIds) {
        if (viewIds == null) {
            return this;
        }
        for (int id : viewIds) {
            View view = findViewById(id);
            if (view == null) {
                continue;
            }
            if (listener == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(v -> listener.onClick(v, LDialog.this));
            }
        }
        return this;
    }
}
