/*
 * Pager adapter that pages through a fragment list supplied by the caller; setFragments replaces
 * that list and tells the pager to refresh.
 */
package com.zaldenix.imooclib.ui.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class MainPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public MainPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    public boolean hasData() {
        return this.getCount() > 0;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An empty list yields null; for a non-empty list, a position past the end throws from
        // List.get.
        if (mFragments.size() > 0) {
            return mFragments.get(position);
        }
        else return null;
    }
}
