package com.melrovel.robotvacuum.aws;

import com.melrovel.robotvacuum.activity.MachineActivity;

/** SKELETON (shell helper; delete when the mower helper brings src/main/java/.../aws/CropperActivity.java into the build). */
public class CropperActivity extends MachineActivity {
}
