package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a fragment pager, in order.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
