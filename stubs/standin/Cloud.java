package standin;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.MessageBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device cloud behind the com.calverex.smart SDK (the maker's servers and the
 * devices on them): the cloud's in-memory state, loaded from a JSON seed (stubs/cloud-seed.json,
 * or the file named by the system property cloud.seed), and the device side for tests
 * (deviceReports, setOnline, removeDevice, putFile, addRecord, p2pData, published; a sweeper's
 * maps in SweeperMaps).
 * Callbacks and events reach the app on the main thread, as the SDK delivers them.
 */
public final class Cloud {
    /** The bucket that the cloud config names and that cloud files live in. */
    public static final String BUCKET = "robot-files";

    /** A home: its owner's account and its own devices. */
    public static final class Home {
        public long homeId;
        public String name, owner;
        public final List<String> devIds = new ArrayList<>();
    }

    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final Map<String, String> passwords = new HashMap<>();
    public static final Map<String, List<MessageBean>> messages = new HashMap<>();
    public static final Map<Long, Home> homes = new LinkedHashMap<>();
    public static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    /** devId -> accounts the device is shared with. */
    public static final Map<String, List<String>> shares = new HashMap<>();
    public static final Map<String, List<Timer>> timers = new HashMap<>();
    public static final Map<String, List<SweeperHistoryBean>> records = new HashMap<>();
    /** "bucket/path" -> bytes. */
    public static final Map<String, byte[]> files = new HashMap<>();
    /** productId -> voice packs. */
    public static final Map<String, List<SweeperFileListInfoBean>> voiceFiles = new HashMap<>();
    /** productId -> language -> key -> text. */
    public static final Map<String, Map<String, Map<String, Object>>> i18n = new HashMap<>();
    /** productIds whose texts the app has fetched (updateI18n). */
    public static final java.util.Set<String> i18nFetched = new java.util.HashSet<>();
    /** devId -> P2P stream type -> last bytes the device streamed. */
    public static final Map<String, Map<Integer, byte[]>> p2p = new HashMap<>();
    /** devId -> every dps object the app published to it, in order. */
    public static final Map<String, List<Map<String, Object>>> published = new HashMap<>();

    public static final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    public static final List<IThingHomeChangeListener> homeListeners = new CopyOnWriteArrayList<>();
    public static final Map<Long, List<IThingHomeStatusListener>> homeStatusListeners = new HashMap<>();
    public static final Map<String, List<SweeperP2PDataCallback>> p2pObservers = new ConcurrentHashMap<>();

    /** The signed-in account, or null. */
    public static String current;
    private static long nextId = 1;
    private static Handler main;

    private Cloud() {
    }

    /** Empties the cloud and loads the seed again (the SDK's init calls this on each app start). */
    public static synchronized void load() {
        for (Map<?, ?> m : new Map<?, ?>[]{users, passwords, messages, homes, devices, shares, timers,
                records, files, voiceFiles, i18n, p2p, published, devListeners,
                homeStatusListeners, p2pObservers}) {
            m.clear();
        }
        homeListeners.clear();
        i18nFetched.clear();
        current = null;
        nextId = 1000;
        SweeperMaps.saved.clear();
        File f = new File(System.getProperty("cloud.seed", "stubs/cloud-seed.json"));
        if (!f.isFile()) return;
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            Gson gson = new Gson();
            JSONArray us = seed.getJSONArray("users");
            for (int i = 0; i < us.length(); i++) {
                JSONObject u = us.getJSONObject(i);
                User user = gson.fromJson(u.toString(), User.class);
                user.uid = i + 1;
                users.put(user.username, user);
                passwords.put(user.username, u.getString("password"));
                messages.put(user.username, gson.fromJson(u.optJSONArray("messages") == null ? "[]"
                        : u.getJSONArray("messages").toString(), new TypeToken<List<MessageBean>>() {
                }.getType()));
            }
            JSONObject products = seed.getJSONObject("products");
            for (Iterator<String> it = products.keys(); it.hasNext(); ) {
                String pid = it.next();
                JSONObject p = products.getJSONObject(pid);
                voiceFiles.put(pid, gson.fromJson(p.optJSONArray("voiceFiles") == null ? "[]"
                        : p.getJSONArray("voiceFiles").toString(), new TypeToken<List<SweeperFileListInfoBean>>() {
                }.getType()));
                i18n.put(pid, (Map) plain(p.optJSONObject("i18n") == null ? new JSONObject() : p.getJSONObject("i18n")));
            }
            JSONArray hs = seed.getJSONArray("homes");
            for (int i = 0; i < hs.length(); i++) {
                JSONObject h = hs.getJSONObject(i);
                Home home = new Home();
                home.homeId = h.getLong("homeId");
                home.name = h.getString("name");
                home.owner = h.getString("owner");
                homes.put(home.homeId, home);
                nextId = Math.max(nextId, home.homeId + 1);
                JSONArray ds = h.getJSONArray("devices");
                for (int j = 0; j < ds.length(); j++) {
                    JSONObject d = ds.getJSONObject(j);
                    JSONObject p = products.getJSONObject(d.getString("productId"));
                    DeviceBean b = new DeviceBean();
                    b.devId = d.getString("devId");
                    b.name = d.getString("name");
                    b.productId = d.getString("productId");
                    b.productVer = p.optString("productVer", "1.0.0");
                    b.schema = p.getJSONArray("schema").toString();
                    b.i18nTime = p.optLong("i18nTime");
                    b.uuid = d.optString("uuid", b.devId);
                    b.ip = d.optString("ip");
                    b.mac = d.optString("mac");
                    b.timezoneId = d.optString("timezoneId");
                    b.setIsOnline(d.optBoolean("online"));
                    b.getDps().putAll((Map) plain(d.getJSONObject("dps")));
                    devices.put(b.devId, b);
                    home.devIds.add(b.devId);
                    shares.put(b.devId, (List) plain(d.optJSONArray("sharedWith") == null ? new JSONArray() : d.getJSONArray("sharedWith")));
                }
            }
            SweeperMaps.load(seed.optJSONObject("maps"));
        } catch (Exception e) {
            throw new IllegalStateException("cloud seed " + f + ": " + e, e);
        }
    }

    private static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new LinkedHashMap<>();
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, plain(o.get(k)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(plain(((JSONArray) v).get(i)));
            return l;
        }
        return v == JSONObject.NULL ? null : v;
    }

    /** Turns a dps JSON text into a map of plain values. */
    public static Map<String, Object> dps(String json) throws Exception {
        return (Map<String, Object>) plain(new JSONObject(json));
    }

    public static synchronized long newId() {
        return nextId++;
    }

    /** Runs r on the main thread, after the current call returns. */
    public static void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    public static User user() {
        return current == null ? null : users.get(current);
    }

    public static Home homeOf(String devId) {
        for (Home h : homes.values()) if (h.devIds.contains(devId)) return h;
        return null;
    }

    public static String ownerOf(String devId) {
        Home h = homeOf(devId);
        return h == null ? null : h.owner;
    }

    /** The device as the signed-in user sees it (isShare set), or null if it is not theirs. */
    public static DeviceBean visible(String devId) {
        DeviceBean b = devices.get(devId);
        if (b == null || current == null) return null;
        if (current.equals(ownerOf(devId))) {
            b.isShare = false;
        } else if (shares.get(devId).contains(current)) {
            b.isShare = true;
        } else {
            return null;
        }
        return b;
    }

    public static List<DeviceBean> sharedWithCurrent() {
        List<DeviceBean> l = new ArrayList<>();
        for (String id : devices.keySet()) {
            if (current != null && shares.get(id).contains(current)) l.add(visible(id));
        }
        return l;
    }

    /** A copy of the device's listeners. */
    public static List<IDevListener> listeners(String devId) {
        List<IDevListener> l = devListeners.get(devId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /**
     * The app published dps to the device: the device takes the values and reports them back; a
     * sweeper set going or stopped by its clean switch reports its work status with them, and a
     * part reset ("x_reset" true) reports the part's full life ("x_life" at its max).
     */
    public static void publish(String devId, Map<String, Object> dps) {
        published.computeIfAbsent(devId, k -> new ArrayList<>()).add(dps);
        Map<String, Object> report = new LinkedHashMap<>(dps);
        String cleanSwitch = dpId(devId, "clean_switch"), status = dpId(devId, "status");
        if (status != null && dps.get(cleanSwitch) instanceof Boolean) {
            report.put(status, (Boolean) dps.get(cleanSwitch) ? "cleaning" : "paused");
        }
        for (String dp : dps.keySet()) {
            JSONObject reset = schemaEntry(devId, "id", dp);
            JSONObject life = reset == null || !Boolean.TRUE.equals(dps.get(dp)) ? null
                    : schemaEntry(devId, "code", reset.optString("code").replace("_reset", "_life"));
            if (life != null && reset.optString("code").endsWith("_reset")) {
                report.put(life.optString("id"), life.optJSONObject("property").optInt("max"));
            }
        }
        deviceReports(devId, report);
        Object frame = dps.get(dpId(devId, "command_trans"));
        if (frame instanceof String) SweeperMaps.command(devId, (String) frame);
    }

    /** The device's schema entry whose field (as text) is value, or null. */
    private static JSONObject schemaEntry(String devId, String field, String value) {
        try {
            JSONArray schema = new JSONArray(devices.get(devId).schema);
            for (int i = 0; i < schema.length(); i++) {
                if (value.equals(schema.getJSONObject(i).optString(field))) return schema.getJSONObject(i);
            }
        } catch (Exception e) {
            // no schema: no such data point
        }
        return null;
    }

    /** The id (as text) of the device's data point with that code, or null. */
    public static String dpId(String devId, String code) {
        JSONObject dp = schemaEntry(devId, "code", code);
        return dp == null ? null : dp.optString("id");
    }

    /** The device reports data point values: stored, then sent to its listeners as JSON. */
    public static void deviceReports(String devId, Map<String, Object> dps) {
        DeviceBean b = devices.get(devId);
        if (b == null) return;
        b.getDps().putAll(dps);
        String json = new JSONObject(dps).toString();
        for (IDevListener l : listeners(devId)) post(() -> l.onDpUpdate(devId, json));
    }

    /** Every dps object the app published to the device, in order. */
    public static List<Map<String, Object>> published(String devId) {
        List<Map<String, Object>> l = published.get(devId);
        return l == null ? new ArrayList<>() : l;
    }

    /** The device goes online or offline. */
    public static void setOnline(String devId, boolean online) {
        DeviceBean b = devices.get(devId);
        if (b == null) return;
        b.setIsOnline(online);
        for (IDevListener l : listeners(devId)) post(() -> l.onStatusChanged(devId, online));
        Home h = homeOf(devId);
        for (IThingHomeStatusListener l : homeStatus(h)) post(() -> l.onDeviceStatusChanged(devId, online));
    }

    /** The device leaves the cloud (removed, reset or unbound): its listeners and homes are told. */
    public static void removeDevice(String devId) {
        Home h = homeOf(devId);
        if (devices.remove(devId) == null) return;
        List<String> sharedTo = shares.remove(devId);
        timers.remove(devId);
        if (h != null) h.devIds.remove(devId);
        for (IDevListener l : listeners(devId)) post(() -> l.onRemoved(devId));
        devListeners.remove(devId);
        for (IThingHomeStatusListener l : homeStatus(h)) post(() -> l.onDeviceRemoved(devId));
        if (h != null && h.owner.equals(current)) homeChanged(h.homeId);
        if (current != null && sharedTo.contains(current)) sharedChanged();
    }

    private static List<IThingHomeStatusListener> homeStatus(Home h) {
        List<IThingHomeStatusListener> l = h == null ? null : homeStatusListeners.get(h.homeId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    public static void homeChanged(long homeId) {
        for (IThingHomeChangeListener l : homeListeners) post(() -> l.onHomeInfoChanged(homeId));
    }

    public static void sharedChanged() {
        List<DeviceBean> list = sharedWithCurrent();
        for (IThingHomeChangeListener l : homeListeners) post(() -> l.onSharedDeviceList(list));
    }

    /** Stores a file in the cloud's storage. */
    public static void putFile(String bucket, String path, byte[] bytes) {
        files.put(bucket + "/" + path, bytes);
    }

    /**
     * The device uploads a clean record. extend is "_"-separated: index 1 and 2 the start time
     * fields, 3 the duration in minutes, 4 the area. Returns the record's id.
     */
    public static long addRecord(String devId, String extend, String bucket, String file) {
        SweeperHistoryBean r = new SweeperHistoryBean();
        r.id = newId();
        r.extend = extend;
        r.bucket = bucket;
        r.file = file;
        records.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, r);
        return r.id;
    }

    /** The device streams map data over P2P (type 0 map, 1 path); observers get it at once. */
    public static void p2pData(String devId, int type, byte[] bytes) {
        p2p.computeIfAbsent(devId, k -> new HashMap<>()).put(type, bytes);
        List<SweeperP2PDataCallback> obs = p2pObservers.get(devId);
        if (obs == null) return;
        for (SweeperP2PDataCallback o : obs) post(() -> o.receiveData(type, new SweeperP2PBean(type, bytes)));
    }
}
