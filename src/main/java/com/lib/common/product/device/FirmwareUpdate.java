/*
 * Decides whether a firmware upgrade may start, based on battery level and charging state read
 * from device data points, and shows a toast explaining any refusal. The overload that takes only
 * a context reads the battery and work status through DpHelper and delegates to the three-argument
 * overload. That overload picks a threshold rule by the current device's product id from
 * DeviceManager. A lazily created singleton gives shared access, and the class holds no other
 * state.
 */
package com.lib.common.product.device;

import android.content.Context;

import com.lib.common.R;
import com.lib.common.util.ToastUtil;

/**
 * 产品OTA 判断电量是否支持升级
 */
public class FirmwareUpdate {



    private static FirmwareUpdate firmwareUpdate;

    /**
     * Creates the shared instance on first call, checking a second time inside the class lock so
     * two threads racing past the first check do not both construct one.
     */
    public static FirmwareUpdate getInstance() {
        if (null == firmwareUpdate) {
            synchronized (FirmwareUpdate.class) {
                if (null == firmwareUpdate) {
                    firmwareUpdate = new FirmwareUpdate();
                }
            }
        }
        return firmwareUpdate;
    }

    public boolean isUpdateFirmware(Context context) {
        int nowPwr = DpHelper.getDpBattery();
        // A battery reading of -1 is refused with the plain low-power tip before any product rule
        // runs.
        if (nowPwr == -1) {
            ToastUtil.showToast(context, context.getString(R.string.upgrade_low_power_tip));
            return false;
        }
        String workStatus = DpHelper.getDpWorkStatus();
        // A finished charge counts as charging, so a robot resting on a full dock still passes the
        // rules that require charging.
        boolean isCharging = WorkStatusManager.isCharging(workStatus) || WorkStatusManager.isChargeDone(workStatus);
        return isUpdateFirmware(nowPwr, isCharging, context);
    }


    /**
     * Returns true when the upgrade may proceed. Each case group either returns directly or breaks
     * to the final return true, and every refusal shows a toast first. Groups differ in whether
     * charging is required, in the threshold, and in whether the bound is inclusive.
     */
    public boolean isUpdateFirmware(int power, boolean isCharging, Context context) {
        switch (DeviceManager.getInstance().getDeviceBean().getProductId()) {
            // This product id has no battery check and always reaches the final return true.
            case "dbvp2zzk":
                break;

            case "uvaqdzto6gmxuum6":
            case "oxitqvseioltzqd7":
            case "mxvseuxn6aqbjlal":
            case "vafanie76hx8ynoi":
            case "akrj7orrkbme8s4p":
            case "lm5rec8u3rssdi4n":
            case "kgrfm19jtv2udkxi":
            case "6s0n2sel0ds0ogsz":
            case "lqtjhdbwa1ditkeo":
                //未充电时电量需不低于 50%
                if (!isCharging && power < 50) {
                    ToastUtil.showToast(context, context.getString(R.string.upgrade_low_power_tip));
                    return false;
                }
                break;

            case "22unklclhjapexzd":
            case "dzzuh68wyutov47w":
            case "unm2ycdc4dkvp88u":
            case "smbtumy6wargryji":
            case "fubmhiptao0c1flw":
            case "bbuijuxlnfrwaslo":
                //充电且电量不低于15%
                if (isCharging && power >= 15) {
                    return true;
                } else {
                    ToastUtil.showToast(context, String.format(context.getString(R.string.upgrade_low_power_15_tip), "15%"));
                    return false;
                }
            case "aouenckfi9imaa3u":
            case "zaaquepansmmflcg":
            case "vdafrj29iygfihbj":
            case "vjtlevniuusnpm5s":
            case "kasul3b1bwsbvech":
                //充电大于15%
                if (isCharging && power > 15) {
                    return true;
                } else {
                    ToastUtil.showToast(context, String.format(context.getString(R.string.upgrade_low_power_15_tip), "15%"));
                    return false;
                }
            case "7gtdyxrhn7sqp2cx":
            case "yqqennclg7nxrz9b":
                if (!isCharging && power < 50) {
                    ToastUtil.showToast(context, context.getString(R.string.upgrade_low_power_tip));
                    return false;
                } else {
                    return true;
                }
            case "qursqm2svx1d3arc":
            case "n7kaiotjmya0mtji":
            case "vp64smftczbsdfaq":
            case "m8w27layzvvvkdmd":
            case "fe2oyca7kq3mddkd":
            case "yewle4paa521kn7d":
            case "lpzcyevhtkhi1us8":
            case "huadurqaglank4ys":
            case "rsmzweppvvf4jbf4":
            case "yayntlw7wwkazcap":
                if (isCharging && power >= 30) {
                    return true;
                } else {
                    // The 15% tip string is reused as a template with the percentage filled in,
                    // here "30%".
                    ToastUtil.showToast(context, String.format(context.getString(R.string.upgrade_low_power_15_tip), "30%"));
                    return false;
                }
            case "xmh482xzajuxc9hd":
            case "hozq1ge9ab6lakmh":
            case "wep4ayynsktfkt1f":
            case "yjl8ck129i1czsqx":
            case "dmat0kzqgskfu1re":
            case "bpwufv2kw3hlbcvq":
            case "vtncb8vzcqrpfnyd":
            case "b5gj3pksa5fuemvq":
            case "55fr7ccfvmtjbsmb":
            case "dbpd77jmyp2ydxyl":
            case "qfpljn93jqq9loyx":
            case "dmkv0kjlykfih7ah":
            case "zepzbsufhf5augi1":
            case "lequtrnbkzoozzmt":
            case "gx2balzfymhxsqcx":
            case "6to7bbw9ugem0n2j":
            case "ujsktlx1wwpk44tq":
            case "j1iovqfstz2szcok":
            case "tvz1tjr8amrw1kmd":
            case "drismz0ghfozngud":
            case "jgxlaunvjwaddfjr":
            case "vxe5z9jqj4k7c0qc":
            case "xsbkahl0q19ou64p":
            case "jmvavj3ol6sno6bi":
                //充电状态并且电量不低于20%可以升级
                if (isCharging && power >= 20) {
                    return true;
                } else {
                    ToastUtil.showToast(context, String.format(context.getString(R.string.upgrade_low_power_15_tip), "20%"));
                    return false;
                }
            default:
                // Any product id not listed falls back to the 50% rule, which applies only when
                // not charging.
                if (!isCharging && power < 50) {
                    ToastUtil.showToast(context, context.getString(R.string.upgrade_low_power_tip));
                    return false;
                }
                break;
        }
        return true;
    }
}
