/*
 * Connects the app to one sweeper device through the Thing SDK and keeps a string snapshot of its
 * state. init creates the device instance, hands it to the command managers, registers a listener,
 * and starts the cloud map config. Incoming dp updates are passed to the subclass's mDpDataHandle,
 * and online changes are posted on the event bus. initDevStatus copies current dp values into
 * fields and pushes them to the SweeperListener. Setters publish single dp values. Cleaning-record
 * map files are downloaded, split into map and path parts, and posted as events. Timer payloads
 * are parsed into timerBeanList and timerSetting. destroy releases the SDK objects.
 */
package com.lib.common.product.sweeper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lib.common.map.bean.ForbiddenZone;
import com.lib.common.map.bean.SweepMap;
import com.lib.common.map.bean.SweepPath;
import com.lib.common.map.bean.VirtualWall;
import com.lib.common.map.interfaces.MapEditListener;
import com.lib.common.map.util.MapDataUtil;
import com.lib.common.product.bean.TimerBean;
import com.lib.common.product.bean.TimerSetting;
import com.lib.common.product.command.APICaller;
import com.lib.common.product.command.CmdManager;
import com.lib.common.product.command.Commander;
import com.lib.common.product.device.DpHelper;
import com.lib.common.product.device.WorkStatusManager;
import com.lib.common.product.interfaces.ISweeper;
import com.lib.common.product.interfaces.SweeperListener;
import com.lib.common.util.DataConvertor;
import com.lib.common.util.LogUtil;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingSweeper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import struct.StructException;
import struct.StructUnpacker;

/**
 * Subclasses supply mDpDataHandle to turn raw dp updates into the cached fields and listener
 * calls; the rest of the behaviour is shared here.
 */
public abstract class BaseSweeper implements ISweeper {
    private static final String TAG = "BaseSweeper";
    protected List<VirtualWall> virtualWalls;
    protected List<ForbiddenZone> forbiddenZones;
    protected SweeperListener sweeperListener;
    protected MapEditListener mapEditListener;
    protected SweepMap mSweepMap;
    protected SweepPath mSweepPath;
    protected String mVolume;
    protected String mLanguage;
    protected String mWorkSta;
    protected String mWorkMode;
    protected String mPower;
    protected String mSuction;
    protected String mCleanArea;
    protected String mCleanTime;

    public String mWater;

    public String mMopStatus;

    private IThingSweeper iTuyaSweeper;
    protected DeviceBean mDeviceBean;
    protected String productId;
    private IThingDevice mDevice;
    public String languagePackData;


    /**
     * This stays null until a timer payload of at least 7 bytes is parsed, and it is rebuilt from
     * bytes 4 and 5 on each parse.
     */
    private TimerSetting timerSetting = null;
    /**
     * The list is cleared and refilled on every parse, and getTimerList() returns this same list
     * object, so callers holding it see later parses.
     */
    private List<TimerBean> timerBeanList = new ArrayList<>();
    public boolean isMapUpdate = true;

    /**
     * Routes SDK callbacks: dp updates go to the subclass handler, and online changes are
     * broadcast as the "device_is_online" event.
     */
    protected IDevListener mDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {
            mDpDataHandle(devId, dps);
        }


        @Override
        public void onRemoved(String devId) {
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            LiveEventBus.get("device_is_online", Boolean.class).post(online);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };


    /**
     * Order matters here. The device instance must exist before the command managers and the
     * listener use it. iTuyaSweeper must also be fetched before mapConfigInit runs, because
     * mapConfigInit returns without doing anything while it is null.
     */
    public void init(DeviceBean deviceBean) {
        this.mDeviceBean = deviceBean;
        mDevice = ThingHomeSdk.newDeviceInstance(deviceBean.devId);
        Commander.getInstance().init(mDevice);
        //初始化指令下发器
        CmdManager.getInstance().init(mDevice);
        //注册设备监听
        mDevice.registerDevListener(mDevListener);
        //新版涂鸦扫地机sdk
        iTuyaSweeper = ThingHomeSdk.getSweeperInstance();
        mapConfigInit();
    }


    public void setOnMapEditListener(MapEditListener mapEditListener) {
        this.mapEditListener = null;
        this.mapEditListener = mapEditListener;
    }

    /**
     * init must run first, since this reads mDeviceBean. Battery, clean area and clean time are
     * stored as strings. The values are cached even when no listener is set; only the push to the
     * listener is skipped.
     */
    public void initDevStatus() {
        this.productId = mDeviceBean.getProductId();
        mWorkSta = DpHelper.getDpWorkStatus();
        LogUtil.i(TAG, "initDevStatus: ProductId: " + productId + "，mWorkSta: " + mWorkSta, true);
        mWorkMode = DpHelper.getDpWorkMode();
        mPower = String.valueOf(DpHelper.getDpBattery());
        LogUtil.i(TAG, "mPower: " + mPower, true);
        mWater = DpHelper.getDpWater();
        mSuction = DpHelper.getDpSuction();
        mCleanArea = String.valueOf(DpHelper.getDpCleanArea());
        mCleanTime = DpHelper.getDpCleanTime().toString();
        LogUtil.i(TAG, "mCleanTime: " + mCleanTime, true);
        mMopStatus = DpHelper.getDpMopState();

        // 处理定时数据
        String timerInfo = DpHelper.getDpDeviceTimer();
        LogUtil.i(TAG, "timerInfo: " + timerInfo, true);
        // The timer dp is a hex string; getTimerList(byte[]) ignores it if it decodes to fewer
        // than 7 bytes.
        byte[] bytes = DataConvertor.hexStrToByteArray(timerInfo);
        getTimerList(bytes);
        languagePackData = DpHelper.getDpVoiceData();

        if (sweeperListener == null) return;
        sweeperListener.onMode(mWorkMode);
        sweeperListener.onStatus(mWorkSta);
        sweeperListener.onPower(mPower);
        sweeperListener.onCleanArea(mCleanArea);
        sweeperListener.onCleanTime(mCleanTime);
        sweeperListener.onMop(mMopStatus);
        sweeperListener.onSuction(mSuction);
        sweeperListener.onCistern(mWater);
        // The mop state feeds both onMop and onMopInstalled.
        sweeperListener.onMopInstalled(mMopStatus);
        sweeperListener.onFault(DpHelper.getDpFaultCode());
    }

    public void setOnStatusListener(SweeperListener listener) {
        sweeperListener = listener;
    }

    public abstract void mDpDataHandle(String devId, String dps);

    /**
     * 新版涂鸦地图sdk-配置
     */
    private void mapConfigInit() {
        if (null == iTuyaSweeper || null == mDeviceBean) {
            return;
        }
        iTuyaSweeper.initCloudConfig(mDeviceBean.devId, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String msg) {
                LogUtil.i(TAG, "initCloudConfig Success", true);
            }

            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                LogUtil.e(TAG, "initCloudConfig Error  :  " + errorMsg);
            }
        });
    }

    /**
     * 清扫记录地图文件处理
     *
     * @param dataFile
     */
    private void cleanRecordMapProcess(byte[] dataFile) {
        // The 24-byte minimum covers the header, including the two length bytes at indices 22 and
        // 23 read below.
        if (dataFile == null || dataFile.length < 24) {
            LogUtil.e(TAG, "cleanRecordMapProcess: invalid data length");
            return;
        }
        SweepMap map = MapDataUtil.mapDataProcess(dataFile);
        // Bytes 22 and 23 give the length of the map body after the 24-byte header, and the path
        // starts right after that body; for example, a value of 100 puts the path at offset 124.
        byte[] bytes = new byte[]{dataFile[22], dataFile[23]};
        int dataLength = DataConvertor.byte2short(bytes);
        cleanRecordMapPathProcess(dataFile, dataLength + 24);
        LiveEventBus.get("ON_MAP_DATA_NOTICE", SweepMap.class).post(map);
        LiveEventBus.get("ON_FORBIDDEN_ZONE_NOTICE", List.class).post(map.getForbiddenZones());
        LiveEventBus.get("ON_VIRTUAL_WALL_NOTICE", List.class).post(map.getVirtualWalls());
    }

    private void cleanRecordMapPathProcess(byte[] pathData, int offset) {
        // An offset equal to the array length passes this check and yields an empty path array.
        if (offset < 0 || offset > pathData.length) {
            LogUtil.e(TAG, "cleanRecordMapPathProcess: invalid offset " + offset);
            return;
        }
        byte[] dataFile = Arrays.copyOfRange(pathData, offset, pathData.length);
        SweepPath sweepPath = MapDataUtil.cleanPathDataProcess(dataFile);
        LiveEventBus.get("ON_MAP_PATH_NOTICE", SweepPath.class).post(sweepPath);
    }

    /**
     * 新版涂鸦扫地机sdk--清扫记录地图获取
     *
     * @param bucket
     * @param path
     */
    public void getSweeperByteData(String bucket, String path) {
        // This fetches a fresh SDK sweeper instance rather than using iTuyaSweeper, so it does not
        // depend on init. The catch covers only exceptions thrown while issuing the request;
        // download failures arrive through onFailure instead.
        try {
            ThingHomeSdk.getSweeperInstance().getSweeperByteData(bucket, path, new IThingByteDataListener() {
                @Override
                public void onSweeperByteData(byte[] bytes) {
                    LogUtil.i(TAG, "onSweeperByteData: data " + bytes, true);
                    cleanRecordMapProcess(bytes);
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtil.e(TAG, "onSweeperByteData: code " + code + "msg " + msg);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "getSweeperByteData: e " + e.getLocalizedMessage());
        }
    }

    /**
     * 获取临时的链接地址
     *
     * @param bucket
     * @param path
     * @return
     */
    public String getCloudFileUrl(String bucket, String path) {
        return iTuyaSweeper.getCloudFileUrl(bucket, path);
    }


    /**
     * Toggles cleaning: a cleaning status sends stop, and any other status sends start. mWorkSta
     * is updated locally right away, so a second tap toggles back before the device reports its
     * new status.
     */
    public void Clean() {
        if (WorkStatusManager.isCleaning(mWorkSta)) {
            CmdManager.getInstance().stopClean();
            mWorkSta = "paused";
        } else {
            CmdManager.getInstance().starClean();
            mWorkSta = "cleaning";
        }
    }

    /**
     * 设置免打扰
     */
    public void setDoNotDisturb(boolean on) {
        // Each setter publishes one value under a fixed dp id through APICaller, using the mDevice
        // that init set.
        APICaller.publishDps(mDevice, "25", on);
    }

    public void sendDoNotDisturb(String dp) {
        APICaller.publishDps(mDevice, "33", dp);
    }

    //自动增压
    public void setAutoBoost(boolean on) {
        APICaller.publishDps(mDevice, "45", on);
    }


    @Override
    public void setSuction(String suction) {
        APICaller.publishDps(mDevice, "9", suction);
    }


    @Override
    public void setWater(String water) {
        APICaller.publishDps(mDevice, "10", water);
    }


    @Override
    public void setVolume(int volume) {
        APICaller.publishDps(mDevice, "26", volume);
    }

    @Override
    public void setLanguage(String language) {
        APICaller.publishDps(mDevice, "36", language);
    }

    //设备查找
    @Override
    public void findRobot() {
        APICaller.publishDps(mDevice, "11", true);
    }


    @Override
    public String getWorkSta() {
        return mWorkSta;
    }


    @Override
    public String getWorkMode() {
        return mWorkMode;
    }


    @Override
    public String getPower() {
        return mPower;
    }





    public List<TimerBean> getTimerList() {
        if (mDeviceBean == null) {
            return new ArrayList<>();
        }
        // Reads dp "32" directly from the device bean rather than through DpHelper, then returns
        // the shared timerBeanList.
        String strTimer = mDeviceBean.getDps().get("32") + "";
        byte[] bytes = DataConvertor.hexStrToByteArray(strTimer);
        getTimerList(bytes);
        return timerBeanList;
    }

    public TimerSetting getTimerSetting() {
        return timerSetting;
    }

    /**
     * 解析定时数据
     *
     * @param bytes: 要解析的字节数组
     */
    public void getTimerList(byte[] bytes) {
        // 头部至少 6 字节，后面还有 1 字节尾部
        if (bytes.length < 7) {
            return;
        }
        // In the payload, byte 4 is the time zone and byte 5 the timer count. Entries run from
        // byte 6 up to the last byte, which is dropped as a trailer.
        byte timeZone = bytes[4];
        byte timerNum = bytes[5];
        LogUtil.i(TAG, "timeZone: " + timeZone + "   timerNum: " + timerNum);
        timerSetting = new TimerSetting(timeZone, timerNum);
        timerBeanList.clear();
        // For example, a 30-byte payload gives a 23-byte entry area, covering indices 6 to 28.
        byte[] timerData = Arrays.copyOfRange(bytes, 6, bytes.length - 1);
        int i = 0;

        int index = 0;
        // The loop needs byte i+4, each entry's length byte, to exist. An entry is 9 bytes plus
        // dataLen extra bytes; for example, dataLen 3 makes a 12-byte entry and moves i from 0 to
        // 12.
        while (i + 4 < timerData.length) {
            byte dataLen = timerData[i+4];
            // A negative length byte, meaning a raw value above 127 read as a signed byte, stops
            // parsing.
            if (dataLen < 0) {
                break;
            }
            int entryLength = dataLen==0?9:9+dataLen;
            TimerBean timerBean = new TimerBean(dataLen);
            // If an entry runs past the end of the data, copyOfRange pads the copy with zero
            // bytes.
            byte[] entry = Arrays.copyOfRange(timerData, i, i + entryLength);
            StructUnpacker structUnpacker = new StructUnpacker(entry, ByteOrder.BIG_ENDIAN);
            // i advances before unpacking, so an entry that fails to unpack is skipped and parsing
            // continues with the next one.
            i += entryLength;
            try {
                structUnpacker.readObject(timerBean);
                timerBeanList.add(timerBean);
                // index advances only when an entry unpacks, so timerSetting's array is filled in
                // order and never past its length.
                if (timerSetting.timerBeans != null && index < timerSetting.timerBeans.length) {
                    timerSetting.timerBeans[index++]=timerBean;
                }
                LogUtil.i(TAG, "timer: " + timerBean.toString());
            } catch (StructException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Releases the device and the sweeper instance and clears their references. mDeviceBean is
        // cleared too, so getTimerList() returns an empty list until init runs again.
        if (null != mDevice) {
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
            mDevice = null;
        }
        mDeviceBean = null;
        if (null != iTuyaSweeper) {
            iTuyaSweeper.onDestroy();
            iTuyaSweeper = null;
        }
    }

}
