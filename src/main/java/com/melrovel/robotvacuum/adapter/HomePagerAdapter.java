/*
 * Supplies the home screen's ViewPager2 with the fragments it was given. Position n shows the nth
 * fragment in the list, and the page count is the list's size.
 */
package com.melrovel.robotvacuum.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * The home screen's tabs: one page per fragment, in list order.
 */
public class HomePagerAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> mFragments;

    public HomePagerAdapter(FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        mFragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new one, so each tab's fragment is
        // the one the caller put in the list.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
