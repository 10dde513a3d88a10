package com.lib.common.family

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.lib.common.util.LogUtil
import com.lib.common.util.SharedPre

/** The current home of the signed-in user: its id is kept in SharedPre "homeId" (-1 for none). */
class HomeHelper private constructor() {
    companion object {
        private val instance = HomeHelper()

        @JvmStatic
        fun getInstance(): HomeHelper = instance
    }

    fun getHomeId(): Long = SharedPre.getInstance().getString("homeId").toLongOrNull() ?: -1

    /** Loads the user's homes and makes the first one current. */
    fun initHome() {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) {
                homeBeans.firstOrNull()?.let { SharedPre.getInstance().putString("homeId", it.homeId.toString()) }
            }

            override fun onError(errorCode: String, error: String) {
                LogUtil.e("HomeHelper", "initHome $errorCode $error")
            }
        })
    }
}
