package com.lib.common.http.data

import java.io.Serializable

/** A robot authorization config (ConfigData type 1). */
class RobotConfigAuthData : Serializable {
    var account = ""
    var id = 0
}
