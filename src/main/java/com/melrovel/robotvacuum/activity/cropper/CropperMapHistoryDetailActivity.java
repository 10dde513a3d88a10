/*
 * Draws a saved cleaning map and then the cleaning path recorded on it. The intent extras "url"
 * and "pathUrl" name two server entries. For each entry, getAWSMapDetailData first returns a
 * download URL, and getAWSMapFile then fetches the file, whose bytes go into the CropperMapView.
 * The calls are chained. The path is requested only after the map file has been loaded into the
 * view, so the wall data is in place before the path is parsed onto it. One waiting dialog is
 * opened at the start. It is dismissed when a URL comes back empty or when a file arrives.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.aws.DefaultBean;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;
import com.melrovel.robotvacuum.utils.CommonUtils;
import com.melrovel.robotvacuum.widget.CropperMapView;

import java.io.File;

/**
 * 历史地图页面详情
 */
public class CropperMapHistoryDetailActivity extends BaseActivity {
    @BindView(R.id.cropView)
    CropperMapView cropperMapView;


    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    /**
     * Entry name for the map walls; it is sent to getAWSMapDetailData to get a download URL.
     */
    private String fileName = "";
    /**
     * Entry name for the recorded path; it is used the same way, but only after the map has
     * loaded.
     */
    private String pathName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fileName = getIntent().getStringExtra("url");
        pathName = getIntent().getStringExtra("pathUrl");

        // A history view has no live position, so the robot marker is turned off before any data
        // is drawn.
        cropperMapView.setShowRobot(false);

        mTitleBar.leftExit(this);
        getMapData();
    }

    /**
     * 获取地图数据
     */
    private void getMapData() {
        showWaitingDialog(getResources().getString(R.string.loading), true);
        SubmitEquipmentRequest.getInstance().getAWSMapDetailData(this, fileName, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object o) {
                DefaultBean bean = (DefaultBean) o;
                String fileUrl = ((String) bean.data);
                // An empty URL ends the chain here, so neither the map nor the path is drawn, and
                // the dialog is closed.
                if (TextUtils.isEmpty(fileUrl)) {
                    dismissWaitingDialog();
                } else {
                    SubmitEquipmentRequest.getInstance().getAWSMapFile(CropperMapHistoryDetailActivity.this, fileUrl, new HttpRequestLinstenter() {
                        @Override
                        public void onSuccessful(Object o) {
                            dismissWaitingDialog();
                            // A screen closed before the file arrived has no map view to draw on.
                            if (isDestroyed()) {
                                return;
                            }
                            // The whole downloaded file is read into memory before being handed to
                            // the view.
                            byte[] data = CommonUtils.fileToByteArray((File) o);
                            cropperMapView.setWallValue(data);
                            // Chaining the path request from here keeps it strictly after the
                            // walls are set.
                            getPathData();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取历史路径数据
     */
    private void getPathData() {
        // Uses the same detail endpoint as the map, only with the path entry name, and gets a
        // second download URL.
        SubmitEquipmentRequest.getInstance().getAWSMapDetailData(this, pathName, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object o) {
                DefaultBean bean = (DefaultBean) o;
                String fileUrl = ((String) bean.data);
                // With no path URL, the map stays drawn without a path.
                if (TextUtils.isEmpty(fileUrl)) {
                    dismissWaitingDialog();
                } else {
                    SubmitEquipmentRequest.getInstance().getAWSMapFile(CropperMapHistoryDetailActivity.this, fileUrl, new HttpRequestLinstenter() {
                        @Override
                        public void onSuccessful(Object o) {
                            dismissWaitingDialog();
                            // A screen closed before the file arrived has no map view to draw on.
                            if (isDestroyed()) {
                                return;
                            }
                            byte[] data = CommonUtils.fileToByteArray((File) o);
                            // The path bytes are parsed onto the map that getMapData already set.
                            cropperMapView.parseCleanHistoryPath(data);
                        }
                    });
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        // The map view stops its drawing timer (before the views are unbound).
        cropperMapView.onDestory();
        super.onDestroy();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cropper_history_map;
    }
}
