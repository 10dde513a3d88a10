package com.melrovel.robotvacuum.R3Series;

import com.melrovel.robotvacuum.activity.MachineActivity;

/** The R3 laser robots' screen: the device's name (see MachineActivity). */
public class MachineLaserActivity extends MachineActivity {
}
