/*
 * Follows one robot through two channels. Device-cloud data point updates drive the status text
 * and forward appointment reports on the EventBus. A P2P session, once connected, streams still
 * map data that is parsed and drawn. Each map also refreshes the static room list that the
 * appointment screens read, so those screens see the rooms of the latest map. onDestroy tears down
 * the P2P session, the map's draw thread and the data point listener.
 */
package com.melrovel.robotvacuum.lslaser;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;
import com.google.gson.Gson;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.bean.LSLaserAppointEvent;
import com.melrovel.robotvacuum.bean.LaserMapBean;
import com.melrovel.robotvacuum.bean.VisualMapBean;
import com.melrovel.robotvacuum.lslaser.widget.LSLaserMapView;
import com.melrovel.robotvacuum.manager.DeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The LS laser robot (extra devId, saved in DeviceManager by the home list): its work status
 * (data point "5"), its map streamed over P2P (type 0, a VisualMapBean in JSON) and the way to its
 * appointments. Reported appointments (data point "32") are posted as LSLaserAppointEvent.
 */
public class LSLaserDeviceActivity extends BaseActivity {
    /**
     * Static so other activities can read it without a reference to this one; it outlives this
     * screen, which is why onCreate and each new map clear it.
     */
    private static final List<LaserMapBean.AutoAreaValue> roomData = new ArrayList<>();
    private TextView tvStatus;
    private LSLaserMapView mapView;
    private IThingSweeperP2P p2p;

    /** The rooms of the map last shown. */
    public static List<LaserMapBean.AutoAreaValue> getRoomData() {
        return roomData;
    }

    /** True when the status is one with no task running (standby, charging or charged). */
    public static boolean isEndTheCurrentTask(String status) {
        return "standby".equals(status) || "charging".equals(status) || "charge_done".equals(status);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_laser_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        // Cleared before any map arrives, so rooms from a robot shown earlier are not offered for
        // this one.
        roomData.clear();
        ((TitleBar) findViewById(R.id.titlebar)).leftExit(this);
        tvStatus = findViewById(R.id.tv_status);
        mapView = findViewById(R.id.map_view);
        findViewById(R.id.tv_appointment).setOnClickListener(v ->
                startActivity(new Intent(this, LSLaserAppointmentActivity.class).putExtra("devId", devId)));
        // Shows the status held for the device before any update arrives; the cast expects a
        // String under key "5".
        showStatus((String) DeviceManager.getInstance().getDB().getDps().get("5"));
        DeviceManager.getInstance().getDevice().registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dps) {
                JSONObject values;
                try {
                    // A payload that is not a JSON object is ignored.
                    values = new JSONObject(dps);
                } catch (Exception e) {
                    return;
                }
                if (values.has("5")) showStatus(values.optString("5"));
                // The raw value of point "32" is posted as is; subscribers parse it.
                if (values.has("32")) EventBus.getDefault().post(new LSLaserAppointEvent(values.optString("32")));
            }

            @Override
            public void onRemoved(String id) {
                // The screen closes when the device is removed.
                finish();
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
            }
        });
        p2p = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperP2PInstance(devId);
        p2p.connectDeviceByP2P(new P2PCallback() {
            @Override
            public void onSuccess() {
                // Observing starts only after the connection succeeds; the callback for this
                // step's own result does nothing.
                p2p.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeStill, new P2PCallback(), new SweeperP2PDataCallback() {
                    @Override
                    public void receiveData(int type, SweeperP2PBean bean) {
                        // Only type 0 is handled; its bytes are decoded as UTF-8 JSON.
                        if (type == 0) showMap(new String(bean.getData(), StandardCharsets.UTF_8));
                    }

                    @Override
                    public void onFailure(int errorCode) {
                    }
                });
            }
        });
    }

    private void showStatus(String status) {
        // laser_status_values and laser_status_names are parallel arrays: the value's index picks
        // the name, and an unknown value is shown raw, with null shown as "null".
        int i = Arrays.asList(getResources().getStringArray(R.array.laser_status_values)).indexOf(status);
        tvStatus.setText(i < 0 ? String.valueOf(status) : getResources().getStringArray(R.array.laser_status_names)[i]);
    }

    private void showMap(String json) {
        VisualMapBean map = new Gson().fromJson(json, VisualMapBean.class);
        // Rooms are replaced, not merged, so the list matches only the latest map; a map without a
        // room list leaves it empty.
        roomData.clear();
        if (map.getRoomPropertiesList() != null) {
            for (VisualMapBean.RoomPropertiesListBean room : map.getRoomPropertiesList()) {
                roomData.add(new LaserMapBean.AutoAreaValue(room.getRoomId(), room.getRoomName()));
            }
        }
        mapView.setMap(map);
    }

    @Override
    protected void onDestroy() {
        p2p.onDestroyP2P();
        mapView.getMapView().stopThread();
        // getDevice returns null when no device id is saved, so the listener is removed only while
        // a handle exists.
        if (DeviceManager.getInstance().getDevice() != null) DeviceManager.getInstance().getDevice().unRegisterDevListener();
        super.onDestroy();
    }

    /** A P2P step that needs nothing more than its answer. */
    private static class P2PCallback implements SweeperP2PCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int errorCode) {
        }
    }
}
