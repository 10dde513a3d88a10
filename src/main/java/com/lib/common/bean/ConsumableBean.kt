package com.lib.common.bean

/**
 * A consumable part as the screens show it: its remaining life in percent and hours, the hours
 * used and its full life. An Int of -1 means the value is not whole; the Double beside it is shown.
 */
class ConsumableBean(val consumableType: ConsumableType) {
    var show = false
    var surplusPercent = -1
    var surplusPercentDouble = 0.0
    var surplusHour = -1
    var surplusHourDouble = 0.0
    var useHour = -1
    var useHourDouble = 0.0
    var lifeHour: Number = 0

    enum class ConsumableType { FILTER, EDGE_BRUSH, ROLL_BRUSH, SENSOR, MOP }

    companion object {
        /** The type named by its toString() form, or null. */
        @JvmStatic
        fun stringToConsumableType(name: String): ConsumableType? =
            ConsumableType.values().firstOrNull { it.toString() == name }
    }
}
