/*
 * Feeds TitleCateFragment's pager two parallel lists, the page fragments and their category types,
 * matched by index.
 */
package com.zaldenix.headlinelibrary.ui.title;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldenix.headlinelibrary.data.model.TitleType;

import java.util.ArrayList;
import java.util.List;

/**
 * The category pages of TitleCateFragment, one per tab, titled by the category name.
 */
public class TitlePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TitleType> mTypes = new ArrayList<>();

    public TitlePagerAdapter(FragmentManager fm) {
        // Only the visible page is resumed; the other pages stay no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Both lists are kept by reference and must be the same length, because getCount uses the
     * fragments while getPageTitle indexes the types at the same position.
     */
    public void setData(List<Fragment> fragments, List<TitleType> types) {
        mFragments = fragments;
        mTypes = types;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypes.get(position).getCategoryName();
    }
}
