/*
 * Adapter behind AssembleImageLayout: it holds the picture paths, sizes each item view to fit the
 * rows built by that layout's six-span grid, and loads each image with GlideUtil. Paths not
 * starting with "http" get IMAGE_HOST prefixed, matching the viewer config. Taps go to an
 * AssembleImageLayout.ItemDelegate, which AssembleImageLayout sets in bindData to open the image
 * viewer.
 */
package com.jd.campus.user_plugin.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.jd.campus.user_plugin.GlideUtil;
import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.widget.view.assembleimageview.MyItemTouchCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍：图片多条的adapter
 */

public class ImageMulitVAdapter extends VirtualLayoutAdapter<ImageMulitVAdapter.ImageViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {

    private List<String> pictures = new ArrayList<>();
    private AssembleImageLayout.ItemDelegate mItemDelegate;
    private Context context;
    private DisplayImageOptions options;

    private int itemMargin;    //item margin


    /**
     * Keeps the context for inflation and image loading, and the pixel itemMargin used in the size
     * formulas.
     */
    public ImageMulitVAdapter(@NonNull VirtualLayoutManager layoutManager, Context context, boolean canDrag, int itemMargin) {
        super(layoutManager);
        this.context = context;
        this.itemMargin = itemMargin;
    }

    public void bindData(List<String> pictures, DisplayImageOptions options) {
        // Keeps the caller's list itself rather than a copy, and it must be non-null because
        // getItemCount calls size() on it.
        this.pictures = pictures;
        this.options = options;
        notifyDataSetChanged();
    }

    public void setItemDelegate(AssembleImageLayout.ItemDelegate itemDelegate) {
        mItemDelegate = itemDelegate;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML layout params of the item root are dropped;
        // onBindViewHolder sets an explicit width and height instead.
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_mulit_image, null));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // The same 40dp margin as AssembleImageLayout.rvMargin, so the heights here match the
        // RecyclerView height set there.
        int rvMargin = ScreenUtil.dip2px(context, 40);

        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int num = pictures.size();
        int width, height;
        int displayW = ScreenUtil.getScreenWidth(context);
        // Sizes mirror the span lookup in AssembleImageLayout. A third-width cell is
        // (int)(displayW*0.33) wide and (displayW - rvMargin - 2*itemMargin)/3 high, which is 356
        // by 316 with displayW 1080, rvMargin 120 and itemMargin 5.
        if (num == 1) {
            width = displayW * 2 / 3 + itemMargin;
            height = width;
        } else if (num == 2) {
            width = displayW / 2;
            height = width;
        } else if (num == 3) {
            width = (int)(displayW * 0.33);
            height = width;
        } else if (num == 4) {
            // With four or seven pictures the first item is a full-width banner a third of the
            // screen high, matching its span of 6.
            if(position == 0){
                width = displayW;
                height = (int)(displayW * 0.33);
            } else {
                width = (int)(displayW * 0.33);
                height = (displayW - rvMargin - itemMargin * 2) / 3;
            }
        } else if (num == 5) {
            if(position == 0 || position == 1){
                width = (int) (displayW * 0.5);
                height = (int) (displayW * 0.5) - rvMargin / 2 - itemMargin;
            } else {
                width = (int)(displayW * 0.33);
                height = (displayW - rvMargin - itemMargin * 2) / 3;
            }
        } else if (num == 6) {
            width = (int)(displayW * 0.33);
            height = (displayW - rvMargin - itemMargin * 2) / 3;
        } else if (num == 7) {
            if(position == 0){
                width = displayW;
                height = (int)(displayW * 0.33);
            } else {
                width = (int)(displayW * 0.33);
                height = (displayW - rvMargin - itemMargin * 2) / 3;
            }
        } else if (num == 8) {
            // With eight pictures, positions 3 and 4 form the half-width middle row.
            if(position == 3 || position == 4){
                width = (int) (displayW * 0.5);
                height = (int) (displayW * 0.5) - rvMargin / 2 - itemMargin;
            } else {
                width = (int)(displayW * 0.33);
                height = (displayW - rvMargin - itemMargin * 2) / 3;
            }
        } else {
            width = (int)(displayW * 0.33);
            height = (displayW - rvMargin - itemMargin * 2) / 3;
        }

        layoutParams.width = width;
        layoutParams.height = height;
        holder.itemView.setLayoutParams(layoutParams);

        String url;
        // URLs that start with "http", including https, are used as given; anything else is
        // treated as a path on IMAGE_HOST.
        if (pictures != null && pictures.size() > 0 && pictures.get(position).startsWith("http")) {
            url = pictures.get(position);
        } else {
            url = ImageUploadClient.IMAGE_HOST + pictures.get(position);
        }

        // The listener captures the position from this bind, and that index is what the delegate
        // receives; with a null delegate a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemDelegate != null) {
                    mItemDelegate.onItemClick(holder, position);
                }
            }
        });
        GlideUtil.loadImage(context, url, holder.mImageView);

    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onSwiped(int position) {

    }

    /**
     * Returns the live list held by the adapter, the one last passed to bindData.
     */
    public List<String> getPictures() {
        return pictures;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. mImageView uses the
     * view id that AssembleImageLayout also binds to the image viewer.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_mulit_image);
        }
    }

}
