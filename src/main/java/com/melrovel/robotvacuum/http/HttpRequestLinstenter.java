package com.melrovel.robotvacuum.http;

import android.util.Log;

/**
 * Result of one SubmitEquipmentRequest call, delivered on the main thread. onSuccessful gets the
 * parsed response bean (whose code the caller checks); onFailure gets -1 for a transport or parse
 * failure, else the HTTP status of a non-2xx answer.
 */
public interface HttpRequestLinstenter {
    void onSuccessful(Object data);

    default void onFailure(int code, String message) {
        Log.e("HttpRequest", "failure " + code + ": " + message);
    }
}
