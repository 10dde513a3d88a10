/*
 * Shows the days of the week as checkable rows, with at most one row checked. The picked day is
 * kept as a row index that callers set and read.
 */
package com.melrovel.robotvacuum.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;
import com.melrovel.robotvacuum.bean.WeekBean;

/**
 * The days of the week, one picked (day, -1 for none) shown checked.
 */
public class WeekAdapter extends SimpleRecyclerAdapter<WeekBean, WeekAdapter.ViewHolder> {
    /**
     * A row index into the adapter's items; -1 matches no position, so no row is checked.
     */
    private int day = -1;

    public WeekAdapter(Context context) {
    }

    /**
     * Only stores the index; rows show the new check state once they are bound again.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_week_item;
    }

    @Override
    public ViewHolder createViewHolderInstance(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvWeek.setText(getItem(position).getName());
        // Only the row whose position equals day is checked; for example, day 2 checks the third
        // row.
        holder.mTvWeek.setChecked(position == day);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView mTvWeek;

        ViewHolder(View view) {
            super(view);
            // The item layout's root view must be a CheckedTextView; a different root type makes
            // this cast throw.
            mTvWeek = (CheckedTextView) view;
        }
    }
}
