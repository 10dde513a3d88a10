package com.lib.common.util

import android.text.TextUtils
import com.lib.common.http.interfaces.ICallback
import okhttp3.Response
import org.json.JSONException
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
            // A body that is not JSON, or whose "data" is absent or not an object, is a failure.
            val data = try {
                JSONObject(responseText).getJSONObject("data")
            } catch (e: JSONException) {
                callback?.onFailed("-1", e.message.orEmpty())
                return
            }
            if (!TextUtils.isEmpty(data.toString())) {
                // A missing or non-boolean "share" counts as true.
                val share = data.optBoolean("share", true)
                callback?.onSuccess(share)
            }
        }
    }
}
