package com.melrovel.robotvacuum.activity;

/** This device type's screen: the device's name (see MachineActivity). */
public class MachineC30Activity extends MachineActivity {
}
