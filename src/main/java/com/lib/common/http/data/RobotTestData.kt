package com.lib.common.http.data

import java.io.Serializable

/** A robot test data config (ConfigData type 2). */
class RobotTestData : Serializable {
    var account = ""
    var id = 0
}
