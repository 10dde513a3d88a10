/*
 * Shows AddDeviceBean items in rows built from adapter_add_device. Each row has a name made from
 * the app name and the item's string resource, and an image from the item's drawable resource. The
 * holder binds its views once, when it is created.
 */
package com.melrovel.robotvacuum.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;
import com.melrovel.robotvacuum.bean.AddDeviceBean;

public class AddDeviceAdapter extends SimpleRecyclerAdapter<AddDeviceBean, AddDeviceAdapter.ViewHolder> {
    private Context mContext;

    public AddDeviceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder createViewHolderInstance(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddDeviceBean addDeviceBean = getItem(position);
        // getName must return a string resource id; for example, app name "X" and item string "Y"
        // show as "X Y".
        holder.mTvName.setText(mContext.getResources().getString(R.string.app_name) + " " + mContext.getResources().getString(addDeviceBean.getName()));
        // getImg must return a drawable resource id, which is set as the view's background.
        holder.mIvDevice.setBackgroundResource(addDeviceBean.getImg());
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_add_device;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_device)
        ImageView mIvDevice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
