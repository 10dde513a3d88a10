package com.lib.common.bean

/** A firmware update offer and, once fetched, the local path of its package. */
class FirmwareBean {
    var currentVersion: String = ""
    var newVersion: String = ""
    var desc: String = ""
    var upgradeStatus: Int = 0
    var upgradeType: Int = 0
    var binPackagePath: String = ""
}
