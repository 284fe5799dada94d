/*
 * Binds each BlackListBean.ListBean to the item_user_black_list row: it sets the nickname text and
 * has Glide load the avatar into a circle, falling back to the default header image. The remove
 * button is registered as a child view, so its clicks go to the base adapter's child-click
 * listener.
 */
package com.jd.campus.user_plugin.adapter;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.BlackListBean;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;

/**
 * Rows of the blacklist: the blocked user's avatar and name, and a remove button whose clicks go
 * to the OnItemChildClickListener.
 */
public class BlackListAdapter extends RecyclerViewAdapter<BlackListBean.ListBean> {

    public BlackListAdapter(RecyclerView recyclerView) {
        // The base adapter inflates this layout for every row.
        super(recyclerView, R.layout.item_user_black_list);
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper helper, int viewType) {
        // Only this view is registered for child clicks; the avatar and name are not.
        helper.setItemChildClickListener(R.id.tv_remove_black_list);
    }

    @Override
    protected void fillData(ViewHolderHelper helper, int position, BlackListBean.ListBean model) {
        helper.setText(R.id.tv_black_list_name, model.getNickName());
        Glide.with(mContext)
                .load(model.getYunSmaImageUrl())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.icon_user_default_header)
                        .error(R.drawable.icon_user_default_header))
                .into(helper.getImageView(R.id.iv_black_list_header));
    }
}
