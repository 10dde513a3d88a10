/*
 * Stand-in for the app's Play-store version check: the store page is not reachable here, so the
 * store's version is unknown and the task answers null (HomeFragment then offers no update).
 */
package com.melrovel.robotvacuum.utils;

import android.os.AsyncTask;

public class VersionChecker extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
