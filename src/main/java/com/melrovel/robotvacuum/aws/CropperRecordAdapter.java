/*
 * Shows records in a RecyclerView, one row per CropperRecordBean.DataDTO.Data. getItem and the
 * overridden hooks belong to SimpleRecyclerAdapter. onBindViewHolder formats each record's start
 * time and area, reading string resources through the context given to the constructor.
 */
package com.melrovel.robotvacuum.aws;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;

public class CropperRecordAdapter extends SimpleRecyclerAdapter<CropperRecordBean.DataDTO.Data, CropperRecordAdapter.ViewHolder> {
  private Context mContext;
  
  public CropperRecordAdapter(Context context) {
    this.mContext = context;
  }
  
  @Override
  public ViewHolder createViewHolderInstance(View view, int viewType) {
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    String text;
    // hour, min, mowing_area and mowing_progress are unboxed below, so a null in any of them
    // throws NullPointerException. A null year, month or date is concatenated as the text null.
    CropperRecordBean.DataDTO.Data data = getItem(position);
    String minute = "0";
    // Hour and minute are zero-padded to two digits, so hour 7 and min 5 give 07:05. Month and day
    // are printed unpadded.
    if (data.hour < 10) {
      text = "0" + data.hour;
    } else {
      text = String.valueOf(data.hour);
    } 
    if (data.min < 10) {
      minute = minute + data.min;
    } else {
      minute = String.valueOf(data.min);
    } 
    text = data.year + "-" + data.month + "-" + data.date + " " + text + ":" + minute;
    holder.mTvDate.setText(text);
    // Math.round on a double returns a long, hence the cast; 12.5 shows as 13.
    text = String.valueOf((int)Math.round(data.mowing_area));
    // String.format fills strRecordValue with the area text. Progress is rounded too, so 87.6
    // shows as 88%.
    holder.mTvArea.setText(String.format(this.mContext.getResources().getString(R.string.strRecordValue), text) + "  " + this.mContext.getResources().getString(R.string.strProgress) + ":" + Math.round(data.mowing_progress) + "%");
  }
  
  @Override
  public int getItemLayoutId(int viewType) {
    return R.layout.adapter_swim_clean_record_item;
  }
  
  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_clean_area)
    TextView mTvArea;
    
    @BindView(R.id.tv_clean_date)
    TextView mTvDate;
    
    ViewHolder(View view) {
      super(view);
      // ButterKnife.bind finds CropperRecordAdapter$ViewHolder_ViewBinding from this class's name
      // and fills mTvArea and mTvDate.
      ButterKnife.bind(this, view);
    }
  }
}
