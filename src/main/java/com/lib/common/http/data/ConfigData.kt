package com.lib.common.http.data

/**
 * A test config of an account as the HTTP API lists it: type 1 robot authorization, 2 robot test
 * data, with its payload as JSON text (data); obj is the payload parsed (ConfigViewModel).
 */
class ConfigData {
    var id = 0
    var account = ""
    var type = 0
    var data = ""
    var obj: Any? = null
}
