/*
 * Turns the device's schema entries and live data-point values into the strings, numbers, lists
 * and beans that callers use. Most getters walk one of the DpCodeConstants code arrays and look
 * each code up in DeviceManager's schemaBeanMap. They use the entry's numeric id as the key into
 * deviceBean.dps and keep the value of the last code found. The dp*Process methods parse a
 * SchemaBean's property into ranges, labels or limits, and the index and level converters read the
 * schema entries' prepared data lists by position. Nothing is cached in this class, so each
 * getter's result follows whatever schema map and dps DeviceManager holds at the moment of the
 * call.
 */
package com.lib.common.product.device

import android.text.TextUtils
import com.google.gson.Gson
import com.lib.common.bean.ConsumeBean
import com.lib.common.bean.MopFrequencyBean
import com.lib.common.bean.SchemaBean
import com.lib.common.constant.Constants
import com.lib.common.product.ProductInfo
import com.lib.common.util.LogUtil
import com.calverex.smart.sdk.bean.DeviceBean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import kotlin.math.pow

@Suppress("unused")
class DpHelper {

    companion object {
        private const val TAG = "DpHelper"

        /**
         * Gives the data-point id of one schema code as text, which is the form used as a key into
         * dps. A schema entry with id 5 yields "5". A code missing from schemaBeanMap yields "".
         */
        @JvmStatic
        fun codeToDp(code: String): String {
            val schemaBean = DeviceManager.getInstance().schemaBeanMap[code]
            schemaBean ?: return ""
            return schemaBean.id.toString()
        }

        /**
         * Tries the codes in array order and returns the id of the first one present, so earlier
         * codes take priority and later ones are never examined. This is the opposite of the
         * forEach getters below, where the last present code wins. An empty array, or one with no
         * code present, gives "".
         */
        @JvmStatic
        fun codeToDp(array: Array<String>): String {
            for (code in array) {
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code]
                schemaBean ?: continue
                return schemaBean.id.toString()
            }
            return ""
        }

        /**
         * 判断是否存在这个code
         */
        @JvmStatic
        fun containsCode(code: String, array: Array<String>): Boolean {
            // Only checks membership in the given array and never consults the schema map, so a
            // code can be listed here and still be absent on the device.
            return array.contains(code)
        }

        /**
         * 地毯模式清洁程度
         */
        @JvmStatic
        fun dpCarpetCleanProcess(schemaBean: SchemaBean): ArrayList<String> {
            // Copies the property's "range" array element by element as strings, keeping its
            // order. The property is printed with toString and reparsed as a JSON object, so it
            // must print as JSON containing a "range" array. Otherwise the exception is swallowed
            // and an empty list is returned.
            val list = ArrayList<String>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val jsonArray = jsonObject.getJSONArray("range")
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    list.add(jsonArray.get(i).toString())
                    i++
                }
            } catch (e: Exception) {
            }
            return list
        }

        /**
         * 获取集尘次数范围
         *
         * @param schemaBean
         * @return 数组，第一个min,第二个max
         */
        @JvmStatic
        fun dpCollectionNumProcess(schemaBean: SchemaBean): ArrayList<Int> {
            // Returns the list as [min, max], in that order. Both getInt calls run before either
            // value is added, so a missing or non-integer "max" gives an empty list and never one
            // holding only min. getCollectionNumMax reads index 1 of a schema data list as max,
            // which fits this order.
            val list = ArrayList<Int>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val min = jsonObject.getInt("min")
                val max = jsonObject.getInt("max")
                list.add(min)
                list.add(max)
            } catch (e: Exception) {
            }
            return list
        }

        /**
         * 可消耗品寿命
         */
        @JvmStatic
        fun dpConsumeLifeProcess(schemaBean: SchemaBean): ConsumeBean {
            // Reads unit, min and max straight from the property when it is a Map, and returns the
            // bean with its defaults when the property has any other type. Numbers may arrive as
            // Int or as Double, as Gson-decoded maps hold them. A Double is truncated, so 99.9
            // becomes 99, and a value of any other type leaves the field unchanged.
            val consumeBean = ConsumeBean()
            try {
                val property = schemaBean.property
                if (property is Map<*, *>) {
                    consumeBean.unit = property["unit"]?.toString() ?: ""
                    val min = property["min"]
                    if (min is Int) {
                        consumeBean.min = min
                    } else if (min is Double) {
                        consumeBean.min = min.toInt()
                    }
                    val max = property["max"]
                    if (max is Int) {
                        consumeBean.max = max
                    } else if (max is Double) {
                        consumeBean.max = max.toInt()
                    }
                    // With no unit given, the unit is inferred from max: 0..1000 gives "h",
                    // 1001..50000 gives "m" and 50000..5000000 gives "s". The checks run in order,
                    // so a max of exactly 50000 takes "m". A negative max, or one above 5000000,
                    // leaves the unit empty. Example: max 300 gives "h" and max 9000 gives "m".
                    if (TextUtils.isEmpty(consumeBean.unit)) {
                        if (consumeBean.max in 0..1000) {
                            consumeBean.unit = "h"
                        } else if (consumeBean.max in 1001..50000) {
                            consumeBean.unit = "m"
                        } else if (consumeBean.max in 50000..5000000) {
                            consumeBean.unit = "s"
                        }
                    }
                }
            } catch (e: Exception) {
                // Only the message is logged, and the bean is returned with whatever fields were
                // set before the failure.
                LogUtil.e(TAG, "dpConsumeLifeProcess ${e.message}")
            }
            return consumeBean
        }

        /**
         * 处理方向控制
         * 支持上（UP）、下（DOWN）、左（LEFT）、右（RIGHT）、暂停（STOP）、退出（EXIT）。
         */
        @JvmStatic
        fun dpDirectionControlProcess(schemaBean: SchemaBean): ArrayList<String> {
            // Uses the same range copy as dpCarpetCleanProcess and keeps the range order as given.
            // getDirectionControl indexes a data list by fixed positions from UP at 0 to EXIT at
            // 5, so order is what pairs each command with its value.
            val list = ArrayList<String>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val jsonArray = jsonObject.getJSONArray("range")
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    list.add(jsonArray.get(i).toString())
                    i++
                }
            } catch (e: Exception) {
            }
            return list
        }

        /**
         * 处理故障码，第i个label对应位值2^i
         */
        @JvmStatic
        fun dpFaultProcess(schemaBean: SchemaBean): HashMap<Int, String> {
            // Keys are bit values: label i is stored under 2^i, so labels [a, b, c] give {1: a, 2:
            // b, 4: c}. A fault value with a single set bit can be looked up directly. A value
            // with several bits set has no entry of its own and has to be split into its bits
            // first.
            val faultMap = HashMap<Int, String>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val jsonArray = jsonObject.getJSONArray("label")
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    val errorCode = jsonArray.get(i).toString()
                    // The power is computed in Double and truncated to Int, which is exact for
                    // every power of two that fits in an Int.
                    val pow: Int = 2.0.pow(i.toDouble()).toInt()
                    faultMap[pow] = errorCode
                    i++
                }
            } catch (e: Exception) {
            }
            return faultMap
        }

        /**
         * 处理拖布状态
         */
        @JvmStatic
        fun dpMopStateProcess(schemaBean: SchemaBean): ArrayList<String> {
            // Uses the same range copy as the other list parsers and returns an empty list when
            // the property is not JSON with a "range" array.
            val list = ArrayList<String>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val jsonArray = jsonObject.getJSONArray("range")
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    list.add(jsonArray.get(i).toString())
                    i++
                }
            } catch (e: Exception) {
            }
            return list
        }

        /**
         * 吸力等级列表，第一个不是closed时在前面补上closed
         */
        @JvmStatic
        fun dpSuctionProcess(schemaBean: SchemaBean): ArrayList<String> {
            // The first element alone is checked, and "closed" is inserted ahead of it when it is
            // not already "closed", which keeps "closed" at index 0. Example: ["low", "high"]
            // becomes ["closed", "low", "high"], while ["closed", "low"] is kept as it is. An
            // empty range gives an empty list with no "closed" added.
            val list = ArrayList<String>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val jsonArray = jsonObject.getJSONArray("range")
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    if (i == 0) {
                        // 第一个不是关闭时
                        if ("closed" != jsonArray.get(i).toString()) {
                            list.add("closed")
                        }
                    }
                    list.add(jsonArray.get(i).toString())
                    i++
                }
            } catch (e: Exception) {
            }
            return list
        }

        /**
         * 水量等级列表，第一个不是closed时在前面补上closed
         */
        @JvmStatic
        fun dpWaterProcess(schemaBean: SchemaBean): ArrayList<String> {
            // Follows the same rule as dpSuctionProcess. ["1", "2", "3"] becomes ["closed", "1",
            // "2", "3"], so every index in the result is one higher than in the raw range.
            val list = ArrayList<String>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val jsonArray = jsonObject.getJSONArray("range")
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    if (i == 0) {
                        // 第一个不是关闭时
                        if ("closed" != jsonArray.get(i).toString()) {
                            list.add("closed")
                        }
                    }
                    list.add(jsonArray.get(i).toString())
                    i++
                }
            } catch (e: Exception) {
            }
            return list
        }

        /**
         * 工作模式列表
         */
        @JvmStatic
        fun dpWorkModeProcess(schemaBean: SchemaBean): ArrayList<String> {
            // Copies the "range" array in order. A parse failure is swallowed and leaves the list
            // empty.
            val list = ArrayList<String>()
            try {
                val property = schemaBean.property
                val jsonObject = JSONObject(property.toString())
                val jsonArray = jsonObject.getJSONArray("range")
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    list.add(jsonArray.get(i).toString())
                    i++
                }
            } catch (e: Exception) {
            }
            return list
        }

        /**
         * Picks the entry at position item from the "carpet_clean_prefer" schema data list. Data
         * ["a", "b"] with item 1 gives "b". A missing entry, data that is not an ArrayList, or an
         * item at or past the end gives "".
         */
        @JvmStatic
        fun getCarpetClean(item: Int): String {
            val carpetClean =
                (DeviceManager.getInstance().schemaBeanMap["carpet_clean_prefer"]?.data as? ArrayList<*>)?.let {
                    if (item < it.size) {
                        it[item]
                    } else null
                } ?: ""
            LogUtil.i(TAG, "getCarpetClean: carpetClean $carpetClean")
            return carpetClean as String
        }

        @JvmStatic
        fun getCarpetCleanIndex(item: String): Int {
            // Starting at -1 lets callers tell "not found" apart from a match at index 0.
            var position = -1
            (DeviceManager.getInstance().schemaBeanMap["carpet_clean_prefer"]?.data as? ArrayList<*>)?.let {
                val length = it.size
                // This is a linear search that stops at the first equal entry, so with duplicates
                // the lower index wins. An empty list skips the loop, because the loop body reads
                // it[0] before any bound check.
                if (length > 0) {
                    var i = 0
                    while (true) {
                        if (it[i] == item) {
                            position = i
                            break
                        }
                        i++
                        if (i >= length) break
                    }
                }
            }
            LogUtil.i(TAG, "getCarpetCleanIndex: position $position")
            return position
        }

        /**
         * Converts the given clean time to minutes, using the unit declared on a clean-time schema
         * entry. The number is taken from the argument only when it is an Int, and any other type
         * leaves 0. A unit in Constants.HOUR_ARRAY multiplies by 60, a unit in SECOND_ARRAY
         * divides by 60, and minutes or an unknown unit pass the number through. No clean-time
         * code present gives 0. The return type is nullable, but the code always returns a number.
         */
        @JvmStatic
        fun getCleanTime(cleanTime: Any): Int? {
            var value = 0
            DpCodeConstants.CLEAN_TIME_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                // When the argument is an Int, each present code starts again from it, so the unit
                // of the last present code decides the result.
                if (cleanTime is Int) {
                    value = cleanTime
                }
                val property = schemaBean.property
                if (property is Map<*, *>) {
                    val unit = property["unit"]
                    if (Constants.HOUR_ARRAY.contains(unit as? String)) {
                        // Example: 2 with an hour unit gives 120.
                        value *= 60
                    } else if (Constants.MINUTE_ARRAY.contains(unit as? String)) {
                        // 分钟无需换算
                    } else if (Constants.SECOND_ARRAY.contains(unit as? String)) {
                        // This is integer division, so 150 seconds gives 2 and 59 seconds gives 0.
                        value /= 60
                    }
                }
            }
            LogUtil.i(TAG, "getCleanTime: value $value")
            return value
        }

        /**
         * For each present code whose schema data is a ConsumeBean, writes the current dps value
         * into that bean and keeps it. The last such code wins, and null means none matched. A
         * cast does not copy, so the bean returned is the one held in the schema entry, and its
         * value field is updated in place for every later reader. Int and Double values are
         * accepted, with Double truncated, and other types leave value unchanged.
         */
        @JvmStatic
        fun getConsumeBean(array: Array<String>): ConsumeBean? {
            var consumeBeanTemp: ConsumeBean? = null
            array.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ConsumeBean)?.let { consumeBean ->
                    val dpCode = "${schemaBean.id}"
                    val value = DeviceManager.getInstance().deviceBean.dps[dpCode]
                    if (value is Int) {
                        consumeBean.value = value
                    } else if (value is Double) {
                        consumeBean.value = value.toInt()
                    }
                    consumeBeanTemp = consumeBean
                }
            }
            LogUtil.i(TAG, "getConsumeBean: array = $array ,consumeBean = $consumeBeanTemp")
            return consumeBeanTemp
        }

        @JvmStatic
        fun getCollectionNumMax(): Int {
            // Reads index 1 of the schema data list as max, which matches the [min, max] order of
            // dpCollectionNumProcess. The element must be a Number, so Int and Double both work. A
            // list shorter than two entries, or no code present, leaves 0.
            var max = 0
            DpCodeConstants.DUST_COLLECTION_NUM_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ArrayList<*>)?.let {
                    if (it.size > 1) {
                        max = (it[1] as Number).toInt()
                    }
                }
            }
            LogUtil.i(TAG, "getCollectionNumMax: max $max")
            return max
        }

        /**
         * 集尘次数
         */
        @JvmStatic
        fun getDpDustCollectionNum(): String {
            // Returns the raw dps value as text for the last dust-collection code present. A code
            // that exists in the schema but has no dps entry yields the text "null", because
            // Kotlin renders a null Any? as that word. No code present yields "".
            var value = ""
            DpCodeConstants.DUST_COLLECTION_NUM_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpDustCollectionNum: value $value")
            return value
        }

        @JvmStatic
        fun getDirectionControl(item: Remote): String? {
            // Stays null when no remote code is present, when its data is not an ArrayList, or
            // when the list is too short for the command's position.
            var directionControl: Any? = null
            DpCodeConstants.REMOTE_CTRL_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ArrayList<*>)?.let {
                    // The when has no else branch, so it must list every Remote value. Example: a
                    // six-entry list with STOP gives the entry at index 4.
                    val position = when (item) {
                        Remote.UP -> 0
                        Remote.DOWN -> 1
                        Remote.LEFT -> 2
                        Remote.RIGHT -> 3
                        Remote.STOP -> 4
                        Remote.EXIT -> 5
                    }
                    if (position < it.size) {
                        directionControl = it[position]
                    }
                }
            }
            LogUtil.i(TAG, "getDirectionControl: directionControl $directionControl")
            return directionControl as String?
        }

        @JvmStatic
        fun getDpBattery(): Int {
            // The default of -1 separates "no battery code in the schema" from a reported value of
            // 0. Int and Double are accepted, with Double truncated, and other types keep the
            // previous value.
            var value = -1
            DpCodeConstants.BATTERY_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Int) {
                    value = dpValue
                } else if (dpValue is Double) {
                    value = dpValue.toInt()
                }
            }
            LogUtil.i(TAG, "getDpBattery: value $value")
            return value
        }

        @JvmStatic
        fun getDpWorkStatus(): String {
            // Unlike the other text getters, this one accepts a null dps map and then leaves "". A
            // present code with no dps key still gives "null".
            var value = ""
            DpCodeConstants.STATUS_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dps = DeviceManager.getInstance().deviceBean.dps
                dps?.let {
                    value = it[dpCode].toString()
                }
            }
            LogUtil.i(TAG, "getDpStatus: value $value")
            return value
        }

        @JvmStatic
        fun getDpWorkMode(): String {
            // Returns the last present mode code's value as text. This is "" when no code exists
            // and "null" when the dps key is missing.
            var value = ""
            DpCodeConstants.MODE_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpWorkMode: value $value")
            return value
        }

        @JvmStatic
        fun getDpWater(): String {
            // Follows the same rule as getDpWorkMode for the water codes. The text is the raw dps
            // value, and waterToLevel turns it into a level.
            var value = ""
            DpCodeConstants.WATER_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpWater: value $value")
            return value
        }

        @JvmStatic
        fun getDpSuction(): String {
            // Returns the raw suction value as text. suctionToLevel maps it to an index in the
            // schema's suction list.
            var value = ""
            DpCodeConstants.SUCTION_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpSuction: value $value")
            return value
        }

        @JvmStatic
        fun getDpCleanArea(): Int {
            // Numeric only: Int is kept as is, Double is truncated, and anything else leaves 0 or
            // the previous code's value.
            var value = 0
            DpCodeConstants.CLEAN_AREA_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Int) {
                    value = dpValue
                } else if (dpValue is Double) {
                    value = dpValue.toInt()
                }
            }
            LogUtil.i(TAG, "getDpCleanArea: value $value")
            return value
        }

        /**
         * 预约列表
         */
        @JvmStatic
        fun getDpDeviceTimer(): String {
            // Returns the raw timer value as text, with no parsing. Its format is whatever the
            // device reports in dps.
            var value = ""
            DpCodeConstants.DEVICE_TIMER_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpDeviceTimer: value $value")
            return value
        }

        /**
         * 语音请求
         */
        @JvmStatic
        fun getDpVoiceData(): String {
            // Returns the raw voice value as text. It is "" with no voice code and "null" when the
            // dps key is missing.
            var value = ""
            DpCodeConstants.VOICE_DATA_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpVoiceData: value $value")
            return value
        }

        /**
         * 语音播报音量
         */
        @JvmStatic
        val dpVolume: Int get() {
            // Marking this property @JvmStatic exposes a static getDpVolume() to Java, which
            // matches the log text. It defaults to 0, and a Double value is truncated.
            var value = 0
            DpCodeConstants.VOLUME_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Int) {
                    value = dpValue
                } else if (dpValue is Double) {
                    value = dpValue.toInt()
                }
            }
            LogUtil.i(TAG, "getDpVolume: value $value")
            return value
        }

        /**
         * 语音播报音量
         */
        @JvmStatic
        fun getDpVolumeAny(): Any? {
            // Unlike dpVolume, this keeps a non-numeric value as it is and returns null when no
            // volume code is present or its dps entry is missing. Callers can therefore tell
            // "absent" apart from 0.
            var value: Any? = null
            DpCodeConstants.VOLUME_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = if (dpValue is Int) {
                    dpValue
                } else if (dpValue is Double) {
                    dpValue.toInt()
                } else {
                    dpValue
                }
            }
            LogUtil.i(TAG, "getDpVolumeAny: value $value")
            return value
        }

        /**
         * 语言
         */
        @JvmStatic
        val dpLanguage: String get() {
            // The @JvmStatic getter is reached from Java as getDpLanguage(). It returns the raw
            // dps value as text.
            var value = ""
            DpCodeConstants.LANGUAGE_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpLanguage: value $value")
            return value
        }

        /**
         * 语言
         */
        @JvmStatic
        fun getDpLanguageEnum(lang: String): String {
            // Maps a language name to the exact spelling found in the schema range, comparing
            // lowercased forms under the same default locale. Example: "EN" against range ["en",
            // "zh"] gives "en". The loop never stops early, so a later matching entry or code
            // overwrites an earlier one. When nothing matches or parsing fails, lang is returned
            // unchanged.
            var value = lang
            DpCodeConstants.LANGUAGE_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                try {
                    val property = schemaBean.property
                    val jsonObject = JSONObject(property.toString())
                    val jsonArray = jsonObject.getJSONArray("range")
                    val length = jsonArray.length()
                    var i = 0
                    while (i < length) {
                        val lan = jsonArray.get(i).toString()
                        if (TextUtils.equals(
                                lang.lowercase(Locale.getDefault()),
                                lan.lowercase(Locale.getDefault())
                            )
                        ) {
                            value = lan
                        }
                        i++
                    }
                } catch (e: Exception) {
                }
            }
            LogUtil.i(TAG, "getDpLanguageEnum: value $value")
            return value
        }

        /**
         * 勿扰时间段
         */
        @JvmStatic
        val dpDisturbTime: String get() {
            // Returns the raw dps value as text. It is "" when no code exists.
            var value = ""
            DpCodeConstants.DISTURB_TIME_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpDisturbTime: value $value")
            return value
        }

        /**
         * 是否开启勿扰
         */
        @JvmStatic
        val dpNotDisturb: Boolean get() {
            // Only a real Boolean counts, so a dps value such as the string "true" or the number 1
            // leaves false.
            var value = false
            DpCodeConstants.NOT_DISTURB_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Boolean) {
                    value = dpValue
                }
            }
            LogUtil.i(TAG, "getDpNotDisturb: value $value")
            return value
        }

        /**
         * 是否支持地图配置页面
         */
        @JvmStatic
        fun getDpMapConfig(): Boolean {
            // Becomes true as soon as any map-config code exists in the schema map. The dps value
            // is never read.
            var value = false
            DpCodeConstants.MAP_CONFIG_ARRAY.forEach { code: String ->
                DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                value = true
            }
            LogUtil.i(TAG, "getDpMapConfig: value $value")
            return value
        }

        /**
         * 水箱检测
         */
        @JvmStatic
        fun getDpWaterBox(): String {
            // Returns the raw dps value as text, with "null" when the key is missing.
            var value = ""
            DpCodeConstants.WATER_BOX_DETECT_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpWaterBox: value $value")
            return value
        }

        /**
         * 地毯增压
         */
        @JvmStatic
        fun getDpCarpetBoost(): Boolean {
            // Like dpNotDisturb, only a Boolean dps value can turn this on, and any other type
            // leaves false.
            var value = false
            DpCodeConstants.AUTO_BOOST_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Boolean) {
                    value = dpValue
                }
            }
            LogUtil.i(TAG, "getDpCarpetBoost: value $value")
            return value
        }

        /**
         * 设备信息
         */
        @JvmStatic
        fun getDpDeviceInfo(): String {
            // Reads from DeviceManager. The overload below that takes a DeviceBean parses the
            // bean's own schema instead.
            var value = ""
            DpCodeConstants.DEVICE_INFO_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpDeviceInfo: value $value")
            return value
        }

        /**
         * 搬运频率
         */
        @JvmStatic
        fun getDpCleanFrequency(): Int {
            // Uses the same codes as mopFrequencyList, whose entries are marked selected when
            // their time equals this value.
            var value = 0
            DpCodeConstants.SELF_CLEAN_FREQUENCY_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Int) {
                    value = dpValue
                } else if (dpValue is Double) {
                    value = dpValue.toInt()
                }
            }
            LogUtil.i(TAG, "getDpCleanFrequency: value $value")
            return value
        }

        /**
         * 当前设备的sn
         */
        @JvmStatic
        fun getDpSn(): String {
            // Returns the serial value as text from DeviceManager's state. getSnDpToSchema reads
            // the same codes from a passed DeviceBean.
            var value = ""
            DpCodeConstants.SN_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpSn: value $value")
            return value
        }

        /**
         * 拖布搬运频率列表
         */
        @JvmStatic
        val mopFrequencyList: ArrayList<MopFrequencyBean> get() {
            // Builds the selectable frequencies from the frequency schema's min, max and step, and
            // marks the entry equal to the current dps value. The list is shared across the loop,
            // so each present code appends its own run to it.
            val list = ArrayList<MopFrequencyBean>()
            DpCodeConstants.SELF_CLEAN_FREQUENCY_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"

                // The value -1 means "no current value", so no entry is selected unless the schema
                // range itself contains -1.
                var selectValue = -1
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Int) {
                    selectValue = dpValue
                } else if (dpValue is Double) {
                    selectValue = dpValue.toInt()
                }

                val property = schemaBean.property
                if (property is Map<*, *>) {
                    // A missing or non-numeric min, max or step falls back to 0, so an empty
                    // property Map yields one entry with time 0.
                    var min: Int = 0
                    val minValue = property["min"]
                    if (minValue is Int) {
                        min = minValue
                    } else if (minValue is Double) {
                        min = minValue.toInt()
                    }
                    var max: Int = 0
                    val maxValue = property["max"]
                    if (maxValue is Int) {
                        max = maxValue
                    } else if (maxValue is Double) {
                        max = maxValue.toInt()
                    }
                    val unit = property["unit"]
                    var step: Int = 0
                    val stepValue = property["step"]
                    if (stepValue is Int) {
                        step = stepValue
                    } else if (stepValue is Double) {
                        step = stepValue.toInt()
                    }

                    // The list starts at min and adds min+step, min+2*step, and so on while the
                    // time is not above max. Example: min 10, max 30, step 10 gives 10, 20, 30.
                    // min is always added, even when it is greater than max; a step of 0 or less
                    // adds min alone.
                    var time = min
                    val minBean = MopFrequencyBean()
                    minBean.time = time
                    // A missing unit is stored as the text "null", because toString is called on a
                    // null value.
                    minBean.unit = unit.toString()
                    minBean.selected = selectValue == time
                    list.add(minBean)

                    while (step > 0) {
                        time += step
                        if (time <= max) {
                            val stepBean = MopFrequencyBean()
                            stepBean.time = time
                            stepBean.unit = unit.toString()
                            stepBean.selected = selectValue == time
                            list.add(stepBean)
                        } else {
                            break
                        }
                    }
                }
            }
            LogUtil.i(TAG, "getMopFrequencyList: mopFrequencyList $list")
            return list
        }

        /**
         * 拖布搬运强度
         */
        @JvmStatic
        val mopStrength: String get() {
            // Returns the raw strength value as text. getSelfCleanStrengthArray exposes the codes
            // it reads.
            var value = ""
            DpCodeConstants.SELF_CLEAN_STRENGTH_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                value = dpValue.toString()
            }
            LogUtil.i(TAG, "getMopStrength: value $value")
            return value
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getDpDeviceInfo(deviceBean: DeviceBean): String {
            // Works only from the passed bean's schema string and dps, without DeviceManager.
            // TextUtils.isEmpty treats a null schema as empty, so it returns "". Malformed JSON
            // throws JSONException to the caller.
            if (TextUtils.isEmpty(deviceBean.schema)) {
                LogUtil.e(TAG, "getDpDeviceInfo schema is empty")
                return ""
            }
            var value = ""
            val jsonArray = JSONArray(deviceBean.schema)
            val gson = Gson()
            // Scans from the last entry to the first and stops at the first hit, so the last
            // matching schema entry wins. Each entry is decoded with Gson, and its code is
            // lowercased before the check, so only lowercase entries in DEVICE_INFO_ARRAY can
            // match.
            for (index in jsonArray.length() - 1 downTo 0) {
                val schemaBean = gson.fromJson(
                    jsonArray[index].toString(),
                    SchemaBean::class.java
                )
                if (DpCodeConstants.DEVICE_INFO_ARRAY.contains(schemaBean.code.lowercase(Locale.getDefault()))) {
                    // A schema entry with no dps key yields the text "null".
                    value = deviceBean.dps[schemaBean.id.toString()].toString()
                    break
                }
            }
            LogUtil.i(TAG, "getDpDeviceInfo: value $value")
            return value
        }

        /**
         * Sn
         */
        @Throws(JSONException::class)
        fun getSnDpToSchema(deviceBean: DeviceBean): String {
            // Follows the same backward scan as getDpDeviceInfo(DeviceBean), using the serial
            // codes. It logs nothing on success, and "" means no serial code or an empty schema.
            if (TextUtils.isEmpty(deviceBean.schema)) {
                LogUtil.e(TAG, "getSnDpToSchema schema is empty")
                return ""
            }
            var value = ""
            val jsonArray = JSONArray(deviceBean.schema)
            val gson = Gson()
            for (index in jsonArray.length() - 1 downTo 0) {
                val schemaBean =
                    gson.fromJson(jsonArray[index].toString(), SchemaBean::class.java)
                if (DpCodeConstants.SN_ARRAY.contains(schemaBean.code.lowercase(Locale.getDefault()))) {
                    value = deviceBean.dps[schemaBean.id.toString()].toString()
                    break
                }
            }
            return value
        }

        @JvmStatic
        fun getDpFaultCode(): String {
            // "0" is the result only when no fault code exists. A present code with no dps key
            // gives "null" instead.
            var faultCode = "0"

            DpCodeConstants.FAULT_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                faultCode = dpValue.toString()
            }
            LogUtil.i(TAG, "getFaultCode: faultCode $faultCode")
            return faultCode
        }

        @JvmStatic
        fun getDpFaultExtendCode(): String {
            // Reads the extended fault codes with the same rule as getDpFaultCode, including the
            // "0" default.
            var faultCode = "0"

            DpCodeConstants.FAULT_EXTEND_ARRAY.forEach { code: String ->
                val schemaBean =
                    DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                faultCode = dpValue.toString()
            }
            LogUtil.i(TAG, "getDpFaultExtendCode: faultCode $faultCode")
            return faultCode
        }

        @JvmStatic
        fun getFaultSchemaBean(): SchemaBean? {
            // The elvis return skips absent codes, so a later absent code cannot clear a bean
            // already found, and the last present code wins.
            var schemaBean: SchemaBean? = null
            DpCodeConstants.FAULT_ARRAY.forEach { code: String ->
                schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
            }
            LogUtil.i(TAG, "getFaultSchemaBean: schemaBean $schemaBean")
            return schemaBean
        }

        @JvmStatic
        fun getFaultExtendSchemaBean(): SchemaBean? {
            // Uses the same last-present-wins lookup as getFaultSchemaBean over the extended fault
            // codes.
            var schemaBean: SchemaBean? = null
            DpCodeConstants.FAULT_EXTEND_ARRAY.forEach { code: String ->
                schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
            }
            LogUtil.i(TAG, "getFaultExtendSchemaBean: schemaBean $schemaBean")
            return schemaBean
        }

        /**
         * 获取集尘次数的dp code
         */
        @JvmStatic
        fun getDustCollectionNumArray(): Array<String> {
            // Arrays are returned by reference, not copied, so a caller that changes an element
            // changes it for every later lookup too.
            return DpCodeConstants.DUST_COLLECTION_NUM_ARRAY
        }

        /**
         * 获取请求数据的dp code
         */
        @JvmStatic
        fun getRequestDataArray(): Array<String> {
            return DpCodeConstants.REQUEST_DATA_ARRAY
        }

        /**
         * 获取拖布举升搬运频率的dp点
         */
        @JvmStatic
        fun getSelfCleanFrequencyArray(): Array<String> {
            return DpCodeConstants.SELF_CLEAN_FREQUENCY_ARRAY
        }

        /**
         * 获取拖布自清洁强度 的list
         */
        @JvmStatic
        fun getSelfCleanStrengthArray(): Array<String> {
            return DpCodeConstants.SELF_CLEAN_STRENGTH_ARRAY
        }

        /**
         * 重置地图
         */
        @JvmStatic
        fun getResetMapArray(): Array<String> {
            return DpCodeConstants.RESET_MAP_ARRAY
        }

        /**
         * Each consume getter passes its own code array to getConsumeBean and inherits its
         * in-place value update and null result.
         */
        @JvmStatic
        fun getFilterConsumeBean(): ConsumeBean? {
            return getConsumeBean(DpCodeConstants.FILTER_LIFE_ARRAY)
        }

        @JvmStatic
        fun getEdgeBrushConsumeBean(): ConsumeBean? {
            return getConsumeBean(DpCodeConstants.EDGE_BRUSH_ARRAY)
        }

        @JvmStatic
        fun getRollBrushConsumeBean(): ConsumeBean? {
            return getConsumeBean(DpCodeConstants.ROLL_BRUSH_ARRAY)
        }

        @JvmStatic
        fun getSensorsConsumeBean(): ConsumeBean? {
            return getConsumeBean(DpCodeConstants.SENSORS_LIFE_ARRAY)
        }

        @JvmStatic
        fun getMopConsumeBean(): ConsumeBean? {
            return getConsumeBean(DpCodeConstants.MOP_LIFE_ARRAY)
        }

        /**
         * Picks by position from the "work_mode" schema data list, with the same out-of-range rule
         * as getCarpetClean: a missing entry, non-list data or an index at or past the end gives
         * "".
         */
        @JvmStatic
        fun getWorkMode(item: Int): String {
            val workMode =
                (DeviceManager.getInstance().schemaBeanMap["work_mode"]?.data as? ArrayList<*>)
                    ?.let {
                        if (item < it.size) {
                            it[item]
                        } else null
                    } ?: ""
            LogUtil.i(TAG, "getWorkMode: workMode $workMode")
            return workMode as String
        }

        @JvmStatic
        fun getWorkModeIndex(item: String): Int {
            // Uses the same first-match search as getCarpetCleanIndex, with -1 when the mode is
            // not in the list or the entry is missing.
            var position = -1
            (DeviceManager.getInstance().schemaBeanMap["work_mode"]?.data as? ArrayList<*>)
                ?.let {
                    val length = it.size
                    if (length > 0) {
                        var i = 0
                        while (true) {
                            if (it[i] == item) {
                                position = i
                                break
                            }
                            i++
                            if (i >= length) break
                        }
                    }
                }
            LogUtil.i(TAG, "getWorkModeIndex: position $position")
            return position
        }

        @JvmStatic
        fun getDpCleanTime(): Int? {
            // Follows the same minute conversion as getCleanTime, but the number comes from the
            // current dps value instead of an argument. Example: 3600 with a second unit gives 60,
            // and 2 with an hour unit gives 120.
            var value = 0
            DpCodeConstants.CLEAN_TIME_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                val dpCode = "${schemaBean.id}"
                val dpValue = DeviceManager.getInstance().deviceBean.dps[dpCode]
                if (dpValue is Int) {
                    value = dpValue
                } else if (dpValue is Double) {
                    value = dpValue.toInt()
                }
                val property = schemaBean.property
                if (property is Map<*, *>) {
                    val unit = property["unit"]
                    if (Constants.HOUR_ARRAY.contains(unit as? String)) {
                        value *= 60
                    } else if (Constants.MINUTE_ARRAY.contains(unit as? String)) {
                        // 分钟无需换算
                    } else if (Constants.SECOND_ARRAY.contains(unit as? String)) {
                        value /= 60
                    }
                }
            }
            LogUtil.i(TAG, "getDpCleanTime: value $value")
            return value
        }

        @JvmStatic
        fun getDpMopState(): String {
            var value: String
            // Reads the "mop_state" code directly instead of through a code array. "" means the
            // schema entry is missing, and "" + null gives "null" when dps lacks the key.
            val schemaBean = DeviceManager.getInstance().schemaBeanMap["mop_state"]
            value = if (schemaBean == null) {
                ""
            } else {
                val dpCode = "${schemaBean.id}"
                "" + DeviceManager.getInstance().deviceBean.dps[dpCode]
            }
            LogUtil.i(TAG, "getDpMopState: value $value")
            return value
        }

        /**
         * 是否未安装拖布
         * @param mopState 与拖布状态列表第一项相同时代表未安装拖布
         */
        fun uninstalledMop(mopState: String): Boolean {
            (DeviceManager.getInstance().schemaBeanMap["mop_state"]?.data as? ArrayList<*>)
                ?.let {
                    // The first entry of the mop_state data list marks "no mop". Because let is
                    // inline, return true leaves uninstalledMop itself. Empty, missing or non-list
                    // data gives false.
                    if (it.size > 0) {
                        if (mopState == it[0]) {
                            return true
                        }
                    }
                }
            return false
        }

        @JvmStatic
        fun supportWater(): Boolean {
            // Requires both a water code in the schema and ProductInfo.supportWater(), and the
            // product check runs only after the schema check has passed.
            var value = false
            DpCodeConstants.WATER_ARRAY.forEach { code: String ->
                DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                value = true
            }
            if (value) {
                value = ProductInfo.supportWater()
            }
            LogUtil.i(TAG, "supportWater: water $value")
            return value
        }

        /**
         * 吸力字符串转档位
         */
        @JvmStatic
        fun suctionToLevel(suction: String): Int {
            // Returns the index of the suction text in the schema's suction list, or 0 when it is
            // absent. Since 0 is also the first entry's index, an unknown string cannot be told
            // apart from the first level. Example: data ["closed", "low", "high"] with "high"
            // gives 2.
            var level = 0
            DpCodeConstants.SUCTION_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ArrayList<*>)?.let {
                    val length = it.size
                    if (length > 0) {
                        var i = 0
                        while (true) {
                            if (suction == it[i]) {
                                level = i
                                break
                            }
                            i++
                            if (i >= length) break
                        }
                    }
                }
            }
            LogUtil.i(TAG, "suctionToLevel: level $level")
            return level
        }

        @JvmStatic
        fun levelToSuction(level: Int): String {
            // Works as the inverse of suctionToLevel. With data ["closed", "low", "high"], level 1
            // gives "low", and a level at or past the list size gives "".
            var suction = ""
            DpCodeConstants.SUCTION_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ArrayList<*>)?.let {
                    if (level < it.size) {
                        suction = it[level] as String
                    }
                }
            }
            LogUtil.i(TAG, "levelToSuction: suction $suction")
            return suction
        }

        /**
         * 可视化吸力模块
         */
        @JvmStatic
        fun showSuctionArray(): ArrayList<String> {
            // Returns the schema's own list object through an unchecked cast, not a copy, so
            // adding or removing entries changes what suctionToLevel and levelToSuction read. No
            // code present gives a fresh empty list.
            var suctionArray = ArrayList<String>()
            DpCodeConstants.SUCTION_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ArrayList<*>)?.let {
                    suctionArray = it as ArrayList<String>
                }
            }
            LogUtil.i(TAG, "showSuctionArray: suctionArray $suctionArray")
            return suctionArray
        }

        /**
         * 水量字符串转档位
         */
        @JvmStatic
        fun waterToLevel(water: String): Int {
            // Works like suctionToLevel on the water list: the first equal entry's index, or 0
            // when no entry matches.
            var level = 0
            DpCodeConstants.WATER_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ArrayList<*>)?.let {
                    val length = it.size
                    if (length > 0) {
                        var i = 0
                        while (true) {
                            if (water == it[i]) {
                                level = i
                                break
                            }
                            i++
                            if (i >= length) break
                        }
                    }
                }
            }
            LogUtil.i(TAG, "waterToLevel: level $level")
            return level
        }

        @JvmStatic
        fun levelToWater(level: Int): String {
            // Works as the inverse of waterToLevel: a level within the list gives that entry, and
            // any other level gives "".
            var water = ""
            DpCodeConstants.WATER_ARRAY.forEach { code: String ->
                val schemaBean = DeviceManager.getInstance().schemaBeanMap[code] ?: return@forEach
                (schemaBean.data as? ArrayList<*>)?.let {
                    if (level < it.size) {
                        water = it[level] as String
                    }
                }
            }
            LogUtil.i(TAG, "levelToWater: water $water")
            return water
        }

    }

}
