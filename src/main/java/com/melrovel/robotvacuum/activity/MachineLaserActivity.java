package com.melrovel.robotvacuum.activity;

/** The laser robots' screen: the device's name (see MachineActivity). */
public class MachineLaserActivity extends MachineActivity {
}
