package com.melrovel.robotvacuum.lslaser;

import com.melrovel.robotvacuum.activity.MachineActivity;

/** SKELETON (shell helper, to be replaced by the laser helper's version). */
public class LSLaserDeviceActivity extends MachineActivity {
}
