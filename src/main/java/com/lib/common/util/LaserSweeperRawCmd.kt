package com.lib.common.util

/**
 * Raw data-point frames for the laser sweeper:
 * header, version, length (of command + data, one byte), command, data, checksum (the low byte
 * of the sum of the command and data bytes), all as hex text.
 */
object LaserSweeperRawCmd {
    const val header_standard = "AA"
    const val version = "00"

    /** Do-not-disturb window: time zone, start hour, minute, 00, end hour, minute, 00. */
    const val repose_dnd_time = "40"

    @JvmStatic
    fun getDpHexString(header: String, version: String, cmd: String, data: String): String {
        val body = DataConvertor.hexStrToByteArray(cmd + data)
        val sum = body.sumOf { it.toInt() and 0xFF }
        return (header + version + BytesUtils.intToHexStr(body.size) + cmd + data + BytesUtils.intToHexStr(sum)).uppercase()
    }
}
