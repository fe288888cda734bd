package com.rallalio.shortvideomaterail.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

/**
 * Fragment navigator for the bottom tabs that keeps each tab's fragment alive. Switching tabs
 * hides the shown fragment and shows (or first adds) the target one, instead of replacing it, so
 * every tab keeps its views and state. Graph destinations use it as {@code <keep_state_fragment>}.
 * <p>
 * The fragment of a destination is tagged with the destination id. Nothing is put on the fragment
 * back stack, so {@link #popBackStack()} stays the parent's and pops nothing.
 */
@Navigator.Name("keep_state_fragment")
public class MyKeepStateNavigator extends FragmentNavigator {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;

    public MyKeepStateNavigator(@NonNull Context context, @NonNull FragmentManager manager,
                                int containerId) {
        super(context, manager, containerId);
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
    }

    /**
     * Shows the destination's fragment, adding it the first time.
     *
     * @return the destination when the shown tab changed, null when it already was the shown one
     */
    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions,
                                   @Nullable Navigator.Extras navigatorExtras) {
        String tag = String.valueOf(destination.getId());
        Fragment current = fragmentManager.getPrimaryNavigationFragment();
        if (current != null && tag.equals(current.getTag()) && !current.isHidden()) {
            // Already the shown tab: nothing to change, and no new back stack entry.
            return null;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }

        Fragment target = fragmentManager.findFragmentByTag(tag);
        if (target == null) {
            String className = destination.getClassName();
            if (className.charAt(0) == '.') {
                className = context.getPackageName() + className;
            }
            target = fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), className);
            target.setArguments(args);
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }

        transaction.setPrimaryNavigationFragment(target);
        transaction.setReorderingAllowed(true);
        transaction.commitNow();
        return destination;
    }
}
