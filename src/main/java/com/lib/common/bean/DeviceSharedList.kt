package com.lib.common.bean

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean

/** The users a device is shared with, as the share list screen receives them. */
class DeviceSharedList(private val mShareList: MutableList<SharedUserInfoBean?>) {
    fun getmShareList(): MutableList<SharedUserInfoBean?> = mShareList
}
