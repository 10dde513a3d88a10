/*
 * Lists one mower's clean records, using the "sn" extra. Loading starts at page 1, and each page
 * whose response says another page follows requests the next one right away. Records are appended
 * to one list that the adapter shows, so all pages are shown in server order. Tapping a row opens
 * the history detail screen with that record's map and path addresses.
 */
package com.melrovel.robotvacuum.aws;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.cropper.CropperMapHistoryDetailActivity;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The mower's clean records (extra "sn"), page after page; a row opens its map and path.
 */
public class CropperRecordActivity extends BaseActivity {
    /**
     * This list collects rows from every page in the order they arrive; it is handed to the
     * adapter once in onCreate.
     */
    private final List<CropperRecordBean.DataDTO.Data> mRecords = new ArrayList<>();
    private CropperRecordAdapter mAdapter;
    private String sn;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cropper_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.titlebar)).leftExit(this);
        sn = getIntent().getStringExtra("sn");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CropperRecordAdapter(this);
        mAdapter.setNewData(mRecords);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((parent, holder, position) -> {
            CropperRecordBean.DataDTO.Data data = mAdapter.getItem(position);
            // The record's map_url travels as "url" and its path_url as "pathUrl".
            startActivity(new Intent(this, CropperMapHistoryDetailActivity.class)
                    .putExtra("url", data.map_url).putExtra("pathUrl", data.path_url));
        });
        // Loading starts at page 1; later pages follow from the callback.
        getRecords(1);
    }

    private void getRecords(int page) {
        SubmitEquipmentRequest.getInstance().getAWSRecordList(this, sn, page, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object o) {
                CropperRecordBean bean = (CropperRecordBean) o;
                if (bean.data == null) {
                    showOneToast(bean.msg);
                    return;
                }
                // Each page is appended, not swapped in. For example, pages of 10, 10 and 4
                // records end with 24 rows.
                mRecords.addAll(bean.data.data);
                mAdapter.notifyDataSetChanged();
                // has_next being null counts as false, so loading stops. For example, has_next
                // true, true, false makes three requests, for pages 1, 2 and 3. A response without
                // data stops the chain after its toast, and rows already loaded stay.
                if (Boolean.TRUE.equals(bean.data.has_next)) {
                    getRecords(page + 1);
                }
            }
        });
    }
}
