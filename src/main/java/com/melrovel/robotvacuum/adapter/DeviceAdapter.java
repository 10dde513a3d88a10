/*
 * Binds each device on the home screen into a cell with a picture, name and online label. A
 * product id listed in Constant.CropperList gets the mower picture; every other device gets the
 * robot picture. The online label and its color come from the device's online flag.
 */
package com.melrovel.robotvacuum.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.melrovel.robotvacuum.Constant;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;

/**
 * The home screen's device cells: picture (the mower's or a robot's), name and online state.
 */
public class DeviceAdapter extends SimpleRecyclerAdapter<DeviceBean, DeviceAdapter.ViewHolder> {
    public DeviceAdapter(Context context) {
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_device;
    }

    @Override
    public ViewHolder createViewHolderInstance(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceBean bean = getItem(position);
        // For example, a product id found in CropperList shows the cropper drawable; an id not in
        // it shows r3_machine.
        holder.mIvDevice.setImageResource(Constant.CropperList.contains(bean.getProductId()) ? R.drawable.cropper : R.drawable.r3_machine);
        holder.mTvName.setText(bean.getName());
        boolean online = bean.getIsOnline();
        // An online device reads "online" in green, rgb(39, 174, 96); an offline one reads the
        // offline text in gray.
        holder.mTvState.setText(online ? R.string.online : R.string.offline_state);
        holder.mTvState.setTextColor(online ? Color.rgb(0x27, 0xAE, 0x60) : Color.GRAY);
    }

    /**
     * Looks up the three views once when the holder is created, so binding only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIvDevice;
        final TextView mTvName;
        final TextView mTvState;

        ViewHolder(View view) {
            super(view);
            mIvDevice = view.findViewById(R.id.iv_device);
            mTvName = view.findViewById(R.id.tv_name);
            mTvState = view.findViewById(R.id.tv_state);
        }
    }
}
