/*
 * Base for RecyclerView adapters with one row layout: every view type inflates the layoutId given
 * at construction, holders come from BaseViewHolder.createViewHolder, and each binding passes that
 * position's item from getItem to the subclass's convertViewHolder.
 */
package com.melrovel.robotvacuum.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用的adapter
 *
 */
public abstract class RvCommonAdapter<T, VH extends RecyclerView.ViewHolder> extends SimpleRecyclerAdapter<T, VH> {

    protected Context mContext;
    protected int layoutId;

    protected ViewWrapper viewWrapper;

    public RvCommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public VH createViewHolderInstance(View v, int viewType) {
        // Unchecked generic cast. It is not checked here, so a VH type that does not match what
        // BaseViewHolder returns fails later, where a subclass uses the holder.
        return (VH) BaseViewHolder.createViewHolder(mContext, v);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convertViewHolder(holder, getItem(position), position);
    }

    public abstract void convertViewHolder(VH holder, T item, int position);

    public void addHeaderView(View view) {
        // The wrapper is created on the first header or footer call. After that, addHeaderView and
        // addFootView share the same instance.
        if (viewWrapper == null) {
            viewWrapper = new ViewWrapper(this);
        }
        viewWrapper.addHeaderView(view);
    }

    public void addFootView(View view) {
        if (viewWrapper == null) {
            viewWrapper = new ViewWrapper(this);
        }
        viewWrapper.addFootView(view);
    }
}
