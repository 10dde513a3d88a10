/*
 * Checks and opens the location prerequisites for the activity passed in at construction.
 */
package com.melrovel.robotvacuum.easypermission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * What adding a device over Wi-Fi needs: location permission (to read the Wi-Fi name) and location
 * turned on.
 */
public class PermissionManager {
    private final Activity mActivity;

    public PermissionManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Both fine and coarse location must be granted; either one alone gives false.
     */
    public boolean hasRequestPermission() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled; no location
     * service gives false.
     */
    public boolean isCheckGPSIsOpen() {
        LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Nothing comes back from the settings screen, so isCheckGPSIsOpen must be asked again to
     * learn the user's choice.
     */
    public void startGPSSetting() {
        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
