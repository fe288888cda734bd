package com.rallalio.mylibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment whose view is the view binding named by its type argument, e.g.
 * {@code class MineFragment extends BaseFragment<FragmentMineBinding>}. init runs once the view
 * exists, each time the view is created.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    /**
     * Set in onCreateView. It is not cleared in onDestroyView, so a late network callback that
     * touches it finds the old (detached) views instead of null.
     */
    protected VB binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = BaseActivity.inflateBinding(getClass(), BaseFragment.class,
                new Class<?>[]{LayoutInflater.class, ViewGroup.class, boolean.class},
                inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Called from onViewCreated, with {@link #binding} set.
     */
    protected abstract void init();
}
