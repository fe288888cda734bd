/*
 * List adapter for MyBean items built on BaseQuickAdapter, with the row layout chosen by whoever
 * constructs it.
 */
package com.rallalio.shortvideomaterail.demo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.shortvideomaterail.bean.MyBean;

public class MyAdapter extends BaseQuickAdapter<MyBean, BaseViewHolder> {
    public MyAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyBean myBean) {

    }
}
