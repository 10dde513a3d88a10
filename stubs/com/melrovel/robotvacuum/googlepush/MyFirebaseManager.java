/*
 * Stand-in for the app's Firebase push-token manager (no Firebase here): it holds the push token;
 * getFirebaseToken issues a new local token, as the push service would hand one out.
 */
package com.melrovel.robotvacuum.googlepush;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class MyFirebaseManager {
    private static MyFirebaseManager sInstance;
    private String mToken;

    public static synchronized MyFirebaseManager getInstance(Context context) {
        if (sInstance == null) sInstance = new MyFirebaseManager();
        return sInstance;
    }

    public boolean isTokenNull() {
        return TextUtils.isEmpty(mToken);
    }

    public void getFirebaseToken() {
        mToken = UUID.randomUUID().toString();
    }

    public void setToken(String token) {
        mToken = token;
    }
}
