package com.melrovel.robotvacuum.activity;

/** This device type's screen: the device's name (see MachineActivity). */
public class AirFryMainActivity extends MachineActivity {
}
