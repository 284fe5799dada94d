/*
 * Keeps two parallel lists, titles and layout ids, indexed by page position. The nested Creator is
 * the only way to fill them, and each add appends one title and one layout, so both lists always
 * have the same length.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.content.Context;
import android.support.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a view pager, each a title and a layout; built with {@link #with(Context)}.
 */
public class ViewPagerItems {

    private final Context context;
    private final List<CharSequence> titles = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();

    private ViewPagerItems(Context context) {
        this.context = context;
    }

    public static Creator with(Context context) {
        return new Creator(new ViewPagerItems(context));
    }

    public Context getContext() {
        return context;
    }

    /**
     * The count is taken from titles alone; this holds only because add keeps both lists the same
     * length.
     */
    public int size() {
        return titles.size();
    }

    public CharSequence getTitle(int position) {
        return titles.get(position);
    }

    public int getLayout(int position) {
        return layouts.get(position);
    }

    public static class Creator {

        private final ViewPagerItems items;

        Creator(ViewPagerItems items) {
            this.items = items;
        }

        public Creator add(CharSequence title, @LayoutRes int layout) {
            items.titles.add(title);
            items.layouts.add(layout);
            return this;
        }

        /**
         * create returns the same instance the creator fills, so any add made afterwards still
         * changes it.
         */
        public ViewPagerItems create() {
            return items;
        }
    }
}
