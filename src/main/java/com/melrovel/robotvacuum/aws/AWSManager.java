package com.melrovel.robotvacuum.aws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.melrovel.robotvacuum.activity.cropper.bean.MowDelayTime;
import com.melrovel.robotvacuum.activity.cropper.bean.RainCtlBean;
import com.melrovel.robotvacuum.bean.CleanArea;
import com.melrovel.robotvacuum.bean.CleanTime;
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

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * The mowers' MQTT link: sends commands and turns what a mower reports into EventBus beans.
 * <p>
 * Topics (SN = the mower's sn, also its thing name):
 * <ul>
 * <li>mower/SN/cmd, app to mower: {"cmd":NAME} or {"cmd":NAME,"value":V}. NAME is start, pause,
 * resume, point (spot mowing), dock, stopDock, heart (every 3 s while the mower screen is open),
 * allPath (send every path segment again), localTime (V = LocalTimeBean), appointment
 * (V = {"value":[...]}), pin (V = "dddd"), rainerCtl (V = 0/1) or mowDelayTime (V = minutes).</li>
 * <li>mower/SN/event, mower to app: an object of reported keys (below).</li>
 * <li>$aws/things/SN/shadow/name/property/update/accepted, shadow service to app:
 * {"state":{"reported":{...}}} once the mower has updated its "property" shadow.</li>
 * </ul>
 * Both arrive at parseData, as the shadow's state.reported does when the mower screen opens. Keys:
 * mode -> WorkStatusBean, elec -> ElectricityBean, mowingProgress -> ProgressBean, mowingArea ->
 * CleanArea, safetyTrigger -> SafteBean, fault -> CropperFalultBean, appointment ->
 * CropperAppointBean, rainerCtl -> RainCtlBean, mowDelayTime -> MowDelayTime, and the event-only
 * keys curPath (Base64 path packet) -> CropperPathBean, mapId (the map changed) -> DeviceIdBean,
 * pathReset -> CookBean, pinReset (PIN reset done) -> CleanTime, unbind -> RefreshBean. Messages of
 * a mower other than the one given to setSn are not posted.
 */
public class AWSManager {
    private static AWSManager sInstance;
    private final AWSIotMqttManager mMqttManager = new AWSIotMqttManager(UUID.randomUUID().toString(), AWSConstant.IOT_ENDPOINT);
    private volatile String mSn;

    public static synchronized AWSManager getInstance() {
        if (sInstance == null) {
            sInstance = new AWSManager();
        }
        return sInstance;
    }

    public AWSIotMqttManager getMQTTManager() {
        return mMqttManager;
    }

    /** The mower whose messages are posted to the screens. */
    public void setSn(String sn) {
        mSn = sn;
    }

    /** Subscribes to the mower's events and its shadow's accepted updates; bean is its shadow as read. */
    public void subscribeAllTopic(final String sn, AWSDeviceBean bean) {
        mMqttManager.subscribeToTopic("mower/" + sn + "/event", AWSIotMqttQos.QOS1,
                (topic, data) -> onMessage(sn, JSON.parseObject(new String(data, StandardCharsets.UTF_8))));
        mMqttManager.subscribeToTopic("$aws/things/" + sn + "/shadow/name/property/update/accepted", AWSIotMqttQos.QOS1,
                (topic, data) -> onMessage(sn, JSON.parseObject(new String(data, StandardCharsets.UTF_8)).getJSONObject("state").getJSONObject("reported")));
    }

    private void onMessage(String sn, JSONObject reported) {
        if (sn.equals(mSn) && reported != null) {
            parseData(reported);
        }
    }

    /** Posts one bean for each known key present. */
    public void parseData(JSONObject reported) {
        EventBus bus = EventBus.getDefault();
        if (reported.containsKey("mode")) {
            bus.post(new WorkStatusBean(reported.getString("mode")));
        }
        if (reported.containsKey("elec")) {
            bus.post(new ElectricityBean(reported.getIntValue("elec")));
        }
        if (reported.containsKey("mowingProgress")) {
            bus.post(new ProgressBean(reported.getIntValue("mowingProgress")));
        }
        if (reported.containsKey("mowingArea")) {
            bus.post(new CleanArea(reported.getIntValue("mowingArea")));
        }
        if (reported.containsKey("safetyTrigger")) {
            bus.post(new SafteBean(reported.getIntValue("safetyTrigger")));
        }
        if (reported.containsKey("fault")) {
            bus.post(new CropperFalultBean(reported.getIntValue("fault")));
        }
        if (reported.containsKey("appointment")) {
            bus.post(new CropperAppointBean(reported.getJSONObject("appointment").toJSONString()));
        }
        if (reported.containsKey("rainerCtl")) {
            bus.post(new RainCtlBean(reported.getIntValue("rainerCtl")));
        }
        if (reported.containsKey("mowDelayTime")) {
            bus.post(new MowDelayTime(reported.getIntValue("mowDelayTime")));
        }
        if (reported.containsKey("curPath")) {
            bus.post(new CropperPathBean(reported.getString("curPath")));
        }
        if (reported.containsKey("mapId")) {
            bus.post(new DeviceIdBean());
        }
        if (reported.containsKey("pathReset")) {
            bus.post(new CookBean());
        }
        if (reported.containsKey("pinReset")) {
            bus.post(new CleanTime());
        }
        if (reported.containsKey("unbind")) {
            bus.post(new RefreshBean());
        }
    }

    public void startClean(String sn) {
        send(sn, "start", null);
    }

    public void pauseClean(String sn) {
        send(sn, "pause", null);
    }

    public void resumeClean(String sn) {
        send(sn, "resume", null);
    }

    public void pointClean(String sn) {
        send(sn, "point", null);
    }

    public void startRecharge(String sn) {
        send(sn, "dock", null);
    }

    public void pauseRecharge(String sn) {
        send(sn, "stopDock", null);
    }

    public void sendHeart(String sn) {
        send(sn, "heart", null);
    }

    public void requestAllPath(String sn) {
        send(sn, "allPath", null);
    }

    public void sendLocalTime(String sn, String json) {
        send(sn, "localTime", JSON.parseObject(json));
    }

    public void sendAppointData(String sn, String json) {
        send(sn, "appointment", JSON.parseObject(json));
    }

    public void resetPinCode(String sn, String pin) {
        send(sn, "pin", pin);
    }

    public void changeRainSwitch(String sn, int rainerCtl) {
        send(sn, "rainerCtl", rainerCtl);
    }

    public void changeDelayTime(String sn, int minutes) {
        send(sn, "mowDelayTime", minutes);
    }

    private void send(String sn, String cmd, Object value) {
        JSONObject json = new JSONObject();
        json.put("cmd", cmd);
        json.put("value", value);
        mMqttManager.publishString(json.toJSONString(), "mower/" + sn + "/cmd", AWSIotMqttQos.QOS1);
    }
}
