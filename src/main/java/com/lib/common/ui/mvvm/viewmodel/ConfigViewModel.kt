/*
 * Fetches config entries for an account and type through the model layer and publishes the result
 * to observers through LiveData. On success, each entry whose data string is non-empty and whose
 * type is 1 or 2 has that JSON parsed into a typed object. The parsed object gets the entry's
 * account and id and is attached as obj. Every entry, parsed or not, is passed on in its original
 * order. On failure, null is posted so observers can tell a failed fetch from an empty list, and
 * the message is shown as a toast.
 */
package com.lib.common.ui.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lib.common.http.data.ConfigData
import com.lib.common.http.data.RobotConfigAuthData
import com.lib.common.http.data.RobotTestData
import com.lib.common.http.interfaces.ICallback
import com.lib.common.ui.mvvm.model.ConfigModel
import com.lib.common.ui.mvvm.model.IConfigModel
import com.lib.common.util.GsonUtil
import com.lib.common.util.LogUtil
import com.lib.common.util.ToastUtil

class ConfigViewModel : ViewModel() {
    /**
     * Created only on first access, so no model exists until a fetch is requested.
     */
    private val configModel: IConfigModel by lazy {
        ConfigModel()
    }
    /**
     * Holds the processed list after success and null after failure; postValue lets either
     * callback update it from any thread.
     */
    val mldConfig: MutableLiveData<List<ConfigData>?> by lazy {
        MutableLiveData()
    }

    fun getConfigList(account: String, type: String) {
        configModel.getConfigList(account, type, object : ICallback<List<ConfigData>> {
            override fun onSuccess(obj: List<ConfigData>) {
                // A new list is built so entries with other types or empty data are passed through
                // unchanged next to the parsed ones.
                val newList = ArrayList<ConfigData>()
                obj.forEach { configData ->
                    // Parse the JSON payload into the typed object matching the config type
                    if (!TextUtils.isEmpty(configData.data) && configData.type == 1) {
                        val robotConfigAuthData = GsonUtil.jsonStringToBean(
                            configData.data,
                            RobotConfigAuthData::class.java
                        )
                        LogUtil.i("queryConfig", "RobotConfigAuthData $robotConfigAuthData")
                        // The parsed payload carries no account or id of its own here, so both are
                        // copied from the wrapping entry.
                        robotConfigAuthData.account = configData.account
                        robotConfigAuthData.id = configData.id
                        configData.obj = robotConfigAuthData
                    } else if (!TextUtils.isEmpty(configData.data) && configData.type == 2) {
                        val robotTestData = GsonUtil.jsonStringToBean(
                            configData.data,
                            RobotTestData::class.java
                        )
                        LogUtil.i("queryConfig", "RobotTestData $robotTestData")
                        robotTestData.account = configData.account
                        robotTestData.id = configData.id
                        configData.obj = robotTestData
                    }
                    newList.add(configData)
                }
                mldConfig.postValue(newList)
            }

            override fun onFailed(code: String, msg: String) {
                mldConfig.postValue(null)
                ToastUtil.showToast(msg)
            }
        })
    }
}
