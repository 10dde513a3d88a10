/*
 * Shows one device's live state, map and controls, and sends it commands through AWSManager.
 * onCreate reads the device id and name from the intent, starts a map download over HTTP, and on a
 * worker thread reads the device's AWS IoT thing shadow named "property" into an AWSDeviceBean
 * snapshot. Once that read succeeds, a heartbeat timer starts on the main thread and the status
 * view is set. EventBus subscribers then patch fields of the snapshot and refresh the views, and
 * clicks read the snapshot's mode and safetyTrigger to pick a command. onDestroy stops the map
 * view, unregisters from EventBus and cancels the heartbeat.
 */
package com.melrovel.robotvacuum.aws;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.cropper.bean.ModifyNameBean;
import com.melrovel.robotvacuum.activity.cropper.bean.MowDelayTime;
import com.melrovel.robotvacuum.activity.cropper.bean.RainCtlBean;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.bean.CleanArea;
import com.melrovel.robotvacuum.bean.CookBean;
import com.melrovel.robotvacuum.bean.CropperAppointBean;
import com.melrovel.robotvacuum.bean.CropperFalultBean;
import com.melrovel.robotvacuum.bean.CropperPathBean;
import com.melrovel.robotvacuum.bean.DeviceIdBean;
import com.melrovel.robotvacuum.bean.ElectricityBean;
import com.melrovel.robotvacuum.bean.ProgressBean;
import com.melrovel.robotvacuum.bean.RefreshBean;
import com.melrovel.robotvacuum.bean.SafteBean;
import com.melrovel.robotvacuum.bean.WorkStatusBean;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;
import com.melrovel.robotvacuum.utils.CommonUtils;
import com.melrovel.robotvacuum.widget.CropperMapView;
import com.melrovel.robotvacuum.widget.CropperSoptDialog;
import com.melrovel.robotvacuum.widget.FaultDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout comes from getLayoutID; showWaitingDialog, dismissWaitingDialog and finishActivity
 * are inherited from BaseActivity.
 */
public class CropperActivity extends BaseActivity {
    /**
     * ButterKnife fills these view fields from the layout ids; the code here touches them only
     * after super.onCreate has returned.
     */
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.cropView)
    CropperMapView mCropperMapView;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    /**
     * Although bound to the tv_clean_time id, this view shows the progress value carried by
     * ProgressBean.
     */
    @BindView(R.id.tv_clean_time)
    TextView mTvCleanProgress;
    @BindView(R.id.tv_clean_area)
    TextView mTvCleanArea;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.tv_design_cleaning)
    TextView mTvCleaning;
    @BindView(R.id.tv_dock)
    TextView mTvDock;
    @BindView(R.id.tv_battery)
    TextView mTvEle;
    /**
     * Device id from the "devId" extra: it is the shadow's thing name, the key for the map request
     * and the argument to every AWSManager command.
     */
    private String sn;
    private String name;
    /**
     * Shadow snapshot, null until getAllProperty parses it on the worker thread; after that the
     * main-thread handlers patch its reported fields, and clicks act on them.
     */
    private AWSDeviceBean mAWSDeviceBean;
    private boolean isOnline = false;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run on
     * the main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Heartbeat task and its timer thread, created in getAllProperty and cancelled in onDestroy.
     */
    TimerTask timerTask;
    Timer timer;
    private String curStatus = "";
    /**
     * isFirst guards the single getMap call in onCreate. isSecond and isThird let the first
     * DeviceIdBean and CookBean events skip the map reload.
     */
    private boolean isFirst = true;
    private boolean isSecond = true;
    private boolean isThird = true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cropper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the background fetch starts, so any event posted while the shadow is
        // being read is delivered here.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // sn must be read before getMap, which passes it to the map request.
        sn = intent.getStringExtra("devId");
        // isFirst starts true on each new instance, so this always requests the map once at
        // creation.
        if (isFirst) {
            getMap();
            isFirst = false;
        }
        name = intent.getStringExtra("name");
        mTvDeviceName.setText(name);
        // AWSManager receives the id before getAllProperty subscribes to its topics.
        AWSManager.getInstance().setSn(sn);
        // Only getMap's callbacks dismiss this dialog: on an empty map URL or once the map file
        // has been downloaded.
        showWaitingDialog("", true);
        mCropperMapView.setSn(sn);
        // getAllProperty blocks on the network, so it runs on its own thread rather than the main
        // thread.
        new Thread(()-> getAllProperty()).start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAppoint(CropperAppointBean cropperAppointBean){
        // The event carries the appointment as a JSON string, which is parsed into the shadow's
        // AppointmentDTO type and replaces the snapshot's whole appointment.
        AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO appointBean = JSON.parseObject(cropperAppointBean.value, AWSDeviceBean.StateDTO.ReportedDTO.AppointmentDTO.class);
        Log.i("Dev","");
        // Before the shadow is read there is no snapshot to update, so the event is dropped.
        if (mAWSDeviceBean != null) {
            mAWSDeviceBean.state.reported.appointment = appointBean;
        }

    }

    @Override
    protected void onDestroy() {
        // However the screen is left, the map view stops its drawing timer (before the views are
        // unbound).
        if (mCropperMapView != null) {
            mCropperMapView.onDestory();
        }
        super.onDestroy();
        // Unregistered so no later event reaches views of a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Cancelling both stops sendHeart calls; a Timer's thread keeps running until cancel is
        // called.
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyName(ModifyNameBean modifyNameBean) {
        // Only the title changes; the name field passed to the settings screen keeps the value
        // from the intent.
        mTvDeviceName.setText(modifyNameBean.name);
    }

    @OnClick({R.id.ib_back, R.id.iv_setting, R.id.lay_pointing, R.id.lay_design_cleaning, R.id.lay_charge})
    public void onViewClick(View v) {
        // Until the shadow has been read there is no snapshot to act on, so only back works.
        if (mAWSDeviceBean == null && v.getId() != R.id.ib_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.iv_setting:
                // The snapshot is posted sticky so the settings screen can read it after it
                // starts; EventBus keeps a sticky event until it is removed or replaced.
                Intent intent = new Intent(this, CroperSetActivity.class);
                intent.putExtra("sn", sn);
                intent.putExtra("name", name);
                EventBus.getDefault().postSticky(mAWSDeviceBean);
                startActivity(intent);

                break;

            case R.id.lay_charge:
                // The command depends on the mode last reported, see doCharge.
                doCharge(mAWSDeviceBean.state.reported.mode);


                break;
            case R.id.lay_design_cleaning:
                doClean(mAWSDeviceBean.state.reported.mode);


                break;
            case R.id.lay_pointing:
                // With safetyTrigger at 1 a tip is shown instead; otherwise pointClean is sent
                // only when the user confirms in the dialog.
                if (mAWSDeviceBean.state.reported.safetyTrigger == 1) {
                    new FaultDialog(this, getResources().getString(R.string.strSafetyPointTips)).show();
                } else {
                    new CropperSoptDialog(this, new CropperSoptDialog.OnClickListener() {
                        @Override
                        public void clickDesign() {
                            AWSManager.getInstance().pointClean(sn);
                        }
                    }).show();
                }


                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEle(ElectricityBean eleBean) {
        // Concatenating with "" turns the numeric level into text.
        mTvEle.setText(eleBean.getElectricity() + "");
        if (mAWSDeviceBean != null) {
            mAWSDeviceBean.state.reported.elec = eleBean.getElectricity();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFault(CropperFalultBean falultBean) {
        // getFaultString returns an empty string for codes it does not list, so those faults open
        // no dialog.
        String faultString = getFaultString(falultBean.fault);
        if (!TextUtils.isEmpty(faultString)) {
            new FaultDialog(this, faultString).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCleanProgress(ProgressBean progressBean) {
        mTvCleanProgress.setText(progressBean.getProgress() + "");
        if (mAWSDeviceBean != null) {
            // Stored as a double in the snapshot; the view shows the raw value.
            mAWSDeviceBean.state.reported.mowingProgress = (double) progressBean.getProgress();
        }
        // Progress of 100 or more marks the map as finished, e.g. 99 gives false and 100 gives
        // true.
        if (progressBean.getProgress() >= 100) {
            mCropperMapView.setFinishFlag(true);
        } else {
            mCropperMapView.setFinishFlag(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteDevice(RefreshBean refreshBean) {
        // Any RefreshBean closes this screen, whichever device it concerns.
        finishActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCleanArea(CleanArea cleanArea) {
        mTvCleanArea.setText(cleanArea.getArea() + "");
        if (mAWSDeviceBean != null) {
            mAWSDeviceBean.state.reported.mowingArea = (double) cleanArea.getArea();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSafty(SafteBean safteBean) {
        if (mAWSDeviceBean != null) {
            mAWSDeviceBean.state.reported.safetyTrigger = safteBean.getState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMode(WorkStatusBean workStatusBean) {
        // Labels change before the snapshot mode does; doClean and doCharge read the new mode on
        // the next click.
        setState(workStatusBean.getWorkStatus());
        setCleanText(workStatusBean.getWorkStatus());
        if (mAWSDeviceBean != null) {
            mAWSDeviceBean.state.reported.mode = workStatusBean.getWorkStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurPath(CropperPathBean curPath) {
        // A null path is ignored and the drawn path stays as it was.
        if (curPath.path != null && mCropperMapView != null) {
            mCropperMapView.parseCurPath(curPath.path);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadMap(DeviceIdBean deviceIdBean) {
        // The map is cleared for every event, including the first.
        mCropperMapView.clearMap();
        // The first event only clears the map; later ones also reload it
        if (isSecond) {
            isSecond = false;
        } else {
            getMap();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPath(CookBean cookBean) {
        mCropperMapView.requestPath();
        // The first event only requests the path; later ones also reload the map
        if (isThird) {
            isThird = false;
        } else {
            getMap();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRainCtl(RainCtlBean rainCtlBean) {
        if (mAWSDeviceBean != null) {
            mAWSDeviceBean.state.reported.rainerCtl = rainCtlBean.value;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDelayTime(MowDelayTime mowDelayTime) {
        if (mAWSDeviceBean != null) {
            mAWSDeviceBean.state.reported.mowDelayTime = mowDelayTime.value;
        }
    }


    /**
     * Blocking shadow read, run on the worker thread started in onCreate; the result feeds the
     * snapshot, the topic subscriptions, AWSManager's parser and the heartbeat.
     */
    private void getAllProperty() {
        MyAWSCredentialsProvider provider = new MyAWSCredentialsProvider();
        AWSIotDataClient awsClient = new AWSIotDataClient(provider);
        awsClient.setEndpoint(AWSConstant.IOT_ENDPOINT);
        GetThingShadowRequest thingShadowRequest = new GetThingShadowRequest();
        thingShadowRequest.setThingName(sn);
        thingShadowRequest.setShadowName("property");
        try {
            GetThingShadowResult result = awsClient.getThingShadow(thingShadowRequest);
            // The payload is a ByteBuffer, so its remaining bytes are copied out before decoding.
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            // new String uses the platform default charset, which is UTF-8 on Android.
            String resultString = new String(bytes);
            // The JSON is parsed twice: once into the typed snapshot used by this screen, and once
            // as a raw tree whose reported object goes to parseData.
            mAWSDeviceBean = JSONObject.parseObject(resultString, AWSDeviceBean.class);
            // Subscriptions start only after the snapshot exists, since subscribeAllTopic receives
            // it.
            AWSManager.getInstance().subscribeAllTopic(sn, mAWSDeviceBean);
            JSONObject jsonObject = JSONObject.parseObject(resultString);
            // If "state" or "reported" is absent, the next get throws a NullPointerException,
            // which the catch below absorbs.
            JSONObject state = (JSONObject) jsonObject.get("state");
            JSONObject reported = (JSONObject) state.get("reported");
            AWSManager.getInstance().parseData(reported);
            AWSManager.getInstance().requestAllPath(sn);
            // Views and the timer fields are touched only on the main thread, so the rest is
            // posted there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A screen closed before the shadow arrived starts no heartbeat.
                    if (isDestroyed()) {
                        return;
                    }
                    // Any earlier heartbeat is cancelled first, so at most one timer from this
                    // screen runs.
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    if (timer != null){
                        timer.cancel();
                    }
                    // Send a heartbeat to the device every 3 seconds
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            AWSManager.getInstance().sendHeart(sn);
                        }
                    };
                    // First beat after 1000 ms, then every 3000 ms at a fixed rate; sendHeart runs
                    // on the Timer's own thread, not the main thread.
                    timer.scheduleAtFixedRate(timerTask, 1000, 3000);
                    // Only the state label and map flags come from the shadow here; the button
                    // labels wait for a WorkStatusBean event.
                    setState(mAWSDeviceBean.state.reported.mode);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Two steps: the server returns a map URL for sn, then the file at that URL is downloaded and
     * its bytes are handed to the map view.
     */
    private void getMap() {
        SubmitEquipmentRequest.getInstance().getAWSMapUrl(this, sn, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object data) {
                // The response's data field holds the URL as a String; an empty or null URL skips
                // the download and only closes the dialog.
                String url = (String) ((DefaultBean) data).data;
                if (TextUtils.isEmpty(url)) {
                    dismissWaitingDialog();
                } else {
                    SubmitEquipmentRequest.getInstance().getAWSMapFile(CropperActivity.this, url, new HttpRequestLinstenter() {
                        @Override
                        public void onSuccessful(Object data) {
                            // The dialog is dismissed before the destroyed check, so it closes in
                            // either case.
                            dismissWaitingDialog();
                            // A screen closed before the map arrived has no map view to draw on.
                            if (isDestroyed()) {
                                return;
                            }
                            File file = (File) data;
                            byte[] bytes = CommonUtils.fileToByteArray(file);
                            // The wall bytes must be set before startLoadMap reads them.
                            mCropperMapView.setWallValue(bytes);
                            mCropperMapView.startLoadMap();
                        }
                    });
                }

            }
        });
    }


    private void setCleanText(String status) {
        // Main button: "pause" offers continue, the four working modes offer pause, and anything
        // else offers start; e.g. "charge" shows laser_clean. A null status throws a
        // NullPointerException.
        if (status.equals("pause")) {
            mTvCleaning.setText(getResources().getString(R.string.laser_continue_clean));
        } else if (status.equals("globalmowing") || status.equals("zonemowing") || status.equals("pointmowing") || status.equals("mapping")) {
            mTvCleaning.setText(getResources().getString(R.string.laser_pause));
        } else {
            mTvCleaning.setText(getResources().getString(R.string.laser_clean));
        }
        // The dock button offers pause only while returning to the dock, otherwise it offers
        // charger_back.
        if (status.equals("backtodock")) {
            mTvDock.setText(getResources().getString(R.string.laser_pause));
        } else {
            mTvDock.setText(getResources().getString(R.string.charger_back));
        }
    }

    private void setState(String status) {
        curStatus = status;
        // Reset on every call so only the "mapping" case leaves create-map drawing on.
        mCropperMapView.setDrawCreateMapFlag(false);
        // Switching on a null String throws a NullPointerException.
        switch (status) {

            case "charge":
                mTvState.setText(getResources().getString(R.string.strCharging));
                mLayoutProgress.setVisibility(View.GONE);
                mCropperMapView.setNeedDraw(false);
                break;
            case "zonemowing":
            case "globalmowing":
                // The two mowing modes share one branch and differ only in the label.
                mTvState.setText(status.equals("zonemowing") ? getResources().getString(R.string.strAreaCleaning) : getResources().getString(R.string.strTotal));
                mLayoutProgress.setVisibility(View.VISIBLE);
                mCropperMapView.setNeedDraw(true);
                break;
            case "pointmowing":
            case "position":
            case "mapping":
                // Three modes share one branch; e.g. "position" falls through both tests to
                // strPosition.
                mTvState.setText(status.equals("pointmowing") ? getResources().getString(R.string.strPoint)
                        : status.equals("mapping") ? getResources().getString(R.string.strMapping) : getResources().getString(R.string.strPosition));
                if(status.equals("mapping")){
                    mCropperMapView.setDrawCreateMapFlag(true);
                }
                mLayoutProgress.setVisibility(View.VISIBLE);
                mCropperMapView.setNeedDraw(true);
                break;
            case "sleep":
                mTvState.setText(getResources().getString(R.string.strDormant));
                mLayoutProgress.setVisibility(View.GONE);
                mCropperMapView.setNeedDraw(false);
                break;
            case "shutdown":
                mTvState.setText(getResources().getString(R.string.strDeviceIsShutdown));
                mLayoutProgress.setVisibility(View.GONE);
                mCropperMapView.setNeedDraw(false);
                break;
            case "idle":
                mTvState.setText(getResources().getString(R.string.strNoWorking));
                mLayoutProgress.setVisibility(View.GONE);
                mCropperMapView.setNeedDraw(false);
                break;
            case "pause":
                mTvState.setText(getResources().getString(R.string.strDeviceIsPaused));
                // While paused, progress stays visible but the map stops redrawing.
                mLayoutProgress.setVisibility(View.VISIBLE);
                mCropperMapView.setNeedDraw(false);
                break;
            case "backtodock":
                mTvState.setText(getResources().getString(R.string.strBackCharge));
                mLayoutProgress.setVisibility(View.VISIBLE);
                mCropperMapView.setNeedDraw(true);
                break;
            case "ota":
                mTvState.setText(getResources().getString(R.string.strDeviceInOTA));
                mLayoutProgress.setVisibility(View.GONE);
                mCropperMapView.setNeedDraw(false);
                break;
            case "factory":
                mTvState.setText(getResources().getString(R.string.strFactoryPattern));
                mLayoutProgress.setVisibility(View.GONE);
                mCropperMapView.setNeedDraw(true);
                break;
            case "resume_point":
                mTvState.setText(getResources().getString(R.string.strReturnBreakpoint));
                mLayoutProgress.setVisibility(View.VISIBLE);
                mCropperMapView.setNeedDraw(true);
                break;
            case "remotectrl":
                mTvState.setText(getResources().getString(R.string.strControlMode));
                mLayoutProgress.setVisibility(View.GONE);
                mCropperMapView.setNeedDraw(true);
                break;
            // An unlisted status keeps the previous state text, shows progress and stops drawing.
            default:
                mLayoutProgress.setVisibility(View.VISIBLE);
                mCropperMapView.setNeedDraw(false);
                break;

        }
    }


    /**
     * Pause resumes, active modes pause, and resting modes start a full clean unless safetyTrigger
     * is 1; e.g. "charge" with safetyTrigger 0 sends startClean. Modes not listed, such as
     * "shutdown" or "ota", send nothing.
     */
    private void doClean(String stateMode) {
        switch (stateMode) {
            case "pause":
                AWSManager.getInstance().resumeClean(sn);
                break;
            case "globalmowing":
            case "pointmowing":
            case "zonemowing":
            case "position":
            case "mapping":
            case "resume_point":
                AWSManager.getInstance().pauseClean(sn);
                break;
            case "idle":
            case "charge":
            case "backtodock":
            case "sleep":
            case "remotectrl":
            case "factory":
                if (mAWSDeviceBean.state.reported.safetyTrigger == 1) {
                    new FaultDialog(this, getResources().getString(R.string.strSafetyTotalTips)).show();
                } else {
                    AWSManager.getInstance().startClean(sn);
                }
                break;

        }
    }

    /**
     * "backtodock" stops the return; the listed modes start one unless safetyTrigger is 1.
     * "charge", "shutdown", "ota" and any other mode send nothing.
     */
    private void doCharge(String stateMode) {
        switch (stateMode) {
            case "globalmowing":
            case "pointmowing":
            case "zonemowing":
            case "position":
            case "factory":
            case "mapping":
            case "idle":
            case "pause":
            case "sleep":
            case "resume_point":
            case "remotectrl":
                if (mAWSDeviceBean.state.reported.safetyTrigger == 1) {
                    new FaultDialog(this, getResources().getString(R.string.strSafetyChargeTips)).show();
                } else {
                    AWSManager.getInstance().startRecharge(sn);
                }

                break;
            case "backtodock":
                AWSManager.getInstance().pauseRecharge(sn);
                break;


        }
    }

    /**
     * Each listed code maps to its own string resource; an unlisted code returns the empty string
     * set below.
     */
    private String getFaultString(int faultCode) {
        String faultString = "";
        switch (faultCode) {
            case 140:
                // Once a snapshot exists, its breakpoint must be non-null or this line throws. A
                // missing snapshot or value yields "", otherwise the value gets a "%" suffix, e.g.
                // 45 becomes "45%".
                String ratio = ((mAWSDeviceBean == null || mAWSDeviceBean.state.reported.breakpoint.ratio == null) ? "" :(mAWSDeviceBean.state.reported.breakpoint.ratio)+"%");
                String precison = ((mAWSDeviceBean == null || mAWSDeviceBean.state.reported.breakpoint.precision == null) ? "" :(mAWSDeviceBean.state.reported.breakpoint.precision)+"%");
                // Only a ratio printing exactly as "0%" uses the plain message; with no snapshot
                // the ratio is "", so the formatted message is used with empty values.
                if(ratio.equals("0%")){
                    faultString = getResources().getString(R.string.cropper_fault140);
                }else{
                    // The ratio and precision strings fill the resource's two format slots in that
                    // order.
                    faultString = String.format(getResources().getString(R.string.cropper_fault140precent), ratio, precison);
                }

                break;
            case 137:
                faultString = getResources().getString(R.string.cropper_fault137);
                break;
            case 96:
                faultString = getResources().getString(R.string.cropper_fault96);
                break;
            case 97:
                faultString = getResources().getString(R.string.cropper_fault97);
                break;
            case 98:
                faultString = getResources().getString(R.string.cropper_fault98);
                break;
            case 99:
                faultString = getResources().getString(R.string.cropper_fault99);
                break;
            case 100:
                faultString = getResources().getString(R.string.cropper_fault100);
                break;
            case 101:
                faultString = getResources().getString(R.string.cropper_fault101);
                break;
            case 102:
                faultString = getResources().getString(R.string.cropper_fault102);
                break;
            case 113:
                faultString = getResources().getString(R.string.cropper_fault113);
                break;
            case 114:
                faultString = getResources().getString(R.string.cropper_fault114);
                break;
            case 117:
                faultString = getResources().getString(R.string.cropper_fault117);
                break;
            case 118:
                faultString = getResources().getString(R.string.cropper_fault118);
                break;
            case 120:
                faultString = getResources().getString(R.string.cropper_fault120);
                break;
            case 121:
                faultString = getResources().getString(R.string.cropper_fault121);
                break;
            case 122:
                faultString = getResources().getString(R.string.cropper_fault122);
                break;
            case 124:
                faultString = getResources().getString(R.string.cropper_fault124);
                break;
            case 126:
                faultString = getResources().getString(R.string.cropper_fault126);
                break;
            case 127:
                faultString = getResources().getString(R.string.cropper_fault127);
                break;
            case 128:
                faultString = getResources().getString(R.string.cropper_fault128);
                break;
            case 129:
                faultString = getResources().getString(R.string.cropper_fault129);
                break;
            case 130:
                faultString = getResources().getString(R.string.cropper_fault130);
                break;
            case 131:
                faultString = getResources().getString(R.string.cropper_fault131);
                break;
            case 154:
                faultString = getResources().getString(R.string.cropper_fault154);
                break;
            case 155:
                faultString = getResources().getString(R.string.cropper_fault155);
                break;
            case 156:
                faultString = getResources().getString(R.string.cropper_fault156);
                break;
            case 157:
                faultString = getResources().getString(R.string.cropper_fault157);
                break;
            case 158:
                faultString = getResources().getString(R.string.cropper_fault158);
                break;
            case 159:
                faultString = getResources().getString(R.string.cropper_fault159);
                break;
            case 160:
                faultString = getResources().getString(R.string.cropper_fault160);
                break;
            case 161:
                faultString = getResources().getString(R.string.cropper_fault161);
                break;
            case 170:
                faultString = getResources().getString(R.string.cropper_fault170);
                break;
            case 171:
                faultString = getResources().getString(R.string.cropper_fault171);
                break;
            case 175:
                faultString = getResources().getString(R.string.cropper_fault175);
                break;
            case 176:
                faultString = getResources().getString(R.string.cropper_fault176);
                break;
            case 177:
                faultString = getResources().getString(R.string.cropper_fault177);
                break;
            case 180:
                faultString = getResources().getString(R.string.cropper_fault180);
                break;
            case 181:
                faultString = getResources().getString(R.string.cropper_fault181);
                break;
            case 191:
                faultString = getResources().getString(R.string.cropper_fault191);
                break;
            case 192:
                faultString = getResources().getString(R.string.cropper_fault192);
                break;
            case 145:
                faultString = getResources().getString(R.string.cropper_fault145);
                break;
            case 164:
                faultString = getResources().getString(R.string.cropper_fault164);
                break;
            case 166:
                faultString = getResources().getString(R.string.cropper_fault166);
                break;
            case 168:
                faultString = getResources().getString(R.string.cropper_fault168);
                break;
            case 202:
                faultString = getResources().getString(R.string.cropper_fault202);
                break;


        }
        return faultString;
    }
}
