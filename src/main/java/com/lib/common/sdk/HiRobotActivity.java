package com.lib.common.sdk;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.robotvacuum.activity.MachineActivity;

/** SKELETON (shell helper, to be replaced by the core helper's version). */
public class HiRobotActivity extends MachineActivity {
    public static void startActivity(String devId, Activity activity) {
        activity.startActivity(new Intent(activity, HiRobotActivity.class).putExtra("devId", devId));
    }

    public static void setOffLineActivity(Class<?> cls) {
    }
}
