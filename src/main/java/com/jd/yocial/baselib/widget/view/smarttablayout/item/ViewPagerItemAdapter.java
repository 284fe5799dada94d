/*
 * Supplies a ViewPager with pages inflated from a ViewPagerItems list. Each page's root view is
 * also its key: instantiateItem inflates the page and adds it, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter inflating each page's layout into the pager.
 */
public class ViewPagerItemAdapter extends PagerAdapter {

    private final ViewPagerItems pages;

    public ViewPagerItemAdapter(ViewPagerItems pages) {
        this.pages = pages;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The container is passed in for its layout params, but attachToRoot is false so the view
        // can be added explicitly and then returned as the key.
        View view = LayoutInflater.from(pages.getContext()).inflate(pages.getLayout(position), container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.getTitle(position);
    }
}
