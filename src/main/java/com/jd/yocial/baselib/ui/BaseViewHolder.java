package com.jd.yocial.baselib.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that reports a tap on it, with its position, to an OnItemClickListener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public BaseViewHolder(View itemView, final OnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        });
    }
}
