/*
 * Presents a FragmentPagerItems list to a FragmentStatePagerAdapter. The page count and titles
 * come straight from the list, and getItem builds a new fragment from the item at that position
 * using the list's context.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout.item;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter making each page's fragment from its FragmentPagerItem.
 */
public class FragmentStatePagerItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentPagerItems pages;

    public FragmentStatePagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie inside the list; otherwise get throws.
        return pages.get(position).instantiate(pages.getContext(), position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
