/*
 * Stores a page title together with a fragment class name and an argument bundle. Each instantiate
 * call creates a new fragment of that class from the bundle.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a fragment pager: its title and the fragment class made for it.
 */
public class FragmentPagerItem {

    private final CharSequence title;
    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        // of() always starts the page with a new, empty Bundle.
        return new FragmentPagerItem(title, clazz.getName(), new Bundle());
    }

    public CharSequence getTitle() {
        return title;
    }

    public Fragment instantiate(Context context, int position) {
        // Fragment.instantiate creates the fragment by reflection from its class name, so the
        // class needs a public no-argument constructor.
        return Fragment.instantiate(context, className, args);
    }
}
