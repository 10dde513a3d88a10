package com.lib.common.product.device

/** What a reported work status (the status data point's value) means. */
object WorkStatusManager {
    @JvmStatic
    fun isCleaning(status: String?): Boolean = status == "cleaning"

    @JvmStatic
    fun isCharging(status: String?): Boolean = status == "charging"

    @JvmStatic
    fun isChargeDone(status: String?): Boolean = status == "charge_done"
}
