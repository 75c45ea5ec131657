/*
 * Serves the pager from the caller's list, giving fragment i for page i and a page count equal to
 * the list size. The list is kept by reference, not copied.
 */
package com.zenlezo.lzb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter showing a fixed list of fragments (one news channel each).
 */
public class NewsAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public NewsAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
