package com.rallalio.shortvideomaterail.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.mylibrary.bean.v2.PackageItem;
import com.rallalio.shortvideomaterail.R;
import com.rallalio.shortvideomaterail.databinding.VipItemBinding;

/**
 * The VIP packages: name and both prices per cell. The selected package is highlighted, and the
 * package VipCenterActivity marks as shown (its default choice) carries the badge.
 */
public class VipDetailAdapter extends BaseQuickAdapter<PackageItem, BaseViewHolder> {

    public VipDetailAdapter() {
        super(R.layout.vip_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, PackageItem item) {
        VipItemBinding itemBinding = VipItemBinding.bind(holder.itemView);
        itemBinding.tvVipLevel.setText(item.getName());
        itemBinding.tvAliAmount.setText("¥" + item.getPrice_alipay());
        itemBinding.tvWechatAmount.setText("¥" + item.getPrice_wechat());
        // Only the selection moves on a tap; the badge stays on the package marked as shown.
        itemBinding.itemLayout.setSelected(item.isSelected());
        itemBinding.imgVip.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
    }
}
