package com.jd.yocial.baselib.rv.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click on a whole list row.
 */
public interface OnListItemClickListener {
    void onListItemClick(ViewGroup parent, View itemView, int position);
}
