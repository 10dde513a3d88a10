/*
 * Keeps one sweeper that turns the device's data point reports into LiveEventBus posts and
 * listener calls. mDpDataHandle parses a report's JSON and maps each id to its code through
 * DeviceManager. command_trans frames are split by command byte into map edit or cloud map
 * listener calls, and codes in EVENTS are forwarded. init opens a MapStream for the device's P2P
 * map, and destroy closes it and clears mSweepMap, which the stream replaces on each map.
 */
package com.lib.common.product.sweeper;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lib.common.map.BaseMap;
import com.lib.common.map.bean.CloudMap;
import com.lib.common.map.bean.SweepMap;
import com.lib.common.map.interfaces.CloudMapListener;
import com.lib.common.map.interfaces.IP2PDataCallback;
import com.lib.common.map.util.MapDataUtil;
import com.lib.common.product.command.Commander;
import com.lib.common.product.device.DeviceManager;
import com.lib.common.util.DataConvertor;
import com.lib.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The sweeper the panel works with (one at a time). Every data point report refreshes the state
 * (initDevStatus) and is posted on LiveEventBus under its event name (EVENTS) as text (the
 * do-not-disturb switch as a Boolean on "notDisturb"); answers on
 * command_trans go to the map listeners. The current map comes over P2P.
 */
public class LSweeper extends BaseSweeper {
    private static final String TAG = "LSweeper";
    private static final LSweeper INSTANCE = new LSweeper();
    /** Data point code -> LiveEventBus key its reports are posted under. */
    private static final Map<String, String> EVENTS = new HashMap<>();

    static {
        // Codes not listed here are not posted by the report loop.
        EVENTS.put("device_timer", "deviceTimer");
        EVENTS.put("volume_set", "device_volume");
        EVENTS.put("voice_data", "voiceData");
        // The raw window text goes to "notDisturb_raw", apart from the Boolean switch on
        // "notDisturb".
        EVENTS.put("disturb_time_set", "notDisturb_raw");
        EVENTS.put("carpet_clean_prefer", "CARPET_CLEAN_PREFER");
        EVENTS.put("mop_self_clean_frequency", "SELF_CLEAN_FREQUENCY");
        EVENTS.put("mop_self_clean_strength", "SELF_CLEAN_STRENGTH");
        EVENTS.put("filter_life", "filter");
        EVENTS.put("edge_brush_life", "side_brush");
        EVENTS.put("roll_brush_life", "roll_brush");
        EVENTS.put("mop_life", "mop_life");
        EVENTS.put("sensor_life", "sensor_life");
    }

    private CloudMapListener cloudMapListener;
    private MapStream mapStream;

    public static LSweeper getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(DeviceBean deviceBean) {
        super.init(deviceBean);
        // The earlier stream is closed before a new one is opened for this device.
        if (mapStream != null) mapStream.close();
        mapStream = new MapStream(deviceBean);
    }

    @Override
    public void mDpDataHandle(String devId, String dps) {
        // Runs before parsing, so it happens even when the report is not valid JSON.
        initDevStatus();
        try {
            JSONObject values = new JSONObject(dps);
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String dp = it.next();
                String code = DeviceManager.getInstance().getCode(dp);
                // String.valueOf gives text for any JSON type (true becomes "true", 80 becomes
                // "80"), so every event carries a String.
                String value = String.valueOf(values.get(dp));
                // These checks are separate ifs, so one code can reach both a handler and EVENTS.
                if ("command_trans".equals(code)) onCommandAnswer(DataConvertor.hexStrToByteArray(value));
                // optBoolean reads the value again. Anything other than a boolean or the text true
                // posts false.
                if ("do_not_disturb".equals(code)) LiveEventBus.get("notDisturb", Boolean.class).post(values.optBoolean(dp));
                String event = EVENTS.get(code);
                if (event != null) LiveEventBus.get(event, String.class).post(value);
            }
        } catch (JSONException e) {
            // A report that is not JSON is logged, and nothing from it is posted.
            LogUtil.e(TAG, "mDpDataHandle: " + e.getMessage());
        }
    }

    /** A frame AA 00 length command data checksum; only the robot's answers (see Commander) count. */
    private void onCommandAnswer(byte[] frame) {
        // Six bytes is the shortest frame that can hold one data byte: two header bytes, length,
        // command, data and checksum.
        if (frame.length < 6) return;
        // The data window starts at index 4 and leaves out the last byte, the checksum. For
        // example, a 7-byte frame gives the 2 data bytes at indexes 4 and 5.
        ByteBuffer data = ByteBuffer.wrap(frame, 4, frame.length - 5);
        // Masking keeps command values above 0x7F positive.
        int cmd = frame[3] & 0xFF;
        // An answer's command is the request's plus one (merge 0x1E is answered as 0x1F). When the
        // matching listener is null, the answer is dropped.
        if (cmd == Commander.CMD_MERGE + 1 && mapEditListener != null) {
            mapEditListener.OnMerge(data.get());
        } else if (cmd == Commander.CMD_SPLIT + 1 && mapEditListener != null) {
            mapEditListener.OnSplit(data.get());
        } else if (cmd == Commander.CMD_USE_MAP + 1 && cloudMapListener != null) {
            cloudMapListener.OnUseMap(data.get());
        } else if (cmd == Commander.CMD_SAVE_MAP + 1 && cloudMapListener != null) {
            cloudMapListener.OnSaveMap(data.get());
        } else if (cmd == Commander.CMD_DELETE_MAP + 1 && cloudMapListener != null) {
            cloudMapListener.OnDeleteMap(data.get());
        } else if (cmd == Commander.CMD_RENAME_MAP + 1 && cloudMapListener != null) {
            cloudMapListener.OnMapReName(text(data));
        } else if (cmd == Commander.CMD_QUERY_MAPS + 1 && cloudMapListener != null) {
            // A first byte of 0 means no map. Java evaluates the arguments left to right, so the
            // two ints and three strings are read in the constructor's order.
            cloudMapListener.OnHistoryMap(data.get() == 0 ? null
                    : new CloudMap(data.getInt(), data.getInt(), text(data), text(data), text(data)));
        }
    }

    /**
     * Reads an unsigned length byte (0 to 255), then that many bytes as UTF-8. A length that runs
     * past the data throws BufferUnderflowException.
     */
    private static String text(ByteBuffer data) {
        byte[] bytes = new byte[data.get() & 0xFF];
        data.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public SweepMap getSweepMap() {
        return mSweepMap;
    }

    /** Asks the robot for its saved maps; each arrives through OnHistoryMap. */
    public void getCloudMaps() {
        Commander.getInstance().queryMaps();
    }

    public void setCloudMapListener(CloudMapListener listener) {
        // There is one listener, and a new one replaces the old. Null stops the cloud map
        // callbacks.
        cloudMapListener = listener;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mapStream != null) mapStream.close();
        mapStream = null;
        mSweepMap = null;
    }

    /** The P2P stream: a map replaces the current one ("ON_MAP_UPDATE"). */
    private class MapStream extends BaseMap implements IP2PDataCallback {
        MapStream(DeviceBean deviceBean) {
            super(deviceBean);
            // The P2P connection opens as soon as the stream is built, with this object receiving
            // its data.
            connectP2P(this);
        }

        @Override
        public void receiveData(int type, SweeperP2PBean bean) {
            // Only type 0 data is taken as a map, and other types are ignored.
            if (type == 0) {
                // The map is replaced before the event is posted, so a subscriber calling
                // getSweepMap on "ON_MAP_UPDATE" sees the new one. The event itself carries no
                // map.
                mSweepMap = MapDataUtil.mapDataProcess(bean.getData());
                LiveEventBus.get("ON_MAP_UPDATE", String.class).post("");
            }
        }

        void close() {
            destroy();
        }
    }
}
