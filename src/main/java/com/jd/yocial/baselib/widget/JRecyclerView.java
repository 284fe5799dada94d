/*
 * A plain RecyclerView subclass whose two constructors only pass their arguments on to
 * RecyclerView; it adds no behavior of its own.
 */
package com.jd.yocial.baselib.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The base library's list view (a RecyclerView).
 */
public class JRecyclerView extends RecyclerView {

    public JRecyclerView(Context context) {
        super(context);
    }

    public JRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
