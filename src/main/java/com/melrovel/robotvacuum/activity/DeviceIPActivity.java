package com.melrovel.robotvacuum.activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** Holds SN: the serials (dp "132") that HomeFragment blocks in Vietnamese; none are known. */
public class DeviceIPActivity extends AppCompatActivity {
    public static final List<String> SN = new ArrayList<>();
}
