package com.lib.common.bean

/** One choice of the mop self-clean frequency, e.g. every 10 "min". */
class MopFrequencyBean {
    var time: Int = 0
    var unit: String = ""
    var selected: Boolean = false
}
