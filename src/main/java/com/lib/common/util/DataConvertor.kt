package com.lib.common.util

object DataConvertor {
    /** "0A1b" -> {0x0A, 0x1B}; an odd last digit is dropped. */
    @JvmStatic
    fun hexStrToByteArray(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /** Two bytes, big-endian and unsigned: {0x03, 0xE8} -> 1000. */
    @JvmStatic
    fun byte2short(bytes: ByteArray): Int = (bytes[0].toInt() and 0xFF shl 8) or (bytes[1].toInt() and 0xFF)
}
