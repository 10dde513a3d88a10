package com.lib.common.util

object BytesUtils {
    /** Hex text of UTF-8 bytes -> the text: "6869" -> "hi". */
    @JvmStatic
    fun hexStringToString(hex: String): String = String(hexStrToByteArray(hex), Charsets.UTF_8)

    @JvmStatic
    fun hexStrToByteArray(hex: String): ByteArray = DataConvertor.hexStrToByteArray(hex)

    /** One byte as two hex digits: 22 -> "16", -5 -> "FB". */
    @JvmStatic
    fun intToHexStr(value: Int): String = String.format("%02X", value and 0xFF)
}
