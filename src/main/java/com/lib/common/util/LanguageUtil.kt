/*
 * Swaps error messages for Turkish text when the device language is Turkish, orders a file list by
 * an integer read from each file's JSON extend data, and checks language names without regard to
 * letter case. The tip methods and the language checks stand alone. Only sort changes state the
 * caller owns, since it clears and refills the id list it is given.
 */
package com.lib.common.util

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean
import java.util.ArrayList
import java.util.Locale

class LanguageUtil {
    companion object {
        private const val TAG = "LanguageUtil"

        private const val NETWORK_ERROR_TR = "Ağ Hatası, Lütfen tekrar deneyin"
        private const val GET_HOME_FAILURE_EN = "Get home failure"
        private const val GET_HOME_FAILURE_TR = "Eve dönüş hatası"

        /**
         * Compares against the locale's language code, such as "tr", so the country part of the
         * locale plays no role.
         */
        private fun isSystemLanguage(language: String): Boolean {
            return TextUtils.equals(language, Locale.getDefault().getLanguage())
        }

        @JvmStatic
        fun getNetworkErrorTip(msg: String): String {
            return if (isSystemLanguage("tr")){
                NETWORK_ERROR_TR
            }else{
                msg
            }
        }

        @JvmStatic
        fun getErrorTip(msg: String): String {
            // Under Turkish, only the exact English home-failure text gets its own translation;
            // any other message, whatever it says, becomes the Turkish network-error text.
            return if (isSystemLanguage("tr")){
                if (msg == GET_HOME_FAILURE_EN){
                    GET_HOME_FAILURE_TR
                }else{
                    NETWORK_ERROR_TR
                }
            }else{
                msg
            }
        }

        // Orders the files by the "extendId" found in their extend data
        @JvmStatic
        fun sort(languageIdList: ArrayList<Int>, result: ArrayList<SweeperFileListInfoBean>): ArrayList<SweeperFileListInfoBean> {
            val voiceFileList = arrayListOf<SweeperFileListInfoBean>()
            // languageIdList is an output: its old contents are discarded, and it ends up holding
            // every file's id in ascending order, with duplicates kept.
            languageIdList.clear()
            val languageMap = hashMapOf<Int, ArrayList<SweeperFileListInfoBean>>()
            result.forEach{
                LogUtil.i(TAG, "loadVolumeFileList:   name: ${it.name}  ${it.extendData}")
                val extendIdInfo = JSONObject.parseObject(it.extendData)
                // A missing or non-integer extendId makes this cast throw, so one bad entry stops
                // the whole sort.
                val extendId = extendIdInfo.get("extendId") as Int
                languageIdList.add(extendId)
                // A repeated extendId is listed once per file, and its files keep their order.
                languageMap.getOrPut(extendId) { arrayListOf() }.add(it)
            }
            languageIdList.sort()
            // Each id occurrence takes the next file from its bucket; for example, ids 3, 1, 3 for
            // files A, B, C sort to 1, 3, 3 and yield B, A, C.
            languageIdList.forEach{
                val languageItem = languageMap[it]?.removeAt(0) ?: return@forEach
                voiceFileList.add(languageItem)
            }
            return voiceFileList
        }

        @JvmStatic
        fun englishLang(value: String): Boolean{
            return TextUtils.equals("english",value.lowercase())
        }

        @JvmStatic
        fun chineseLang(value:String): Boolean{
            // Both "chinese_simplified" and "chinese" count, in any letter case.
            if (TextUtils.equals("chinese_simplified",value.lowercase())){
                return true
            }else if (TextUtils.equals("chinese",value.lowercase())){
                return true
            }
            return false
        }

        @JvmStatic
        fun russianLang(value: String): Boolean{
            return TextUtils.equals("russian",value.lowercase())
        }

        @JvmStatic
        fun koreanLang(value: String): Boolean{
            return TextUtils.equals("korean",  value.lowercase())
        }

        @JvmStatic
        fun turkishLang(value: String): Boolean{
            return TextUtils.equals("turkish", value.lowercase())
        }
    }
}
