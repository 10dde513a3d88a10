package com.lib.common.product.bean

/** The device-info data point's JSON: the robot's network address and Wi-Fi module id. */
class DeviceInfoBean {
    var iP: String? = null
    var mac: String? = null
    var module_UUID: String? = null
}
