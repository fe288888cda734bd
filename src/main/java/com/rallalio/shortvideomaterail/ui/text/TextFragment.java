/*
 * Builds the tabbed screen for one content board: the board named by a fixed string is looked up,
 * its categories are fetched, and each category becomes a tab that hosts a list page for that
 * category. Results arrive through nested callbacks, and the tabs and pager are set up only inside
 * the innermost success callback, once the category list is known.
 */
package com.rallalio.shortvideomaterail.ui.text;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.bean.TextTabResponse;
import com.rallalio.shortvideomaterail.databinding.FragmentTextBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.ContentBoards;

import java.util.ArrayList;
import java.util.List;

public class TextFragment extends BaseFragment<FragmentTextBinding> {

    private TextTabAdapter textTabAdapter;

    @Override
    protected void init() {
        // The board name is resolved to an id first, and only page 1 of its classes is requested.
        // If either step fails, its message is shown and no tabs or pages are set up.
        ContentBoards.resolve("文案", new ContentBoards.Callback() {
            @Override
            public void onResolved(long boardId) {
                HttpEngine.getClasses(boardId, 1, new BaseObserver<PageResult<ClassItem>>() {
                    @Override
                    public void onSuccess(PageResult<ClassItem> page) {
                        // Each category is copied into the tab bean the adapter expects, and list
                        // order becomes tab order. The long id is cast to int, so only ids within
                        // int range pass through unchanged.
                        TextTabResponse response = new TextTabResponse();
                        List<TextTabResponse.InfoBean> beans = new ArrayList<>();
                        for (ClassItem item : page.getData()) {
                            TextTabResponse.InfoBean bean = new TextTabResponse.InfoBean();
                            bean.setId((int) item.getId());
                            bean.setName(item.getName());
                            beans.add(bean);
                        }
                        response.setInfo(beans);
                        initTabLayout(response);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Pager pages and tab titles read the same list, so position n in both refers to the same
     * category.
     */
    private void initTabLayout(TextTabResponse response) {
        // The adapter is built from the host activity, so the pages belong to the activity's
        // fragment manager and lifecycle rather than to this fragment's child manager.
        textTabAdapter = new TextTabAdapter(requireActivity(),response.getInfo());
        // One page on each side of the current one is kept alive, so swiping back to a neighbour
        // does not recreate it and reload its list from page 1.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(textTabAdapter);
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(response.getInfo().get(position).getName());
                    }
                }
        ).attach();
    }


}
