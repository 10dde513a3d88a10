package com.lib.common.ui.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lib.common.bean.ConsumableBean
import com.lib.common.bean.ConsumableBean.ConsumableType
import com.lib.common.bean.ConsumeBean
import com.lib.common.constant.Constants
import com.lib.common.product.device.DpHelper
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Each consumable's life as the device reports it: the life data point holds the life left in its
 * unit ("h", "m" or "s") out of max. A part the device has no data point for is not shown.
 */
class ConsumableViewModel : ViewModel() {
    val mldFilter = MutableLiveData<ConsumableBean>()
    val mldEdgeBrush = MutableLiveData<ConsumableBean>()
    val mldRollBrush = MutableLiveData<ConsumableBean>()
    val mldSensor = MutableLiveData<ConsumableBean>()
    val mldMop = MutableLiveData<ConsumableBean>()

    fun getFilter() = mldFilter.setValue(toBean(ConsumableType.FILTER, DpHelper.getFilterConsumeBean()))
    fun getEdgeBrush() = mldEdgeBrush.setValue(toBean(ConsumableType.EDGE_BRUSH, DpHelper.getEdgeBrushConsumeBean()))
    fun getRollBrush() = mldRollBrush.setValue(toBean(ConsumableType.ROLL_BRUSH, DpHelper.getRollBrushConsumeBean()))
    fun getSensor() = mldSensor.setValue(toBean(ConsumableType.SENSOR, DpHelper.getSensorsConsumeBean()))
    fun getMop() = mldMop.setValue(toBean(ConsumableType.MOP, DpHelper.getMopConsumeBean()))

    private fun toBean(type: ConsumableType, consume: ConsumeBean?): ConsumableBean {
        val bean = ConsumableBean(type)
        if (consume == null || consume.max <= 0) return bean
        bean.show = true
        // Units per hour: 1 for hours, 60 for minutes, 3600 for seconds.
        val perHour = when (consume.unit) { in Constants.MINUTE_ARRAY -> 60; in Constants.SECOND_ARRAY -> 3600; else -> 1 }
        val left = consume.value.coerceIn(0, consume.max)
        bean.surplusPercent = left * 100 / consume.max
        if (perHour == 1) {
            bean.surplusHour = left
            bean.useHour = consume.max - left
            bean.lifeHour = consume.max
        } else {
            bean.surplusHourDouble = hours(left, perHour)
            bean.useHourDouble = hours(consume.max - left, perHour)
            bean.lifeHour = hours(consume.max, perHour)
        }
        return bean
    }

    /** value / perHour, to one decimal. */
    private fun hours(value: Int, perHour: Int) =
        BigDecimal(value).divide(BigDecimal(perHour), 1, RoundingMode.HALF_UP).toDouble()
}
