package com.calverex.smart.home.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.sweeper.IThingSweeper;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MessageBean;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.Timer;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Cloud;

/**
 * Stand-in for the device-cloud SDK (com.calverex.smart, not served): its entry point, over the
 * in-memory cloud of standin.Cloud. Users, homes, devices and their data points, shares, timers,
 * messages; every answer comes on the main thread, errors as onError(code, message).
 */
public final class ThingHomeSdk {
    private static final UserApi USER = new UserApi();
    private static final HomeManager HOMES = new HomeManager();
    private static final DataApi DATA = new DataApi();
    private static final ShareApi SHARES = new ShareApi();
    private static final TimerApi TIMERS = new TimerApi();
    private static final MessageApi MESSAGES = new MessageApi();

    /** An onError(code, message) of any callback. */
    public interface Err {
        void on(String code, String message);
    }

    private ThingHomeSdk() {
    }

    /** Called by the Application on start: the cloud is reset and loaded from its seed. */
    public static void init(Application app) {
        Cloud.load();
    }

    public static UserApi getUserInstance() {
        return USER;
    }

    public static HomeManager getHomeManagerInstance() {
        return HOMES;
    }

    public static HomeApi newHomeInstance(long homeId) {
        return new HomeApi(homeId);
    }

    public static DataApi getDataInstance() {
        return DATA;
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    public static ShareApi getDeviceShareInstance() {
        return SHARES;
    }

    public static TimerApi getTimerInstance() {
        return TIMERS;
    }

    public static MessageApi getMessageInstance() {
        return MESSAGES;
    }

    public static IThingSweeper getSweeperInstance() {
        return ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
    }

    public static void err(Err e, String code, String message) {
        Cloud.post(() -> e.on(code, message));
    }

    static boolean signedIn(Err e) {
        if (Cloud.current != null) return true;
        err(e, "USER_NOT_LOGIN", "You are not signed in");
        return false;
    }

    /** The signed-in user's device, or null after an error. */
    public static DeviceBean device(String devId, Err e) {
        DeviceBean b = Cloud.visible(devId);
        if (b == null && signedIn(e)) err(e, "DEVICE_NOT_FOUND", "This device does not exist");
        return b;
    }

    /** The signed-in user's own (not shared) device, or null after an error. */
    static DeviceBean owned(String devId, Err e) {
        DeviceBean b = device(devId, e);
        if (b == null || !b.isShare) return b;
        err(e, "PERMISSION_DENIED", "Only the device's owner can do this");
        return null;
    }

    /** The user account: sign-in, profile, avatar, password, log out, account deletion. */
    public static final class UserApi {
        public void login(String account, String password, ILoginCallback cb) {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                err(cb::onError, "PARAM_EMPTY", "Enter your account and password");
            } else if (!password.equals(Cloud.passwords.get(account))) {
                err(cb::onError, "USER_PASSWD_WRONG", "Wrong account or password");
            } else {
                Cloud.current = account;
                User u = Cloud.user();
                Cloud.post(() -> cb.onSuccess(u));
            }
        }

        public boolean isLogin() {
            return Cloud.current != null;
        }

        public User getUser() {
            return Cloud.user();
        }

        public void logout(ILogoutCallback cb) {
            if (!signedIn(cb::onError)) return;
            Cloud.current = null;
            Cloud.post(cb::onSuccess);
        }

        /** Deletes the account with its homes and devices, and signs out. */
        public void cancelAccount(IResultCallback cb) {
            if (!signedIn(cb::onError)) return;
            String me = Cloud.current;
            for (Cloud.Home h : new ArrayList<>(Cloud.homes.values())) {
                if (!h.owner.equals(me)) continue;
                for (String devId : new ArrayList<>(h.devIds)) Cloud.removeDevice(devId);
                Cloud.homes.remove(h.homeId);
            }
            for (List<String> s : Cloud.shares.values()) s.remove(me);
            Cloud.users.remove(me);
            Cloud.passwords.remove(me);
            Cloud.messages.remove(me);
            Cloud.current = null;
            Cloud.post(cb::onSuccess);
        }

        /** The picture becomes the user's head picture (headPic holds its path). */
        public void uploadUserAvatar(File file, IBooleanCallback cb) {
            if (!signedIn(cb::onError)) return;
            if (file == null || !file.isFile()) {
                err(cb::onError, "FILE_NOT_FOUND", "The picture file does not exist");
                return;
            }
            Cloud.user().headPic = file.getAbsolutePath();
            Cloud.post(cb::onSuccess);
        }

        public void updateNickName(String name, IResultCallback cb) {
            if (!signedIn(cb::onError)) return;
            if (TextUtils.isEmpty(name)) {
                err(cb::onError, "PARAM_EMPTY", "Enter a nickname");
                return;
            }
            Cloud.user().nickName = name;
            Cloud.post(cb::onSuccess);
        }

        public void resetPassword(String oldPassword, String newPassword, IResultCallback cb) {
            if (!signedIn(cb::onError)) return;
            if (oldPassword == null || !oldPassword.equals(Cloud.passwords.get(Cloud.current))) {
                err(cb::onError, "USER_PASSWD_WRONG", "The current password is wrong");
            } else if (TextUtils.isEmpty(newPassword)) {
                err(cb::onError, "PARAM_EMPTY", "Enter a new password");
            } else {
                Cloud.passwords.put(Cloud.current, newPassword);
                Cloud.post(cb::onSuccess);
            }
        }

        /** Fetches the profile again (it is always current here). */
        public void updateUserInfo(IResultCallback cb) {
            if (signedIn(cb::onError)) Cloud.post(cb::onSuccess);
        }
    }

    /** The signed-in user's homes. */
    public static final class HomeManager {
        public void queryHomeList(IThingGetHomeListCallback cb) {
            if (!signedIn(cb::onError)) return;
            List<HomeBean> list = new ArrayList<>();
            for (Cloud.Home h : Cloud.homes.values()) if (h.owner.equals(Cloud.current)) list.add(bean(h));
            Cloud.post(() -> cb.onSuccess(list));
        }

        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback cb) {
            if (!signedIn(cb::onError)) return;
            if (TextUtils.isEmpty(name)) {
                err(cb::onError, "PARAM_EMPTY", "Enter a home name");
                return;
            }
            Cloud.Home h = new Cloud.Home();
            h.homeId = Cloud.newId();
            h.name = name;
            h.owner = Cloud.current;
            Cloud.homes.put(h.homeId, h);
            HomeBean b = bean(h);
            Cloud.post(() -> cb.onSuccess(b));
            for (IThingHomeChangeListener l : Cloud.homeListeners) Cloud.post(() -> l.onHomeAdded(h.homeId));
        }

        public void registerThingHomeChangeListener(IThingHomeChangeListener l) {
            Cloud.homeListeners.add(l);
        }

        public void unRegisterThingHomeChangeListener(IThingHomeChangeListener l) {
            Cloud.homeListeners.remove(l);
        }
    }

    static HomeBean bean(Cloud.Home h) {
        HomeBean b = new HomeBean();
        b.homeId = h.homeId;
        for (String id : h.devIds) b.deviceList.add(Cloud.visible(id));
        b.sharedDeviceList.addAll(Cloud.sharedWithCurrent());
        return b;
    }

    /** One home: its detail (own devices and the devices shared with the user) and its events. */
    public static final class HomeApi {
        private final long homeId;

        HomeApi(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(IThingHomeResultCallback cb) {
            if (!signedIn(cb::onError)) return;
            Cloud.Home h = Cloud.homes.get(homeId);
            if (h == null || !h.owner.equals(Cloud.current)) {
                err(cb::onError, "HOME_NOT_FOUND", "This home does not exist");
                return;
            }
            HomeBean b = bean(h);
            Cloud.post(() -> cb.onSuccess(b));
        }

        public void registerHomeStatusListener(IThingHomeStatusListener l) {
            Cloud.homeStatusListeners.computeIfAbsent(homeId, k -> new CopyOnWriteArrayList<>()).add(l);
        }

        public void unRegisterHomeStatusListener(IThingHomeStatusListener l) {
            List<IThingHomeStatusListener> list = Cloud.homeStatusListeners.get(homeId);
            if (list != null) list.remove(l);
        }
    }

    /** The signed-in user's device data, as the cloud last had it. */
    public static final class DataApi {
        public DeviceBean getDeviceBean(String devId) {
            return Cloud.visible(devId);
        }
    }

    /** A device handle: publishDps stores the values and the device reports them back. */
    static final class Device implements IThingDevice {
        private final String devId;
        private IDevListener listener;

        Device(String devId) {
            this.devId = devId;
        }

        @Override
        public void registerDevListener(IDevListener l) {
            unRegisterDevListener();
            listener = l;
            Cloud.devListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(l);
        }

        @Override
        public void unRegisterDevListener() {
            List<IDevListener> list = Cloud.devListeners.get(devId);
            if (list != null) list.remove(listener);
            listener = null;
        }

        @Override
        public void publishDps(String dps, IResultCallback cb) {
            Err e = cb != null ? cb::onError : (c, m) -> { };
            DeviceBean b = device(devId, e);
            if (b == null) return;
            if (!b.getIsOnline()) {
                err(e, "DEVICE_OFFLINE", "The device is offline");
                return;
            }
            Map<String, Object> values;
            try {
                values = Cloud.dps(dps);
            } catch (Exception ex) {
                err(e, "PARAM_ILLEGAL", "Bad data point values: " + dps);
                return;
            }
            if (cb != null) Cloud.post(cb::onSuccess);
            Cloud.publish(devId, values);
        }

        @Override
        public void renameDevice(String name, IResultCallback cb) {
            DeviceBean b = owned(devId, cb::onError);
            if (b == null) return;
            if (TextUtils.isEmpty(name)) {
                err(cb::onError, "PARAM_EMPTY", "Enter a device name");
                return;
            }
            b.name = name;
            Cloud.post(cb::onSuccess);
            for (IDevListener l : Cloud.listeners(devId)) {
                Cloud.post(() -> l.onDevInfoUpdate(devId));
            }
            Cloud.homeChanged(Cloud.homeOf(devId).homeId);
        }

        @Override
        public void removeDevice(IResultCallback cb) {
            if (owned(devId, cb::onError) == null) return;
            Cloud.post(cb::onSuccess);
            Cloud.removeDevice(devId);
        }

        /** The device is wiped and unbound, so it leaves the cloud as a removal does. */
        @Override
        public void resetFactory(IResultCallback cb) {
            removeDevice(cb);
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }

    /** Device sharing: the owner's share list, sharing to an account, removing shares. */
    public static final class ShareApi {
        public void queryShareUsers(String devId, IThingResultCallback<List<SharedUserInfoBean>> cb) {
            if (owned(devId, cb::onError) == null) return;
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (String account : Cloud.shares.get(devId)) list.add(shareBean(Cloud.users.get(account)));
            Cloud.post(() -> cb.onSuccess(list));
        }

        /** Shares the device with the user of that account (the country code is not needed here). */
        public void addShare(String devId, String countryCode, String account, IThingResultCallback<SharedUserInfoBean> cb) {
            if (owned(devId, cb::onError) == null) return;
            User u = TextUtils.isEmpty(account) ? null : Cloud.users.get(account);
            if (TextUtils.isEmpty(account)) {
                err(cb::onError, "PARAM_EMPTY", "Enter the account to share with");
            } else if (u == null) {
                err(cb::onError, "USER_NOT_EXIST", "No user has this account");
            } else if (account.equals(Cloud.current)) {
                err(cb::onError, "SHARE_SELF", "You cannot share a device with yourself");
            } else {
                List<String> list = Cloud.shares.get(devId);
                if (!list.contains(account)) list.add(account);
                SharedUserInfoBean b = shareBean(u);
                Cloud.post(() -> cb.onSuccess(b));
            }
        }

        public void removeShare(String devId, long memberId, IResultCallback cb) {
            if (owned(devId, cb::onError) == null) return;
            for (String account : Cloud.shares.get(devId)) {
                if (Cloud.users.get(account).uid == memberId) {
                    Cloud.shares.get(devId).remove(account);
                    Cloud.post(cb::onSuccess);
                    return;
                }
            }
            err(cb::onError, "SHARE_NOT_FOUND", "The device is not shared with this user");
        }

        /** The signed-in user gives back a device shared with them. */
        public void removeReceivedDevShare(String devId, IResultCallback cb) {
            if (!signedIn(cb::onError)) return;
            List<String> list = Cloud.shares.get(devId);
            if (list == null || !list.remove(Cloud.current)) {
                err(cb::onError, "SHARE_NOT_FOUND", "This device is not shared with you");
                return;
            }
            Cloud.post(cb::onSuccess);
            Cloud.sharedChanged();
        }

        private static SharedUserInfoBean shareBean(User u) {
            SharedUserInfoBean b = new SharedUserInfoBean();
            b.memberId = u.uid;
            b.userName = u.username;
            b.nickName = u.nickName;
            return b;
        }
    }

    /** Device timers kept by the cloud. */
    public static final class TimerApi {
        public void addTimer(ThingTimerBuilder b, IResultCallback cb) {
            if (device(b.devId, cb::onError) == null) return;
            Timer t = new Timer();
            t.timerId = String.valueOf(Cloud.newId());
            if (!fill(t, b, cb)) return;
            Cloud.timers.computeIfAbsent(b.devId, k -> new ArrayList<>()).add(t);
            Cloud.post(cb::onSuccess);
        }

        public void updateTimer(ThingTimerBuilder b, IResultCallback cb) {
            Timer t = find(b.devId, String.valueOf(b.timerId), cb);
            if (t != null && fill(t, b, cb)) Cloud.post(cb::onSuccess);
        }

        public void getTimerList(String devId, IThingDataCallback<List<Timer>> cb) {
            if (device(devId, cb::onError) == null) return;
            List<Timer> list = new ArrayList<>(Cloud.timers.getOrDefault(devId, new ArrayList<>()));
            Cloud.post(() -> cb.onSuccess(list));
        }

        public void updateTimerStatus(String devId, String timerId, TimerUpdateEnum op, IResultCallback cb) {
            Timer t = find(devId, timerId, cb);
            if (t == null) return;
            if (op == TimerUpdateEnum.DELETE) Cloud.timers.get(devId).remove(t);
            else t.status = op == TimerUpdateEnum.OPEN ? 1 : 0;
            Cloud.post(cb::onSuccess);
        }

        private static Timer find(String devId, String timerId, IResultCallback cb) {
            if (device(devId, cb::onError) == null) return null;
            for (Timer t : Cloud.timers.getOrDefault(devId, new ArrayList<>())) {
                if (t.timerId.equals(timerId)) return t;
            }
            err(cb::onError, "TIMER_NOT_FOUND", "This timer does not exist");
            return null;
        }

        private static boolean fill(Timer t, ThingTimerBuilder b, IResultCallback cb) {
            try {
                JSONObject a = new JSONObject(b.actions);
                String time = a.getString("time");
                if (!time.matches("\\d\\d:\\d\\d")) throw new IllegalArgumentException(time);
                t.time = time;
                t.value = a.getJSONObject("dps").toString();
            } catch (Exception e) {
                err(cb::onError, "PARAM_ILLEGAL", "Bad timer actions: " + b.actions);
                return false;
            }
            t.loops = b.loops;
            t.aliasName = b.aliasName;
            t.status = b.status;
            return true;
        }
    }

    /** The signed-in user's messages. */
    public static final class MessageApi {
        public void requestMessageNew(IThingDataCallback<MessageHasNew> cb) {
            if (!signedIn(cb::onError)) return;
            MessageHasNew n = new MessageHasNew();
            for (MessageBean m : Cloud.messages.getOrDefault(Cloud.current, new ArrayList<>())) {
                if (m.read) continue;
                n.alarm |= m.msgType == MessageBean.TYPE_ALARM;
                n.family |= m.msgType == MessageBean.TYPE_FAMILY;
                n.notification |= m.msgType == MessageBean.TYPE_NOTIFICATION;
            }
            Cloud.post(() -> cb.onSuccess(n));
        }

        /** All messages, newest first; once listed they count as read. */
        public void getMessageList(IThingDataCallback<List<MessageBean>> cb) {
            if (!signedIn(cb::onError)) return;
            List<MessageBean> list = new ArrayList<>(Cloud.messages.getOrDefault(Cloud.current, new ArrayList<>()));
            list.sort((a, b) -> Long.compare(b.time, a.time));
            Cloud.post(() -> cb.onSuccess(list));
            for (MessageBean m : list) m.read = true;
        }
    }
}
