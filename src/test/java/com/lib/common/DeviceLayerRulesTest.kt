/*
 * Checks the device layer through Cloud under Robolectric. Every test signs in, opens a device by
 * id so DeviceManager and LSweeper load it, and calls idle after each step so queued work ends
 * before asserting. Results come from DpHelper conversions, from the data points Cloud records as
 * published, from replies fed in by deviceReports and from a map parsed out of p2p bytes.
 */
package com.lib.common

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrovel.robotvacuum.Screens.idle
import com.melrovel.robotvacuum.Screens.signInToCloud
import com.lib.common.bean.ConsumeBean
import com.lib.common.bean.SchemaBean
import com.lib.common.map.interfaces.MapEditListener
import com.lib.common.product.bean.TimerBean
import com.lib.common.product.bean.TimerSetting
import com.lib.common.product.command.CmdManager
import com.lib.common.product.command.Commander
import com.lib.common.product.device.DeviceManager
import com.lib.common.product.device.DpCodeConstants
import com.lib.common.product.device.DpHelper
import com.lib.common.product.device.Remote
import com.lib.common.product.sweeper.LSweeper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Cloud
import java.nio.ByteBuffer

/** The rules the panel rests on: data point conversions, command mapping, frames, map bytes. */
@RunWith(RobolectricTestRunner::class)
class DeviceLayerRulesTest {
    @Before
    fun setUp() {
        signInToCloud()
    }

    /**
     * LSweeper is set up from the deviceBean DeviceManager holds after init, so the two calls must
     * run in this order.
     */
    private fun open(devId: String) {
        DeviceManager.getInstance().init(devId)
        LSweeper.getInstance().init(DeviceManager.getInstance().deviceBean)
        idle()
    }

    @Test
    fun schemaConversions() {
        val device = Cloud.devices["sweeper01"]!!
        // With clean_time's unit switched from min to h, data point 6 at 2 should read back from
        // getDpCleanTime as 120, that is 2 hours counted in minutes.
        device.schema = device.schema.replace("\"clean_time\",\"type\":\"obj\",\"property\":{\"type\":\"value\",\"min\":0,\"max\":9999,\"step\":1,\"unit\":\"min\"",
            "\"clean_time\",\"type\":\"obj\",\"property\":{\"type\":\"value\",\"min\":0,\"max\":9999,\"step\":1,\"unit\":\"h\"")
        device.dps["6"] = 2
        open("sweeper01")
        assertEquals(120, DpHelper.getDpCleanTime())
        assertEquals("charge_done", DpHelper.getDpWorkStatus())
        assertEquals(100, DpHelper.getDpBattery())
        val map = DeviceManager.getInstance().schemaBeanMap
        // The fault bitmap's labels come back keyed by their bit values, 1 through 128.
        assertEquals(mapOf(1 to "edge_brush", 2 to "roll_brush", 4 to "left_wheel", 8 to "right_wheel", 16 to "dust_box",
            32 to "cliff_sensor", 64 to "bumper", 128 to "low_battery"), map["fault"]!!.data)
        assertEquals(listOf("closed", "quiet", "normal", "strong", "max"), map["suction"]!!.data)
        assertEquals(listOf(1, 3), map["dust_collection_num"]!!.data)
        assertEquals("h", (map["filter_life"]!!.data as ConsumeBean).unit)
        // A life data point without a unit gets one from its maximum.
        val noUnit = SchemaBean().apply { property = com.alibaba.fastjson.JSONObject.parseObject("{\"min\":0,\"max\":20000}") }
        assertEquals("m", DpHelper.dpConsumeLifeProcess(noUnit).unit)
        // An unknown code maps to an empty id, not null.
        assertEquals("", DpHelper.codeToDp("no_such_code"))
    }

    @Test
    fun commandsPublishTheSchemaDataPoints() {
        open("sweeper01")
        val cmd = CmdManager.getInstance()
        cmd.resetMap(true)
        cmd.selfCleanStrength("high")
        cmd.setDirection(DpHelper.getDirectionControl(Remote.LEFT)!!)
        CmdManager.instance.resetConsumable(DpHelper.codeToDp(DpCodeConstants.FILTER_RESET_ARRAY), true)
        idle()
        // Each call publishes exactly one data point, in call order: 14 for the map reset, 44 for
        // self-clean strength, 4 for the left turn and 20 for the filter reset.
        assertEquals(listOf(mapOf("14" to true), mapOf("44" to "high"), mapOf("4" to "turn_left"), mapOf("20" to true)),
            Cloud.published("sweeper01"))
        // A robot without that data point gets nothing.
        open("laser01")
        CmdManager.getInstance().setCarpetClean("avoid")
        idle()
        assertEquals(emptyList<Any>(), Cloud.published("laser01"))
    }

    @Test
    fun framesGoOutAndAnswersComeBack() {
        open("sweeper01")
        val timers = mutableListOf<String>()
        LiveEventBus.get("deviceTimer", String::class.java).observeForever { timers.add(it) }
        val setting = TimerSetting(8, 1)
        // One timer in slot 0 with rooms 3 and 5. The frame it must produce on data point 32 is
        // asserted as exact hex text.
        setting.timerBeans[0] = TimerBean(2).apply {
            effectivenss = 1; week = 0x41; hour = 7; minute = 30; ids[0] = 3; ids[1] = 5; fan_level = 2; sweepCount = 1
        }
        Commander.getInstance().setTimer(setting)
        idle()
        assertEquals("AA000E3008010141071E02030500020001AD", Cloud.published("sweeper01").last()["32"])
        // After publishing, LSweeper must hold exactly this one timer, and deviceTimer must have
        // fired once.
        val timer = LSweeper.getInstance().timerList.single()
        assertEquals(listOf<Byte>(7, 30, 3, 5, 2), listOf(timer.hour, timer.minute, timer.ids[0], timer.ids[1], timer.fan_level))
        assertEquals(1, timers.size)

        var merged = -1
        LSweeper.getInstance().setOnMapEditListener(object : MapEditListener {
            override fun OnMerge(code: Int) { merged = code }
            override fun OnSplit(code: Int) {}
        })
        Commander.getInstance().mergeZones(byteArrayOf(3, 4))
        idle()
        // The merge of zones 3 and 4 goes out on data point 50, and the reply reported on the same
        // point must reach OnMerge with code 1.
        assertEquals("AA00041E02030427", Cloud.published("sweeper01").last()["50"])
        Cloud.deviceReports("sweeper01", mapOf<String, Any>("50" to "AA00021F0120"))
        idle()
        assertEquals(1, merged)
    }

    @Test
    fun mapBytesFromTheRobot() {
        open("sweeper01")
        val name = "Hall".toByteArray()
        // The buffer is sized to the bytes put, 4 + 2 + 4 + 1 + 8 + 1 = 20, which the assertions
        // read as one room named Hall, one virtual wall ending at y 10 and no forbidden zones.
        val body = ByteBuffer.allocate(4 + 2 + name.size + 1 + 8 + 1)
            .put(byteArrayOf(255.toByte(), 1, 1, 254.toByte())).put(1).put(name.size.toByte()).put(name)
            .put(1).putShort(-5).putShort(0).putShort(5).putShort(10).put(0).array()
        // The header is 24 bytes (2 + 8 shorts + 1 int + 1 short), and its last short is the body
        // length, 20, with the body right after it.
        val header = ByteBuffer.allocate(24).put(1).put(1).putShort(7).putShort(2).putShort(2).putShort(1).putShort(1)
            .putShort(50).putShort(3).putShort(-4).putInt(0).putShort(body.size.toShort()).array()
        Cloud.p2pData("sweeper01", 0, header + body)
        idle()
        val map = LSweeper.getInstance().sweepMap!!
        // The header's shorts come back as map id 7, a 2 by 2 map, origin x 1 and resolution 50,
        // and its -4 as the charger's y.
        assertEquals(listOf(7, 2, 2, 1, 50), map.mapInfo.run { listOf(mapId, mapWidth, mapHeight, originX, resolution) })
        assertEquals(-4f, map.mapInfo.charger.y)
        assertEquals(1, map.mapData[1].toInt())
        assertEquals("Hall", map.roomPropertyList.single().name)
        assertEquals(10f, map.virtualWalls.single().end.y)
        assertEquals(0, map.forbiddenZones.size)
    }
}
