/*
 * Backs a ViewPager with views that already exist. Each page adds its view to the pager and
 * removes it again when the page is dropped, so the same view objects are reused.
 */
package com.melrovel.robotvacuum.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a fixed list of views, one view per page.
 */
public class AddViewAdapter extends PagerAdapter {
    private final ArrayList<View> mViews;

    public AddViewAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough
        // to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Android throws an IllegalStateException if this view still has a parent, so it must have
        // been removed before it can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view here frees it for the next instantiateItem at this position.
        container.removeView((View) object);
    }
}
