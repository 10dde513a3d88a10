package com.melrovel.robotvacuum.activity.air;

import com.melrovel.robotvacuum.activity.MachineActivity;

/** The air purifiers' screen: the device's name (see MachineActivity). */
public class AirPurifierMainActivity extends MachineActivity {
}
