package com.melrovel.robotvacuum.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain holder of a row view, for adapters that look their views up themselves.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected final Context mContext;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static BaseViewHolder createViewHolder(Context context, View itemView) {
        return new BaseViewHolder(context, itemView);
    }
}
