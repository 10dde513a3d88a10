package com.lib.common.util

import android.text.TextUtils
import com.lib.common.http.interfaces.ICallback
import okhttp3.Response
import org.json.JSONObject

// Reads the "share" flag from the config response and reports it to the callback.
internal class MzMainResponseCallback(
    private val callback: ICallback<Boolean>?
) : Function1<Response?, Unit> {
    override fun invoke(response: Response?) {
        // A null or failed response never reaches the callback.
        response ?: return
        if (response.isSuccessful) {
            val responseText = response.body!!.string()
            // Throws JSONException if "data" is absent or not an object.
            val data = JSONObject(responseText).getJSONObject("data")
            if (!TextUtils.isEmpty(data.toString())) {
                // A missing or non-boolean "share" counts as true.
                val share = data.optBoolean("share", true)
                callback?.onSuccess(share)
            }
        }
    }
}
