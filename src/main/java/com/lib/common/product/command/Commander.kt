package com.lib.common.product.command

import com.calverex.smart.sdk.api.IThingDevice
import com.lib.common.product.bean.TimerSetting
import com.lib.common.product.device.DpCodeConstants
import com.lib.common.product.device.DpHelper
import com.lib.common.util.BytesUtils
import com.lib.common.util.LaserSweeperRawCmd
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The sweeper's raw commands. Each is one frame (LaserSweeperRawCmd: AA 00, length, command, data,
 * checksum) in hex on a raw data point: timers on device_timer, voice packs on voice_data, map
 * and room commands on command_trans, where the robot answers with command + 1 (LSweeper).
 */
class Commander private constructor() {
    private var device: IThingDevice? = null

    companion object {
        const val CMD_MERGE = 0x1E
        const val CMD_SPLIT = 0x20
        const val CMD_ROOM_NAME = 0x24
        const val CMD_SAVE_MAP = 0x26
        const val CMD_DELETE_MAP = 0x28
        const val CMD_QUERY_MAPS = 0x2A
        const val CMD_RENAME_MAP = 0x2C
        const val CMD_USE_MAP = 0x2E
        const val CMD_TIMER = 0x30
        const val CMD_LANGUAGE = 0x34
        private val instance = Commander()

        @JvmStatic
        fun getInstance(): Commander = instance
    }

    fun init(device: IThingDevice) {
        this.device = device
    }

    private fun send(codes: Array<String>, cmd: Int, data: ByteArray) {
        val hex = data.joinToString("") { BytesUtils.intToHexStr(it.toInt()) }
        val frame = LaserSweeperRawCmd.getDpHexString(
            LaserSweeperRawCmd.header_standard, LaserSweeperRawCmd.version, BytesUtils.intToHexStr(cmd), hex
        )
        APICaller.publishDps(device, DpHelper.codeToDp(codes), frame)
    }

    /** Bytes with a one-byte length in front. */
    private fun sized(bytes: ByteArray) = byteArrayOf(bytes.size.toByte()) + bytes

    /** Data: room count, room ids. */
    fun mergeZones(ids: ByteArray) = send(DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_MERGE, sized(ids))

    /** Data: room id, then the cut line A-B as s16 world decimetres: Ax, Ay, Bx, By. */
    fun splitZones(id: Byte, ax: Short, ay: Short, bx: Short, by: Short) = send(
        DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_SPLIT,
        ByteBuffer.allocate(9).put(id).putShort(ax).putShort(ay).putShort(bx).putShort(by).array()
    )

    /** Data: room id, name length, UTF-8 name. */
    fun setRoomName(id: Int, name: String) =
        send(DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_ROOM_NAME, byteArrayOf(id.toByte()) + sized(name.toByteArray()))

    /** No data; the robot answers once per saved map. */
    fun queryMaps() = send(DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_QUERY_MAPS, ByteArray(0))

    /** Data: length, the bucket the robot saves its current map into; it answers 1 (done) or 0. */
    fun saveMap(bucket: String) = send(DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_SAVE_MAP, sized(bucket.toByteArray()))

    /** Data: the saved map's id (s32); it answers 1 (done) or 0. */
    fun deleteMap(id: Int) = send(DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_DELETE_MAP, ByteBuffer.allocate(4).putInt(id).array())

    /** Data: the saved map's id (s32), name length, UTF-8 name; it answers with the name. */
    fun reNameMap(id: Int, name: String) = send(
        DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_RENAME_MAP, ByteBuffer.allocate(4).putInt(id).array() + sized(name.toByteArray())
    )

    /** Data: map id (s32), URL length, URL of the saved map's file. */
    fun useMap(mapId: Int, url: String) = send(
        DpCodeConstants.COMMAND_TRANS_ARRAY, CMD_USE_MAP, ByteBuffer.allocate(4).putInt(mapId).array() + sized(url.toByteArray())
    )

    /** Data: voice pack id (s32), md5 length, md5, URL length, URL. */
    fun setLanguage(setting: LanguageSetting) = send(
        DpCodeConstants.VOICE_DATA_ARRAY, CMD_LANGUAGE,
        ByteBuffer.allocate(4).putInt(setting.languageId).array() + sized(setting.md5.buffer) + sized(setting.url.buffer)
    )

    /** Data: time zone, timer count, then each timer as TimerBean lays it out; null slots are left out. */
    fun setTimer(setting: TimerSetting?) {
        setting ?: return
        val timers = setting.timerBeans.filterNotNull()
        val out = ByteArrayOutputStream()
        out.write(setting.timerZone)
        out.write(timers.size)
        for (t in timers) {
            out.write(byteArrayOf(t.effectivenss, t.week, t.hour, t.minute) + sized(t.ids))
            out.write(byteArrayOf(t.clean_mode, t.fan_level, t.water_level, t.sweepCount))
        }
        send(DpCodeConstants.DEVICE_TIMER_ARRAY, CMD_TIMER, out.toByteArray())
    }
}
