/*
 * Shows the user's devices in a two-column grid and opens the matching control screen for a tapped
 * device. A refresh runs initData, which loads a known home's devices through getDevice or first
 * finds or creates a home with getHomeList and addHome; getDevice hands over to initAWSDevice,
 * which appends account devices and starts one thread per device in getAllProperty, whose results
 * come back through mHandler. deviceBeanList backs the grid, and Constant.homeId of -1 marks that
 * no home is known yet. initContentView also starts the message badge, store version check, push
 * token and permission requests.
 */
package com.melrovel.robotvacuum.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.utils.PrefUtil;
import cn.dlc.commonlibrary.utils.ScreenUtil;
import cn.dlc.commonlibrary.utils.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lib.common.sdk.HiRobotActivity;
import com.melrovel.robotvacuum.Constant;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.R3Series.MachineLaserActivity;
import com.melrovel.robotvacuum.activity.AddDevieActivity;
import com.melrovel.robotvacuum.activity.AddWifiActivity;
import com.melrovel.robotvacuum.activity.AirFryMainActivity;
import com.melrovel.robotvacuum.activity.DeviceIPActivity;
import com.melrovel.robotvacuum.activity.DryerMainActivity;
import com.melrovel.robotvacuum.activity.HomeActivity;
import com.melrovel.robotvacuum.activity.MachineActivity;
import com.melrovel.robotvacuum.activity.MachineC200Activity;
import com.melrovel.robotvacuum.activity.MachineC30Activity;
import com.melrovel.robotvacuum.activity.MessageActivity;
import com.melrovel.robotvacuum.activity.SetNetWorkBluetoothActivity;
import com.melrovel.robotvacuum.activity.SetNetWorkStepActivity;
import com.melrovel.robotvacuum.activity.SetNetworkStep1APActivity;
import com.melrovel.robotvacuum.activity.SwimPoolS3Activity;
import com.melrovel.robotvacuum.activity.SwinPoolMachineActivity;
import com.melrovel.robotvacuum.activity.TheadmillActivity;
import com.melrovel.robotvacuum.activity.WebViewActivity;
import com.melrovel.robotvacuum.activity.air.AirPurifierMainActivity;
import com.melrovel.robotvacuum.activity.cropper.bean.ModifyNameBean;
import com.melrovel.robotvacuum.adapter.AddViewAdapter;
import com.melrovel.robotvacuum.adapter.DeviceAdapter;
import com.melrovel.robotvacuum.aws.AWSConstant;
import com.melrovel.robotvacuum.aws.AWSDeviceBean;
import com.melrovel.robotvacuum.aws.AWSManager;
import com.melrovel.robotvacuum.aws.CropperActivity;
import com.melrovel.robotvacuum.aws.MyAWSCredentialsProvider;
import com.melrovel.robotvacuum.base.BaseFragment;
import com.melrovel.robotvacuum.bean.AddDeviceBean;
import com.melrovel.robotvacuum.bean.NotifyEvent;
import com.melrovel.robotvacuum.bean.RefreshBean;
import com.melrovel.robotvacuum.easypermission.PermissionManager;
import com.melrovel.robotvacuum.googlepush.MyFirebaseManager;
import com.melrovel.robotvacuum.http.AWSDeviceListBean;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;
import com.melrovel.robotvacuum.login.LoginActivity;
import com.melrovel.robotvacuum.lslaser.LSLaserDeviceActivity;
import com.melrovel.robotvacuum.manager.DeviceManager;
import com.melrovel.robotvacuum.manager.MyWifiManager;
import com.melrovel.robotvacuum.presenter.IMapView;
import com.melrovel.robotvacuum.presenter.MapPresenter;
import com.melrovel.robotvacuum.utils.LogUtil;
import com.melrovel.robotvacuum.utils.VersionChecker;
import com.melrovel.robotvacuum.utils.VersionCodeUtils;
import com.melrovel.robotvacuum.widget.AddDevicePopup;
import com.melrovel.robotvacuum.widget.CommonDialog;
import com.melrovel.robotvacuum.widget.RegularTextView;
import com.melrovel.robotvacuum.widget.UpdateDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IMapView so the presenter bound in initContentView can call back into
 * onHomeStatusUpdate.
 */
public class HomeFragment extends BaseFragment implements IMapView {

    /**
     * Views bound from the fragment_home layout returned by getLayoutId; several async callbacks
     * below null-check mRefreshLayout or viewMessage before use, because a reply may arrive after
     * the view is gone.
     */
    @BindView(R.id.layout_ad)
    RelativeLayout mAdLayout;
    @BindView(R.id.layout_add_device)
    RelativeLayout mAddLayout;
    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    @BindView(R.id.btn_add_device)
    RegularTextView btnAddDevice;
    @BindView(R.id.iv_bag)
    ImageView ivBag;
    @BindView(R.id.ib_add_device)
    ImageButton mIbAddDevice;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.view_state)
    View viewState;
    @BindView(R.id.view_message)
    View viewMessage;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;

    /**
     * Grid adapter; getDevice and initAWSDevice hand it deviceBeanList itself, while the shadow
     * updates in getAllProperty hand it a copy.
     */
    private DeviceAdapter mDeviceAdapter;
    /**
     * Merged list of owned, shared and account devices in display order; item clicks index into it
     * by adapter position, so it must match what the adapter shows.
     */
    private ArrayList<DeviceBean> deviceBeanList = new ArrayList<>();
    private MapPresenter mapPresenter;
    /**
     * Set by onHomeStatusUpdate; the next getDevice then refreshes the saved bean of the current
     * device and clears the flag on the first match.
     */
    private boolean isUpdateDevice;

    /**
     * Catalog of addable models for the empty-state carousel; it stays null until initAddDevice
     * first runs, and that null check is what keeps the pages and dots from being built twice.
     */
    private ArrayList<AddDeviceBean> deviceList;
    private ArrayList<View> deviceViews;
    /**
     * Remembers that an add-device tap started a home lookup, so getHomeList or addHome opens the
     * add screen once a home id exists; their error paths reset it.
     */
    private boolean isStartAddDevice = false;

    private PermissionManager permissionManager;
    /**
     * Message code for the update dialog sent to mHandler.
     */
    private static final int CODE = 1001;

    private AddViewAdapter addViewAdapter;

    @Override
    public void initContentView() {
        super.initContentView();
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // refresh, rename and notify events on the main thread.
        EventBus.getDefault().register(this);
        // The presenter gets the activity and this fragment as its view; getHomeList and addHome
        // later register the chosen home with it, so it must be bound before any refresh runs.
        mapPresenter = new MapPresenter();
        mapPresenter.bindingView(getActivity(), this);
        initStatusHeight();

        permissionManager = new PermissionManager(getActivity());
        initRecyclerView();
        initPush();
        getGoogleVersion();
        // initRecyclerView has already installed the refresh listener, so this auto refresh, like
        // the one inside initRecyclerView, ends in initData.
        mRefreshLayout.autoRefresh();
        initTuyaHomeListener();
        checkPermission();
    }

    /**
     * Makes the placeholder view at the top as tall as the status bar so the content starts below
     * it; the existing params object is changed in place.
     */
    private void initStatusHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewState.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusHeight();
    }

    /**
     * Explains why storage access is needed; Cancel only closes the dialog, while OK asks for the
     * missing permissions through requestPermis.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.dialog_permission_tips));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermis();
            }
        });
        builder.show();
    }

    /**
     * Each storage permission is asked for only while it is not granted, with request codes 8 and
     * 9; onRequestPermissionsResult inspects code 1001 only, so for these two codes it always logs
     * its agree line.
     */
    private void requestPermis() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
        }
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance that initTuyaHomeListener
     * registered.
     */
    private IThingHomeChangeListener thingHomeChangeListener;

    /**
     * 监听
     */
    private void initTuyaHomeListener() {
        // Of these callbacks only onHomeInfoChanged does anything: it reloads the grid for the
        // changed home through getDevice. Invites, added or removed homes, server connection and
        // shared lists are ignored here.
        thingHomeChangeListener = new IThingHomeChangeListener() {
            @Override
            public void onHomeInfoChanged(long homeId) {
                getDevice(homeId);
            }

            @Override
            public void onHomeInvite(long homeId, String homeName) {

            }

            @Override
            public void onHomeAdded(long homeId) {

            }

            @Override
            public void onHomeRemoved(long homeId) {

            }

            @Override
            public void onServerConnectSuccess() {

            }

            @Override
            public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {

            }

            @Override
            public void onSharedGroupList(List<GroupBean> sharedGroupList) {

            }
        };

        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(thingHomeChangeListener);

    }

    /**
     * Builds the empty-state carousel only on its first call, since showEmptyState calls this
     * every time the list is empty.
     */
    private void initAddDevice() {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
            // Each entry pairs a model name, two images, a series key that startAddDevice routes
            // on and a Wi-Fi hint text; with these three entries the series keys are SWIM_POOL,
            // laserSeries and laserSeries.
            deviceList.add(new AddDeviceBean(R.string.MELROVEL_P1, R.drawable.swim_pool_machine, "SWIM_POOL", getResources().getString(R.string.connection_wifi_hint_g1), R.drawable.img_g1));
            deviceList.add(new AddDeviceBean(R.string.MELROVEL_W2, R.drawable.w2, "laserSeries", getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_w2));
            deviceList.add(new AddDeviceBean(R.string.MELROVEL_W3, R.drawable.w3_machine, "laserSeries", getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.w3));


            deviceViews = new ArrayList<>();
            // Dots are 8dp square with a left margin of half that, so with three entries the row
            // holds three dots spaced 4dp apart.
            int width = ScreenUtil.dip2px(getActivity(), 8);
            for (int i = 0; i < deviceList.size(); i++) {
                // One page view and one indicator dot per catalog entry, so page index i and dot
                // index i always refer to the same model.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_add_device, null);
                ImageView iv_device = view.findViewById(R.id.iv_device);
                iv_device.setImageResource(deviceList.get(i).getImg());
                deviceViews.add(view);

                LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(width, width);
                pointParams.leftMargin = width / 2;
                View point = new View(getActivity());
                point.setLayoutParams(pointParams);
                point.setBackgroundResource(R.drawable.shape_point_unselected);
                llPoint.addView(point);
            }
            // Highlights the first dot to match the pager's first page before any page change has
            // fired.
            setSelectedPoint(0);
            addViewAdapter = new AddViewAdapter(deviceViews);
            viewPager.setAdapter(addViewAdapter);

            // Only page selection matters here: it moves the highlight to the dot of the newly
            // shown page.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setSelectedPoint(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            btnAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no home yet, the tap first looks up or creates a home behind a waiting
                    // dialog; getHomeList or addHome then opens the add screen instead of this
                    // line.
                    if (Constant.homeId == -1) {
                        isStartAddDevice = true;
                        showWaitingDialog("", false);
                        getHomeList();
                        return;
                    }
                    startActivity(AddDevieActivity.class);
                }
            });
        }

    }

    /**
     * Routes the model on the currently shown carousel page to its network setup flow. The
     * permission check and the GPS check come first; each failing one prompts the user and ends
     * the method, so the user must tap again afterwards.
     */
    private void startAddDevice() {
        int currentPosition = viewPager.getCurrentItem();

        if (!permissionManager.hasRequestPermission()) {
            showPermissionDialog();
            return;
        }

        if (!permissionManager.isCheckGPSIsOpen()) {
            permissionManager.startGPSSetting();
            return;
        }

        // Series keys listed here go to the step-by-step setup screen with the model passed along;
        // with the current catalog, page 0 (SWIM_POOL) lands here.
        if ("gyroscopeSeries".equals(deviceList.get(currentPosition).getSeries())
                || "randomSeries".equals(deviceList.get(currentPosition).getSeries())
                || "airSeries".equals(deviceList.get(currentPosition).getSeries())
                || "XD-KQZG01".equals(deviceList.get(currentPosition).getSeries())
                || "XD-KQZG44".equals(deviceList.get(currentPosition).getSeries())
                || "C8".equals(deviceList.get(currentPosition).getSeries())
                || "G4".equals(deviceList.get(currentPosition).getSeries())
                || "SWIM_POOL".equals(deviceList.get(currentPosition).getSeries())
                || "C02".equals(deviceList.get(currentPosition).getSeries())
                || "C03".equals(deviceList.get(currentPosition).getSeries())
                || "C04".equals(deviceList.get(currentPosition).getSeries())) {
            Intent intent = new Intent(getActivity(), SetNetWorkStepActivity.class);
            intent.putExtra("ModelData", deviceList.get(currentPosition));
            startActivity(intent);
        } else if ("bluetooth_series".equals(deviceList.get(currentPosition).getSeries())) {
            Intent intent = new Intent(getActivity(), SetNetWorkBluetoothActivity.class);
            intent.putExtra("ModelData", deviceList.get(currentPosition));
            startActivity(intent);
        } else {
            // Any other series, such as laserSeries on pages 1 and 2, uses the access-point flow,
            // which needs the phone's current Wi-Fi name; when none is reported the user is sent
            // to pick a network first, flagged as coming from device setup.
            if (TextUtils.isEmpty(MyWifiManager.getSSID(getActivity()))) {
                Intent intent = new Intent(getActivity(), AddWifiActivity.class);
                intent.putExtra("isFromDeviceFlag", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SetNetworkStep1APActivity.class);
                intent.putExtra("ModelData", deviceList.get(currentPosition));
                startActivity(intent);
            }
        }
    }

    /**
     * Walks all dots and marks only the one at position; e.g. position 1 of three dots gives
     * unselected, selected, unselected. A position outside 0 to count-1 leaves every dot
     * unselected.
     */
    private void setSelectedPoint(int position) {
        for (int i = 0; i < llPoint.getChildCount(); i++) {
            View childAt = llPoint.getChildAt(i);
            if (i == position) {
                childAt.setBackgroundResource(R.drawable.shape_point_selected);
            } else {
                childAt.setBackgroundResource(R.drawable.shape_point_unselected);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Asks the home SDK whether any messages are new and shows the badge if any of the alarm,
     * notification or family flags is set, hiding it otherwise. The reply can arrive after the
     * view is gone or while the activity finishes, hence the early return. onError leaves the
     * badge as it was.
     */
    private void requestMessageNew() {
        ThingHomeSdk.getMessageInstance().requestMessageNew(new IThingDataCallback<MessageHasNew>() {
            @Override
            public void onSuccess(MessageHasNew mhn) {
                LogUtil.e("requestMessageNew", new Gson().toJson(mhn));
                if (viewMessage == null || getActivity().isFinishing()) {
                    return;
                }
                if (mhn.isAlarm() || mhn.isNotification() || mhn.isFamily()) {
                    viewMessage.setVisibility(View.VISIBLE);
                } else {
                    viewMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Created with the fragment, so it is bound to the Looper of the constructing thread;
     * getGoogleVersion and getAllProperty post to it from worker threads to touch views and data.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case CODE:
                    // The version check finishes later on its own thread, so the activity may
                    // already be gone when this message is handled.
                    if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    new UpdateDialog(getActivity(), getString(R.string.New_version_available_update_now), new UpdateDialog.OnSelectListener() {
                        @Override
                        public void confirm(String content) {
                            // Tries the store app's market scheme first; when no installed app can
                            // handle it, the same intent is pointed at the store's web page
                            // instead.
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                            goToMarket.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                            if (goToMarket.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(goToMarket);
                            } else {
                                goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                startActivity(goToMarket);
                            }

                        }


                    }).show();


                    break;
            }
        }
    };

    /**
     * The store lookup runs on a new thread so the main thread never waits on it. A null version
     * name skips the dialog and a failed lookup is only printed. Otherwise the comparison is
     * posted to mHandler, and only when the installed version code is lower than the store one is
     * a CODE message sent, which shows the dialog.
     */
    private void getGoogleVersion() {
        new Thread(() -> {
            VersionChecker checker = new VersionChecker();
            try {
                String googleVersionName = checker.execute().get();
                mHandler.post(() -> {
                    // Both sides are compared as version codes derived from their version names,
                    // the installed one read from the activity's package.
                    if ((googleVersionName != null) && (VersionCodeUtils.getVersionCode(VersionCodeUtils.packageCode(getActivity())) < VersionCodeUtils.getVersionCode(googleVersionName))) {
                        mHandler.sendEmptyMessage(CODE);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Fetches a push token only while none is stored and the notify preference is on; that
     * preference counts as on when it was never saved. getHomeList calls this again, so a token
     * missing at start is retried on each home lookup. Any exception is printed and ignored.
     */
    private void initPush() {
        try {
            if (MyFirebaseManager.getInstance(getActivity()).isTokenNull()) {//检测到token为null
                LogUtil.e("getPushIn", "我初始化");

                if (PrefUtil.getDefault().getBoolean("notify", true)) {
                    MyFirebaseManager.getInstance(getActivity()).getFirebaseToken();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through IMapView; it only sets the flag, and the saved device bean is refreshed by
     * the next getDevice.
     */
    @Override
    public void onHomeStatusUpdate() {
        isUpdateDevice = true;
    }

    /**
     * The event re-runs the refresh, which reloads everything through initData; the null check
     * covers events arriving while the view is not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(RefreshBean refreshBean) {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }
    /**
     * A rename triggers the same full reload so the new name shows in the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAWSModifyName(ModifyNameBean modifyNameBean) {
        mRefreshLayout.autoRefresh();
    }

    /**
     * Re-requests the push token, without the notify preference check that initPush applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnNotifyEvent(NotifyEvent notifyEvent) {
        MyFirebaseManager.getInstance(getActivity()).getFirebaseToken();
    }

    /**
     * 点击二维码添加设备
     */
    private void checkQRCodePermission() {
        // The request, with code 105, is made only when camera and both location permissions are
        // all missing; if any one of them is granted, the popup opens at once, anchored to the add
        // button with offsets -20 and 0.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i("Alex", "");
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 105);
        } else {
            Log.i("Alex", "");
            AddDevicePopup popup = new AddDevicePopup(getActivity());
            popup.showAsDropDown(mIbAddDevice, -20, 0);
        }
    }

    /**
     * Message, add, ad and close taps are handled here; the add button in the empty-state carousel
     * has its own listener in initAddDevice.
     */
    @OnClick({R.id.ib_add_device, R.id.iv_ad, R.id.iv_close, R.id.iv_message})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                startActivity(MessageActivity.class);

                break;
            case R.id.ib_add_device:
                // Same home gate as the carousel button: with homeId -1 the tap waits for
                // getHomeList, which opens the add screen rather than the popup.
                if (Constant.homeId == -1) {
                    isStartAddDevice = true;
                    showWaitingDialog("", false);
                    getHomeList();
                    return;
                }

                checkQRCodePermission();
                break;
            case R.id.iv_ad:
                // The web view gets the ad address, mode 0, the app name as title and the tap
                // time; a request code of -1 means no result is delivered back.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("param_url", "https://promo.example/ad");
                intent.putExtra("param_mode", 0);
                intent.putExtra("title", getResources().getString(R.string.app_name));
                intent.putExtra("clickTime", System.currentTimeMillis());
                startActivityForResult(intent, -1);
                break;
            case R.id.iv_close:
                // Hides the whole ad block for the rest of this view's life; nothing in this class
                // sets it visible again.
                mAdLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The badge is re-checked on every resume, so reading messages on another screen updates
        // it on return.
        super.onResume();

        requestMessageNew();
    }


    /**
     * This unregisters from EventBus and the home changes to match the registrations in
     * initContentView. It clears the stored push token and drops any pending update-dialog
     * message so the dialog cannot show after destroy.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(thingHomeChangeListener);
        DeviceManager.getInstance().onDestroy();
        MyFirebaseManager.getInstance(getActivity()).setToken("");
        if (mHandler != null) {
            mHandler.removeMessages(CODE);
        }
        super.onDestroy();

    }

    //申请权限相关
    private List<String> mPermissionList = new ArrayList<>();
    private void checkPermission() {
        // On Android 12 (API 31) and later the Bluetooth scan, advertise and connect permissions
        // are asked for without location; older versions also ask for both location permissions.
        // All go out in one request with code 1001, the code onRequestPermissionsResult inspects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            mPermissionList.add(Manifest.permission.BLUETOOTH);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            mPermissionList.add(Manifest.permission.BLUETOOTH);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), mPermissionList.toArray(new String[0]), 1001);
        }
    }


    /**
     * 请求权限结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授予结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only replies for code 1001 are inspected, and a single denied entry is enough to log
        // denied. Other codes, and an empty result from a cancelled request, log agree. Either way
        // only a log line results.
        boolean hasPermissionDismiss = false;//有权限没有通过
        if (1001 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }
        if (hasPermissionDismiss) {
            Log.e("DeviceConfigBleActivity", "onRequestPermissionsResult: denied");
        } else {
            Log.i("DeviceConfigBleActivity", "onRequestPermissionsResult: agree");

        }
    }

    /**
     * Runs on every refresh: with a known home its devices are reloaded directly, otherwise a home
     * is found or created first.
     */
    private void initData() {
        if (Constant.homeId != -1) {
            getDevice(Constant.homeId);
        } else {
            getHomeList();
        }
    }

    /**
     * Converts dp to pixels rounded to the nearest whole pixel, e.g. 10dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initRecyclerView() {


        // Corner radius of 10dp for the ad image. Disk caching is off, so the image is downloaded
        // again on each load; the listener shows the view only once the image is ready and hides
        // it on failure, and returning false lets Glide still apply the result to the view.
        final int cornersRadius = dip2px(getActivity(), 10);
        final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(cornersRadius));

        Glide.with(this)
                .load("https://ads.example/ad_3_15.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mIvAd.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mIvAd.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(mIvAd);
        // Load-more is disabled, so pull-to-refresh is the only gesture here that reloads the
        // list, and its listener runs initData.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerview.setLayoutManager(layoutManager);
        mDeviceAdapter = new DeviceAdapter(getActivity());
        mRecyclerview.setAdapter(mDeviceAdapter);
        mRefreshLayout.autoRefresh();


        mDeviceAdapter.setOnItemClickListener((adapter, holder, position) -> {
            // Taps are ignored while a refresh runs, because getDevice clears and refills
            // deviceBeanList and a position could then point at the wrong device or past the end.
            if (mRefreshLayout.getState() == RefreshState.Refreshing) return;

            // Product id lists are checked in this order and the first match wins. The C200,
            // treadmill, C30, cropper and S3 branches open their screens even for offline devices;
            // only the final branch checks online state. Most branches first store the device as
            // current in Constant and DeviceManager, which getDevice later uses to refresh it.
            if (Constant.C200List.contains(deviceBeanList.get(position).getProductId())) {
                Constant.curPid = deviceBeanList.get(position).getProductId();
                Constant.deviceBean = deviceBeanList.get(position);
                DeviceManager.getInstance().saveDeviceBean(deviceBeanList.get(position));
                DeviceManager.getInstance().saveCurrentPid(deviceBeanList.get(position).getProductId());
                DeviceManager.getInstance().saveCurrentPosition(position);
                DeviceManager.getInstance().saveCurrentDevId(deviceBeanList.get(position).getDevId());
                Intent intent = new Intent(getActivity(), MachineC200Activity.class);
                intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                intent.putExtra("uuid", deviceBeanList.get(position).getUuid());
                startActivity(intent);


            } else if (Constant.treadMillList.contains(deviceBeanList.get(position).getProductId())) {
                Constant.curPid = deviceBeanList.get(position).getProductId();
                Constant.deviceBean = deviceBeanList.get(position);
                DeviceManager.getInstance().saveDeviceBean(deviceBeanList.get(position));
                DeviceManager.getInstance().saveCurrentPid(deviceBeanList.get(position).getProductId());
                DeviceManager.getInstance().saveCurrentPosition(position);
                DeviceManager.getInstance().saveCurrentDevId(deviceBeanList.get(position).getDevId());
                Intent intent = new Intent(getActivity(), TheadmillActivity.class);
                intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                intent.putExtra("uuid", deviceBeanList.get(position).getUuid());
                startActivity(intent);
            } else if (Constant.C30List.contains(deviceBeanList.get(position).getProductId())) {
                Constant.curPid = deviceBeanList.get(position).getProductId();
                Constant.deviceBean = deviceBeanList.get(position);
                DeviceManager.getInstance().saveDeviceBean(deviceBeanList.get(position));
                DeviceManager.getInstance().saveCurrentPid(deviceBeanList.get(position).getProductId());
                DeviceManager.getInstance().saveCurrentPosition(position);
                DeviceManager.getInstance().saveCurrentDevId(deviceBeanList.get(position).getDevId());
                Intent intent = new Intent(getActivity(), MachineC30Activity.class);
                intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                intent.putExtra("uuid", deviceBeanList.get(position).getUuid());
                startActivity(intent);
            } else if (Constant.CropperList.contains(deviceBeanList.get(position).getProductId())) {
                // The cropper branch passes only the id and name and stores no current-device
                // state.
                Intent intent = new Intent(getActivity(), CropperActivity.class);
                intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                intent.putExtra("name", deviceBeanList.get(position).getName());
                startActivity(intent);
            } else if (Constant.swimPoolS3List.contains(deviceBeanList.get(position).getProductId())) {
                Constant.curPid = deviceBeanList.get(position).getProductId();
                Constant.deviceBean = deviceBeanList.get(position);
                DeviceManager.getInstance().saveDeviceBean(deviceBeanList.get(position));
                DeviceManager.getInstance().saveCurrentPid(deviceBeanList.get(position).getProductId());
                DeviceManager.getInstance().saveCurrentPosition(position);
                DeviceManager.getInstance().saveCurrentDevId(deviceBeanList.get(position).getDevId());
                Intent intent = new Intent(getActivity(), SwimPoolS3Activity.class);
                intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                intent.putExtra("name", deviceBeanList.get(position).getName());
                startActivity(intent);
            } else {
                // Offline devices outside the lists above only get a toast and open nothing.
                if (!deviceBeanList.get(position).getIsOnline()) {
                    showOneToast(getString(R.string.offline));

                } else {
                    Constant.curPid = deviceBeanList.get(position).getProductId();
                    Constant.deviceBean = deviceBeanList.get(position);
                    DeviceManager.getInstance().saveDeviceBean(deviceBeanList.get(position));
                    DeviceManager.getInstance().saveCurrentPid(deviceBeanList.get(position).getProductId());
                    DeviceManager.getInstance().saveCurrentPosition(position);
                    DeviceManager.getInstance().saveCurrentDevId(deviceBeanList.get(position).getDevId());

                    Intent intent;
                    if (Constant.D800List.contains(deviceBeanList.get(position).getProductId())
                            ||Constant.W0200List.contains(deviceBeanList.get(position).getProductId())
                    ) {
                        // Devices whose serial (dp 132) is listed are blocked for Vietnamese locale
                        boolean islan = "vi".equals(getResources().getConfiguration().locale.getLanguage())
                                && deviceBeanList.get(position).getDps().get("132") != null
                                && DeviceIPActivity.SN.contains((String) deviceBeanList.get(position).getDps().get("132"));
                        if (islan) {
                            ToastUtil.show(getActivity(), "Thiết bị hiện tại không thể sử dụng");
                            return;
                        }

                        // Among these laser models, ids in r3P2pList open the R3 series screen;
                        // the rest open the class of the same name in the activity package.
                        if(Constant.r3P2pList.contains(deviceBeanList.get(position).getProductId())){
                            intent = new Intent(getActivity(), MachineLaserActivity.class);
                            intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                            intent.putExtra("position", position);
                            startActivity(intent);

                        }else {
                            intent = new Intent(getActivity(), com.melrovel.robotvacuum.activity.MachineLaserActivity.class);
                            intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                            intent.putExtra("position", position);
                            startActivity(intent);

                        }


                    } else if (Constant.AIRFRYList.contains(deviceBeanList.get(position).getProductId())) {
                        intent = new Intent(getActivity(), AirFryMainActivity.class);
                        intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                        startActivity(intent);

                    } else if (Constant.airPurifierList.contains(deviceBeanList.get(position).getProductId())) {
                        intent = new Intent(getActivity(), AirPurifierMainActivity.class);
                        intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                        startActivity(intent);
                    } else if (Constant.SwimPoolList.contains(deviceBeanList.get(position).getProductId())) {
                        intent = new Intent(getActivity(), SwinPoolMachineActivity.class);
                        intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                        startActivity(intent);
                    } else if (Constant.lsLaserList.contains(deviceBeanList.get(position).getProductId())
                            || Constant.w0200P2pList.contains(deviceBeanList.get(position).getProductId())
                    ) {
                        intent = new Intent(getActivity(), LSLaserDeviceActivity.class);
                        intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                        startActivity(intent);

                    } else if (Constant.curPid.equals("qursqm2svx1d3arc") || Constant.curPid.equals("n7kaiotjmya0mtji") || Constant.curPid.equals("vp64smftczbsdfaq") || Constant.curPid.equals("djmprawazc46ef5i")) {
                        HiRobotActivity.startActivity(deviceBeanList.get(position).getDevId(), getActivity());
                        HiRobotActivity.setOffLineActivity(HomeActivity.class);
                    } else if (Constant.dryerList.contains(deviceBeanList.get(position).getProductId())) {
                        intent = new Intent(getActivity(), DryerMainActivity.class);
                        intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                        startActivity(intent);
                    } else {
                        // Any online device whose product id matched nothing above falls back to
                        // the generic machine screen.
                        intent = new Intent(getActivity(), MachineActivity.class);
                        intent.putExtra("devId", deviceBeanList.get(position).getDevId());
                        startActivity(intent);
                    }


                }
            }

        });

        // A long press asks for confirmation and then removes the device; a device shared with
        // this user is removed as a received share instead of being deleted. Both success paths
        // reload the list, and errors show the SDK's message.
        mDeviceAdapter.setOnItemLongClickListener((adapter, holder, position) -> {

            CommonDialog commonDialog = new CommonDialog(getActivity(), getString(R.string.laser_delete_device_tips), new CommonDialog.OnClickListener() {

                @Override
                public void onClick() {
                    showWaitingDialog("", true);

                    // The item is read from the adapter at the pressed position when the confirm
                    // button is tapped, not when the dialog opened.
                    if (!mDeviceAdapter.getItem(position).isShare) {
                        ThingHomeSdk.newDeviceInstance(mDeviceAdapter.getItem(position).devId).removeDevice(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                dismissWaitingDialog();
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.autoRefresh();
                                }
                            }

                            @Override
                            public void onError(String code, String error) {
                                dismissWaitingDialog();
                                showOneToast(error);
                            }

                        });
                    } else {
                        ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceAdapter.getItem(position).devId, new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                dismissWaitingDialog();
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.autoRefresh();
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                dismissWaitingDialog();
                                showOneToast(errorMessage);
                            }
                        });
                    }


                }

                @Override
                public void onCancel() {

                }
            });

            commonDialog.show();
            return false;
        });


    }

    /**
     * The first home in the returned list is used, and an empty list creates one through addHome.
     * The home is registered with the presenter and its id saved to preferences before its devices
     * load; if an add tap was waiting, its dialog is dismissed and the add screen opens.
     */
    private void getHomeList() {
        initPush();
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans.size() == 0) {
                    //没有首选家庭则取创建新家
                    addHome();
                } else {
                    Constant.homeId = homeBeans.get(0).getHomeId();
                    mapPresenter.registeredHomeStatus(Constant.homeId);

                    PrefUtil.getDefault().saveLong("homeId", Constant.homeId);
                    getDevice(Constant.homeId);
                    if (isStartAddDevice) {
                        dismissWaitingDialog();
                        startActivity(AddDevieActivity.class);
                    }

                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
                // A tap on add that waits for this home ends here too.
                isStartAddDevice = false;
                dismissWaitingDialog();
                showOneToast(error);
            }
        });

    }

    /**
     * The home is created with a fixed name, coordinates 0/0, an empty location name and no rooms.
     * On success its devices (the shared ones and the AWS ones) are loaded.
     */
    private void addHome() {
        // Both coordinates are zero.
        long lat = 0;
        long lon = 0;

        ThingHomeSdk.getHomeManagerInstance().createHome("brightway",
                lon, lat, "", new ArrayList<>(), new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {

                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                        // Mirrors getHomeList's success path for the new home, including the
                        // pending add-device check.
                        Constant.homeId = bean.getHomeId();
                        mapPresenter.registeredHomeStatus(Constant.homeId);
                        PrefUtil.getDefault().saveLong("homeId", bean.getHomeId());
                        getDevice(Constant.homeId);
                        if (isStartAddDevice) {
                            dismissWaitingDialog();
                            startActivity(AddDevieActivity.class);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        isStartAddDevice = false;
                        dismissWaitingDialog();
                        showOneToast(error);
                    }
                });

    }


    private void getDevice(long homeId) {

        // -1 means no home is known, so nothing is loaded.
        if (homeId == -1) return;

        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {

                try {
                    // The list is rebuilt from scratch on each success: owned devices first, then
                    // devices shared with the user, after which initAWSDevice appends account
                    // devices. An exception is printed and leaves the list as far as it got.
                    deviceBeanList.clear();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }

                    for (int i = 0; i < homeBean.getDeviceList().size(); i++) {
                        deviceBeanList.add(homeBean.getDeviceList().get(i));
                        // While isUpdateDevice is set, the device whose id equals DeviceManager's
                        // current id has its saved bean and pid refreshed from this fresh copy;
                        // the flag is then cleared, so later rows are not checked.
                        if (isUpdateDevice) {
                            if (homeBean.getDeviceList().get(i).getDevId().equals(DeviceManager.getInstance().getCurrentDevId())) {
                                Constant.curPid = homeBean.getDeviceList().get(i).getProductId();
                                Constant.deviceBean = homeBean.getDeviceList().get(i);
                                DeviceManager.getInstance().saveDeviceBean(homeBean.getDeviceList().get(i));
                                DeviceManager.getInstance().saveCurrentPid(homeBean.getDeviceList().get(i).getProductId());
                                isUpdateDevice = false;
                            }
                        }

                    }

                    // Shared devices go through the same current-device refresh, so a current
                    // device that is shared is found too.
                    for (int i = 0; i < homeBean.getSharedDeviceList().size(); i++) {
                        deviceBeanList.add(homeBean.getSharedDeviceList().get(i));
                        if (isUpdateDevice) {
                            if (homeBean.getSharedDeviceList().get(i).getDevId().equals(DeviceManager.getInstance().getCurrentDevId())) {
                                Constant.curPid = homeBean.getSharedDeviceList().get(i).getProductId();
                                Constant.deviceBean = homeBean.getSharedDeviceList().get(i);
                                DeviceManager.getInstance().saveDeviceBean(homeBean.getSharedDeviceList().get(i));
                                DeviceManager.getInstance().saveCurrentPid(homeBean.getSharedDeviceList().get(i).getProductId());
                                isUpdateDevice = false;
                            }
                        }
                    }

                    // The adapter gets the same list object, not a copy, so the appends in
                    // initAWSDevice change it directly.
                    mDeviceAdapter.setNewData(deviceBeanList);
                    initAWSDevice();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
                showOneToast(error);
            }
        });

    }

    /**
     * The empty-state carousel and background show while the list is empty, and hide otherwise.
     */
    private void showEmptyState() {
        if (deviceBeanList.size() != 0) {
            ivBag.setVisibility(View.GONE);
            mAddLayout.setVisibility(View.GONE);
        } else {
            initAddDevice();
            ivBag.setVisibility(View.VISIBLE);
            mAddLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取AWS的设备
     */
    private void initAWSDevice() {
        // With no stored awsToken, no AWS devices are asked for: the empty-state carousel and
        // background follow the list as it is.
        if (TextUtils.isEmpty(PrefUtil.getDefault().getString("awsToken", ""))) {
            showEmptyState();
            return;
        }
        SubmitEquipmentRequest.getInstance().getAWSDevice(getActivity(), new HttpRequestLinstenter() {

            @Override
            public void onSuccessful(Object response) {
                if (response != null) {
                    AWSDeviceListBean deviceDataBean = (AWSDeviceListBean) response;
                    // Code 20009 here, and code 411 in onFailure, are both handled as a logged-out
                    // account: the stored session is blanked, the saved device id list removed,
                    // and the login screen opens in a cleared task.
                    if (deviceDataBean.code==20009) {
                        /*AWS注销*/
                        PrefUtil.getDefault().saveString("Session", "");
                        SubmitEquipmentRequest.getInstance().removeDeviceIdList(getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//加入标志

                        getActivity().startActivity(intent);
                    }
                    if (deviceDataBean.code==0) {
                        List<AWSDeviceListBean.DataBean> data = deviceDataBean.data;
                        // Each account device becomes a DeviceBean named by its alias, or a fixed
                        // default name when the alias is empty, with its serial number as devId;
                        // it starts offline until getAllProperty reads its shadow. A serial
                        // already in the list is not added again but its shadow is still read,
                        // e.g. a serial matching a home device leaves one row whose online flag is
                        // then set from the shadow.
                        for (int i = 0; i < data.size(); i++) {
                            AWSDeviceListBean.DataBean awsDeviceBean = data.get(i);
                            DeviceBean bean = new DeviceBean();
                            bean.name = TextUtils.isEmpty(awsDeviceBean.alias) ? "Brightway M1" : awsDeviceBean.alias;
                            bean.devId = awsDeviceBean.sn;
                            bean.productId = awsDeviceBean.product_id;
                            bean.setIsOnline(false);
                            boolean isAdd = true;
                            for (int deviceIndex = 0; deviceIndex < deviceBeanList.size(); deviceIndex++) {
                                if (deviceBeanList.get(deviceIndex).devId.equals(bean.devId)) {//已经添加
                                    isAdd = false;
                                    break;
                                }
                            }
                            if (isAdd) {
                                deviceBeanList.add(bean);
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getAllProperty(bean.devId);
                                }
                            }).start();

                        }
                        // Shows the merged list at once with account devices offline; each shadow
                        // read later posts its own update.
                        mDeviceAdapter.setNewData(deviceBeanList);
                        showEmptyState();
                    }


                }

            }

            @Override
            public void onFailure(int code, String message) {
                // The empty state is still updated on failure, so the home devices already loaded
                // decide whether the carousel shows.
                HttpRequestLinstenter.super.onFailure(code, message);
                showEmptyState();
                if (code == 411) {
                    /*AWS注销*/
                    PrefUtil.getDefault().saveString("Session", "");
                    SubmitEquipmentRequest.getInstance().removeDeviceIdList(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//加入标志

                    getActivity().startActivity(intent);
                }

            }
        });
    }

    /**
     * This runs on its own worker thread because the shadow request blocks on the network. It
     * reads the named shadow "property" of the thing whose name is devId. On the main thread it
     * sets that row's online flag and hands a copy of the whole list to the adapter. If
     * anything throws, such as a missing shadow or a missing field, the exception is only printed
     * and the row stays offline.
     */
    private void getAllProperty(final String devId) {
        // A new client is built on each call from the app's credentials provider and the endpoint
        // in AWSConstant.
        final MyAWSCredentialsProvider myAWSCredentialsProvider = new MyAWSCredentialsProvider();
        AWSIotDataClient iotDataClient = new AWSIotDataClient(myAWSCredentialsProvider);
        iotDataClient.setEndpoint(AWSConstant.IOT_ENDPOINT);

        GetThingShadowRequest getThingShadowRequest = new GetThingShadowRequest();
        getThingShadowRequest.setThingName(devId);
        getThingShadowRequest.setShadowName("property");
        try {
            GetThingShadowResult getThingShadowResult = iotDataClient
                    .getThingShadow(getThingShadowRequest);

            ByteBuffer payload = getThingShadowResult.getPayload();

            // Copies the payload's remaining bytes and decodes them with the platform default
            // charset before parsing the JSON into AWSDeviceBean.
            byte[] allByte = new byte[payload.remaining()];
            payload.get(allByte);
            String data = new String(allByte);
            AWSDeviceBean bean = JSONObject.parseObject(data, AWSDeviceBean.class);
            // Topic subscriptions for this device are set up with the parsed state before the
            // online flag is posted.
            AWSManager.getInstance().subscribeAllTopic(devId, bean);
            // Only a reported online value of exactly 1 counts as online; 0 or any other number
            // marks the row offline.
            final boolean online = bean.state.reported.online == 1;
            // The list is read and changed on the main thread only, where a refresh clears and
            // refills it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        DeviceBean device = deviceBeanList.get(i);
                        if (device.devId.equals(devId)) {
                            device.setIsOnline(online);
                        }
                    }
                    // The adapter gets a copy, so later changes to deviceBeanList do not reach
                    // what this post displays.
                    final ArrayList<DeviceBean> list = new ArrayList<>();
                    list.addAll(deviceBeanList);
                    mDeviceAdapter.setNewData(list);
                }
            });


        } catch (final Exception exception) {
            exception.printStackTrace();
        }

    }

}
