/*
 * Lets the user pick one weekday from rows built from the string array cropper_week_list, where
 * row i carries index i. The incoming "week" extra is 1-based, while the adapter stores a 0-based
 * selected row. For example, week 3 selects row 2. Tapping a row moves the selection. The tv_add
 * button returns the selection as a 1-based "result" with RESULT_OK and closes the screen.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.widget.TitleBar;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.adapter.WeekAdapter;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.base.adapter.SimpleRecyclerAdapter;
import com.melrovel.robotvacuum.bean.WeekBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 星期选择界面
 */
public class CropperWeekActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    // 星期数据
    private List<WeekBean> weekList = new ArrayList<>();
    // 当前选中是星期数
    private int curDay = -1;
    private WeekAdapter weekAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        mTitleBar.leftExit(this);
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void initData() {
        String[] stringArray = getResources().getStringArray(R.array.cropper_week_list);
        // The list order follows the resource array, so a row's position is also the index stored
        // in its WeekBean.
        for (int i = 0; i < stringArray.length; i++) {
            WeekBean week = new WeekBean(stringArray[i], i, false);
            weekList.add(week);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        weekAdapter = new WeekAdapter(this);
        // Shifts the 1-based extra to a row index. A missing extra gives the default 0, and so -1,
        // which no row position takes.
        weekAdapter.setDay(getIntent().getIntExtra("week", 0) - 1);
        recyclerView.setAdapter(weekAdapter);
        // Adds spacing between rows, sized by the week_grid_height dimension.
        RecyclerViewUtil.addSpaceByRes(recyclerView, manager, R.dimen.week_grid_height);

        // 加载数据
        weekAdapter.setNewData(weekList);
        weekAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<WeekAdapter.ViewHolder>() {
            @Override
            public void onItemClick(ViewGroup parent, WeekAdapter.ViewHolder itemView, int position) {
                WeekBean weekBean = weekList.get(position);
                // Only the adapter's day is changed, and then a full refresh rebinds every row
                // against it.
                weekAdapter.setDay(position);
                weekBean.setWeek(position);

                weekAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_week;
    }


    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent();
                // Converts the row index back to 1-based. Row 0 returns 1, and an untouched -1
                // selection returns 0.
                intent.putExtra("result", weekAdapter.getDay() + 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
