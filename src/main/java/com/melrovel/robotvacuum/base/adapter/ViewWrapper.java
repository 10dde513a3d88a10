/*
 * Maps each position to a header view, a wrapped row or a footer view; header and footer view
 * types are a fixed base plus the view's index, which onCreateViewHolder turns back into the
 * stored view, and other types go to the wrapped adapter.
 */
package com.melrovel.robotvacuum.base.adapter;

import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above and footer views below the rows of another adapter. Set it on the
 * RecyclerView in place of the wrapped adapter.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ViewWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Wrapped adapters must keep their view types below this base, or their rows are taken for
    // headers.
    private static final int HEADER_TYPE = 100000;
    private static final int FOOT_TYPE = 200000;
    private final RecyclerView.Adapter mInner;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFoots = new ArrayList<>();

    public ViewWrapper(RecyclerView.Adapter inner) {
        mInner = inner;
        // Each whole-list change of the wrapped adapter is repeated here so header and footer
        // offsets are worked out again.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        // Keeps the wrapped adapter's click positions counted from its first row, not from the
        // first header.
        if (mInner instanceof SimpleRecyclerAdapter) ((SimpleRecyclerAdapter) mInner).mHeaderCount = mHeaders.size();
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        mFoots.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int rows = mInner.getItemCount();
        if (position < mHeaders.size()) return HEADER_TYPE + position;
        // With 2 headers, 3 rows and 1 footer: position 1 gives 100001, position 3 gives the
        // wrapped type of row 1, and position 5 gives 200000.
        if (position >= mHeaders.size() + rows) return FOOT_TYPE + position - mHeaders.size() - rows;
        return mInner.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are checked first because they are also above the header base.
        if (viewType >= FOOT_TYPE) return new RecyclerView.ViewHolder(mFoots.get(viewType - FOOT_TYPE)) {};
        if (viewType >= HEADER_TYPE) return new RecyclerView.ViewHolder(mHeaders.get(viewType - HEADER_TYPE)) {};
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int row = position - mHeaders.size();
        if (row >= 0 && row < mInner.getItemCount()) mInner.onBindViewHolder(holder, row);
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount() + mFoots.size();
    }
}
