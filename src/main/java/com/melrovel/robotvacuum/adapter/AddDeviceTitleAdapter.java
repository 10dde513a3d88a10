/*
 * Lists device sections, each a title above a three-column grid of that section's devices. Every
 * bind gives the section's inner list a layout manager and an AddDeviceAdapter, then loads the
 * section's device list into it. A device tap is forwarded to the outer listener together with the
 * whole section list and the tapped index.
 */
package com.melrovel.robotvacuum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;
import com.melrovel.robotvacuum.bean.AddDeviceBean;
import com.melrovel.robotvacuum.bean.AddDeviceTitleBean;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceTitleAdapter extends RecyclerView.Adapter<AddDeviceTitleAdapter.AddDeviceTitleViewHolder> {
    private Context context;
    /**
     * Held by reference, and getItemCount reads its size on every call, so changes to the list
     * show after a notify call.
     */
    private List<AddDeviceTitleBean> addDeviceTitleBeans;
    private OnItemClickListener onItemListener;

    int choosePosition = 0;


    public AddDeviceTitleAdapter(Context context, List<AddDeviceTitleBean> addDeviceTitleBeans) {
        this.context = context;
        this.addDeviceTitleBeans = addDeviceTitleBeans;
    }

    @Override
    public AddDeviceTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_adddevice_item, parent, false);
        return new AddDeviceTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddDeviceTitleViewHolder holder, int position) {
        // Copied into a final local so the click handler reads the section this row showed when it
        // was bound.
        final int pos = position;
        holder.tv_title.setText(addDeviceTitleBeans.get(position).getTitle());
        // A fresh manager with three columns replaces the old one on every bind.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        AddDeviceAdapter addDeviceAdapter = null;
        // Reuses an adapter stored as the inner list's tag, or makes a new one when there is none.
        if (holder.recyclerView.getTag() == null) {
            addDeviceAdapter = new AddDeviceAdapter(context);
        } else {
            addDeviceAdapter = (AddDeviceAdapter) holder.recyclerView.getTag();
        }

        addDeviceAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<AddDeviceAdapter.ViewHolder>() {
            @Override
            public void onItemClick(ViewGroup parent, AddDeviceAdapter.ViewHolder holder, int position) {
                // onItemListener has no null check, so it must be set before any device tap.
                // position is the index inside this section's list.
                onItemListener.onItemClick(addDeviceTitleBeans.get(pos).getDeviceList(), position);

            }
        });
        holder.recyclerView.setAdapter(addDeviceAdapter);
        // This is the same section list that the tap handler forwards, so the index always matches
        // the forwarded list.
        addDeviceAdapter.setNewData(addDeviceTitleBeans.get(pos).getDeviceList());
    }

    @Override
    public int getItemCount() {
        return addDeviceTitleBeans.size();
    }

    public static class AddDeviceTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        RecyclerView recyclerView;

        public AddDeviceTitleViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
    }

    public void setOnItemListener(OnItemClickListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    /**
     * Receives the tapped section's whole device list and the tap's index within it; for example,
     * the third device gives index 2.
     */
    public interface OnItemClickListener {
        void onItemClick(ArrayList<AddDeviceBean> arrayList,int position);
    }

}
