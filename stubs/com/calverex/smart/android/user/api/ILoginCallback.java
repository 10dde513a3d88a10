package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): answer to a sign-in. */
public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
