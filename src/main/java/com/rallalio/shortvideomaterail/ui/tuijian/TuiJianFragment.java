/*
 * Builds a tabbed pager of video categories in two chained callbacks: ContentBoards.resolve maps
 * the board name "来电" to a root class id, then HttpEngine.getClasses fetches page 1 of that root's
 * classes. Each ClassItem becomes a LaiDianTabResponse.DataBean, and initTabLayout gives every
 * class its own TuiJianListFragment page and a tab titled with its name. A failure in either step
 * only toasts the message, leaving the pager without an adapter.
 */
package com.rallalio.shortvideomaterail.ui.tuijian;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.ToastUtils;
import com.rallalio.shortvideomaterail.bean.LaiDianTabResponse;
import com.rallalio.shortvideomaterail.databinding.FragmentVideoBinding;
import com.rallalio.shortvideomaterail.net.HttpEngine;
import com.rallalio.shortvideomaterail.util.ContentBoards;

import java.util.ArrayList;
import java.util.List;

public class TuiJianFragment extends BaseFragment<FragmentVideoBinding> {


    private TuiJianTabAdapter tuiJianTabAdapter;

    @Override
    protected void init() {
        ContentBoards.resolve("来电", new ContentBoards.Callback() {
            @Override
            public void onResolved(long rootClassId) {
                HttpEngine.getClasses(rootClassId, 1, new BaseObserver<PageResult<ClassItem>>() {
                    @Override
                    public void onSuccess(PageResult<ClassItem> response) {
                        LaiDianTabResponse tabResponse = new LaiDianTabResponse();
                        List<LaiDianTabResponse.DataBean> dataBeans = new ArrayList<>();
                        for (ClassItem classItem : response.getData()) {
                            LaiDianTabResponse.DataBean bean = new LaiDianTabResponse.DataBean();
                            // The long id is narrowed to int because the tab adapter and list
                            // fragment pass ids as int; the cast keeps only the low 32 bits.
                            bean.setId((int) classItem.getId());
                            bean.setName(classItem.getName());
                            dataBeans.add(bean);
                        }
                        tabResponse.setData(dataBeans);
                        initTabLayout(tabResponse);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        ToastUtils.show(errorMessage);
                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                ToastUtils.show(errorMessage);
            }
        });
    }

    private void initTabLayout(LaiDianTabResponse response) {
        tuiJianTabAdapter = new TuiJianTabAdapter(requireActivity(),
                response.getData());
        // Keeps one page on each side of the current one alive, so the neighbouring tab's list
        // fragment is created and starts its first fetch before the user swipes to it.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(tuiJianTabAdapter);
        // attach() runs after setAdapter because TabLayoutMediator needs the pager's adapter
        // already set; titles read the same list the adapter uses, so tab i names page i.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(response.getData().get(position).getName());
            }
        }).attach();
    }


}
