package com.melrovel.robotvacuum.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A step of network setup; only HomeFragment.startAddDevice names it, and nothing calls that. */
public class AddWifiActivity extends AppCompatActivity {
}
