/*
 * Serves the sweeper kit from the maps in Cloud. getManager hands out one shared Kit for
 * IThingSweeperKitSdk and null for any other type. The answers these methods build are handed to
 * Cloud.post rather than called directly. Clean records are paged by clamping offset and offset +
 * limit to the list's size, so offset 5 and limit 10 over 8 records gives records 5 to 7. A P2P
 * link must connect while its device is visible and online before it can observe. Observing
 * registers the data callback in Cloud.p2pObservers and replays the stored pieces, and
 * onDestroyP2P removes that callback again.
 */
package com.calverex.smart.optimus.sdk;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.IThingSweeper;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingFileDownload;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Cloud;

/**
 * Stand-in for the device-cloud SDK's kit registry (com.calverex.smart, not served): it serves the
 * sweeper kit (cloud files and config, clean records, the P2P map stream, voice packs) over the
 * in-memory cloud of standin.Cloud; answers come on the main thread.
 */
public final class ThingOptimusSdk {
    private static final Kit KIT = new Kit();

    private ThingOptimusSdk() {
    }

    /** The kit of that type, or null for a kit this app does not have. */
    public static <T> T getManager(Class<T> type) {
        return type == IThingSweeperKitSdk.class ? type.cast(KIT) : null;
    }

    static final class Kit implements IThingSweeperKitSdk {
        private final Sweeper sweeper = new Sweeper();

        @Override
        public IThingSweeper getSweeperInstance() {
            return sweeper;
        }

        @Override
        public IThingSweeperP2P getSweeperP2PInstance(String devId) {
            return new P2P(devId);
        }

        /** The voice packs for the device's product. */
        @Override
        public IThingFileDownload newFileDownloadInstance(String devId) {
            return cb -> {
                DeviceBean d = ThingHomeSdk.device(devId, cb::onError);
                if (d == null) return;
                ArrayList<SweeperFileListInfoBean> list = new ArrayList<>(Cloud.voiceFiles.getOrDefault(d.productId, new ArrayList<>()));
                Cloud.post(() -> cb.onSuccess(list));
            };
        }
    }

    static final class Sweeper implements IThingSweeper {
        @Override
        public void initCloudConfig(String devId, IThingCloudConfigCallback cb) {
            updateCloudConfig(devId, cb);
        }

        /** The device's cloud storage: answers the bucket its files are kept in. */
        @Override
        public void updateCloudConfig(String devId, IThingCloudConfigCallback cb) {
            if (ThingHomeSdk.device(devId, cb::onConfigError) != null) Cloud.post(() -> cb.onConfigSuccess(Cloud.BUCKET));
        }

        @Override
        public void getSweeperByteData(String bucket, String path, IThingByteDataListener l) {
            byte[] data = Cloud.files.get(bucket + "/" + path);
            if (data == null) Cloud.post(() -> l.onFailure(404, "File not found: " + bucket + "/" + path));
            else Cloud.post(() -> l.onSweeperByteData(data));
        }

        @Override
        public String getCloudFileUrl(String bucket, String path) {
            return "https://files.cloud.invalid/" + bucket + "/" + path;
        }

        @Override
        public void getSweeperHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> cb) {
            if (ThingHomeSdk.device(devId, cb::onError) == null) return;
            List<SweeperHistoryBean> all = Cloud.records.getOrDefault(devId, new ArrayList<>());
            SweeperHistory h = new SweeperHistory();
            h.datas.addAll(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
            Cloud.post(() -> cb.onSuccess(h));
        }

        @Override
        public void deleteSweeperHistoryData(String devId, List<String> ids, IThingDelHistoryCallback cb) {
            if (ThingHomeSdk.device(devId, cb::onError) == null) return;
            Cloud.records.getOrDefault(devId, new ArrayList<>()).removeIf(r -> ids.contains(String.valueOf(r.id)));
            Cloud.post(cb::onSuccess);
        }

        @Override
        public void onDestroy() {
        }
    }

    /** The P2P link: once observed, the device's stored map data and each new piece arrive. */
    static final class P2P implements IThingSweeperP2P {
        private final String devId;
        private volatile boolean connected;
        private volatile SweeperP2PDataCallback observer;

        P2P(String devId) {
            this.devId = devId;
        }

        @Override
        public void connectDeviceByP2P(SweeperP2PCallback cb) {
            DeviceBean d = Cloud.visible(devId);
            connected = d != null && d.getIsOnline();
            Cloud.post(connected ? cb::onSuccess : () -> cb.onFailure(-3));
        }

        @Override
        public void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback cb, SweeperP2PDataCallback data) {
            if (!connected) {
                Cloud.post(() -> cb.onFailure(-1));
                return;
            }
            observer = data;
            Cloud.p2pObservers.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(data);
            Cloud.post(cb::onSuccess);
            for (Map.Entry<Integer, byte[]> e : Cloud.p2p.getOrDefault(devId, new java.util.HashMap<>()).entrySet()) {
                SweeperP2PBean bean = new SweeperP2PBean(e.getKey(), e.getValue());
                Cloud.post(() -> data.receiveData(bean.getType(), bean));
            }
        }

        @Override
        public void onDestroyP2P() {
            connected = false;
            List<SweeperP2PDataCallback> list = Cloud.p2pObservers.get(devId);
            if (list != null) list.remove(observer);
            observer = null;
        }
    }
}
