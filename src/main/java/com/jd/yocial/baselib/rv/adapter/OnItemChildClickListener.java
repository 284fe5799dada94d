package com.jd.yocial.baselib.rv.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click on a child view of a list row that the adapter registered with setItemChildClickListener.
 */
public interface OnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
