package com.lib.common.bean

import com.alibaba.fastjson.JSONObject

/**
 * One data point of a device's schema: {id, code, type, property}. property is read as a map and
 * its toString() is JSON text; data holds what DeviceManager derived from it (ranges, labels...).
 */
class SchemaBean {
    var id: Int = 0
    var code: String = ""
    var type: String = ""
    var property: JSONObject? = null
    var data: Any? = null
}
