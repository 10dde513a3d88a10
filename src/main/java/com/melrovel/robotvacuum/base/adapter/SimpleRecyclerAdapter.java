package com.melrovel.robotvacuum.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items: subclasses give the row layout, make the holder and fill
 * it. Taps and long presses on a row reach the listeners with the item's position.
 */
public abstract class SimpleRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener<VH> mOnItemClickListener;
    private OnItemLongClickListener<VH> mOnItemLongClickListener;
    /** Header rows that a ViewWrapper shows above these rows; positions given out leave them out. */
    int mHeaderCount;

    public abstract int getItemLayoutId(int viewType);

    public abstract VH createViewHolderInstance(View view, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        VH holder = createViewHolderInstance(view, viewType);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - mHeaderCount;
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(parent, holder, position);
            }
        });
        // A long press is consumed whatever the listener answers, so it never also counts as a tap.
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition() - mHeaderCount;
            if (mOnItemLongClickListener == null || position < 0) return false;
            mOnItemLongClickListener.onItemLongClick(parent, holder, position);
            return true;
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Shows the given list itself (not a copy); null shows nothing. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<VH> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<VH> listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener<VH> {
        void onItemClick(ViewGroup parent, VH holder, int position);
    }

    public interface OnItemLongClickListener<VH> {
        boolean onItemLongClick(ViewGroup parent, VH holder, int position);
    }
}
