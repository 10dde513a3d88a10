package com.lib.common.bean

/** A consumable's life data point: its unit ("h", "m" or "s"), range and current value. */
class ConsumeBean {
    var unit: String = ""
    var min: Int = 0
    var max: Int = 0
    var value: Int = 0
}
