package com.lib.common.ui.mvvm.model

import com.lib.common.http.data.ConfigData
import com.lib.common.http.interfaces.ICallback

interface IConfigModel {
    /** The account's configs of that type ("0": every type). */
    fun getConfigList(account: String, type: String, callback: ICallback<List<ConfigData>>)

    /** Saves the config as the one the account uses. */
    fun saveConfig(account: String, id: Int, callback: ICallback<Any?>)
}
