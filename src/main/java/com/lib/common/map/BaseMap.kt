/*
 * Manages one device's P2P link for map data. The constructor only obtains the sweeper P2P
 * instance, so a subclass must call connectP2P to connect and destroy to tear down. A failed
 * connect schedules a retry on the handler after 2 s. Once connectP2PNum reaches
 * CONNECT_P2P_NUM_MAX, the instance is closed, recreated after 1 s and reconnected after 2 s. A
 * successful connect posts a map-data request on LiveEventBus and starts observing, and received
 * data clears isDisconnect and forwards the bean to the IP2PDataCallback.
 */
package com.lib.common.map

import android.os.Handler
import android.os.Message
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.map.interfaces.IP2PDataCallback
import com.lib.common.util.LogUtil
import com.calverex.smart.optimus.sdk.ThingOptimusSdk
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback
import com.calverex.smart.sweepe.p2p.manager.DownloadType
import kotlin.jvm.JvmStatic

open class BaseMap(deviceBean: DeviceBean) {

    private var iTuyaSweeperKitSdk: IThingSweeperKitSdk? = null
    private var tuyaSweeperP2P: IThingSweeperP2P? = null
    private var mDeviceBean: DeviceBean? = null

    private var connectP2PNum = 0
    private var closeConnectNum = 0
    private var myHandler: MyHandler? = null
    private var p2pDataCallback: IP2PDataCallback? = null

    /**
     * Stays true until observed data arrives; connectDeviceByP2P does nothing while it is false,
     * and each connect failure sets it back to true.
     */
    private var isDisconnect = false

    init {
        // Starting as true lets the first connectDeviceByP2P call go ahead.
        isDisconnect = true
        mDeviceBean = deviceBean
        if (deviceBean == null) {
            LogUtil.e(TAG, "init mDeviceBean == null")
        }
        // Handler() binds to the Looper of the thread that builds it, so a BaseMap must be built
        // on a thread with a Looper, and the delayed retries run there.
        myHandler = MyHandler()
        initP2P()
    }

    private fun initP2P() {
        iTuyaSweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk::class.java)
        if (iTuyaSweeperKitSdk == null) {
            LogUtil.e(TAG, "initP2P iTuyaSweeperKitSdk == null")
        }
        // The !! throws if the device bean is null, as it is after destroy.
        tuyaSweeperP2P = iTuyaSweeperKitSdk?.getSweeperP2PInstance(mDeviceBean!!.devId)
        // 清空连接和关闭连接的次数
        connectP2PNum = 0
        closeConnectNum = 0
    }


    /**
     * 构造时不开启P2P，需要主动调 connectP2P
     */
    protected fun connectP2P(p2pDataCallback: IP2PDataCallback) {
        this.p2pDataCallback = p2pDataCallback
        // 清空连接和关闭连接的次数
        connectP2PNum = 0
        closeConnectNum = 0
        connectDeviceByP2P()
    }

    private fun connectDeviceByP2P() {
        LogUtil.i(TAG, "connectDeviceByP2P connectP2PNum $connectP2PNum", true)
        if (!isDisconnect) {
            LogUtil.i(
                TAG,
                "connectDeviceByP2P isDisconnect $isDisconnect 已恢复连接，无需重连",
                true
            )
            return
        }
        if (tuyaSweeperP2P == null) {
            LogUtil.e(TAG, "connectDeviceByP2P tuyaSweeperP2P == null")
            return
        }
        tuyaSweeperP2P?.run {
            try {
                // Inside run, this calls the SDK instance's connectDeviceByP2P, which takes a
                // callback, not this class's method with the same name.
                connectDeviceByP2P(object : SweeperP2PCallback {
                    override fun onFailure(errorCode: Int) {
                        LogUtil.e(TAG, "connectDeviceByP2P onFailure $errorCode")
                        resetConnect()
                    }

                    override fun onSuccess() {
                        LogUtil.i(TAG, "connectDeviceByP2P onSuccess", true)
                        getDataByP2P()
                    }
                })
            } catch (e: Exception) {
                LogUtil.e(TAG, "connectDeviceByP2P err " + e.message)
            }
        }
    }

    private fun resetConnect() {
        DeviceMapManager.getInstance().setDisconnect(true)
        isDisconnect = true
        // Trace: the first three failures schedule retries as connectP2PNum goes 1, 2, 3; the
        // fourth failure sees 3 and calls closeAndConnect instead.
        if (closeConnectNum >= CLOSE_CONNECT_NUM_MAX) return
        if (connectP2PNum >= CONNECT_P2P_NUM_MAX) {
            closeAndConnect()
        } else {
            connectP2PNum++
            myHandler?.removeCallbacksAndMessages(null)
            myHandler?.postDelayed(
                {
                    connectDeviceByP2P()
                },
                2000
            )
        }
    }

    private fun getDataByP2P() {
        // Posts an empty string on the REQUEST_MAP_DATA channel before observation starts.
        LiveEventBus.get("REQUEST_MAP_DATA", String::class.java).post("")
        // 使用P2P，监听地图信息
        startObserverSweeperDataByP2P()

        // 恢复了连接, 重置此参数
        connectP2PNum = 0
    }

    private fun closeAndConnect() {
        LogUtil.i(TAG, "closeAndConnect closeConnectNum $closeConnectNum", true)
        if (closeConnectNum >= CLOSE_CONNECT_NUM_MAX) return
        // Drops any queued retry so it cannot run against the instance closed next.
        myHandler?.removeCallbacksAndMessages(null)
        closeConnectNum++
        // 关闭连接
        closeP2P()
        // The 1000 ms init runs before the 2000 ms connect, so the reconnect uses the newly
        // created instance.
        myHandler?.postDelayed(
            {
                // 重新开启连接
                initP2P()
            },
            1000
        )

        myHandler?.postDelayed(
            {
                // 重新连接
                connectDeviceByP2P()
            },
            2000
        )
    }

    private fun startObserverSweeperDataByP2P() {
        LogUtil.i(TAG, "startObserverSweeperDataByP2P", true)
        try {
            tuyaSweeperP2P?.startObserverSweeperDataByP2P(
                DownloadType.P2PDownloadTypeStill,
                object : SweeperP2PCallback {
                    // This callback only logs whether observation started; data arrives through
                    // the second callback.
                    override fun onFailure(errorCode: Int) {
                        LogUtil.e(TAG, "SweeperP2PCallback onFailure $errorCode")
                    }

                    override fun onSuccess() {
                        LogUtil.i(TAG, "SweeperP2PCallback onSuccess", true)
                    }
                },
                object : SweeperP2PDataCallback {
                    override fun onFailure(errorCode: Int) {
                        LogUtil.e(TAG, "SweeperP2PDataCallback onFailure $errorCode")
                    }

                    override fun receiveData(type: Int, sweeperP2PBean: SweeperP2PBean?) {
                        LogUtil.i(TAG, "SweeperP2PDataCallback type $type", true)
                        // Any received data, even a null bean, marks the link as connected again.
                        DeviceMapManager.getInstance().setDisconnect(false)
                        this@BaseMap.isDisconnect = false  //已恢复连接
                        if (sweeperP2PBean == null) {
                            LogUtil.e(TAG, "SweeperP2PDataCallback sweeperP2PBean is null")
                            return
                        }
                        if (p2pDataCallback != null) {
                            p2pDataCallback?.receiveData(type, sweeperP2PBean)
                        }
                    }
                })
        } catch (e: Exception) {
            LogUtil.e(TAG, "startObserverSweeperDataByP2P err " + e.message)
        }
    }

    /**
     * Cancels queued retries and drops the callback and device bean before closing, so later data
     * is not forwarded.
     */
    protected fun destroy() {
        if (myHandler != null) {
            myHandler?.removeCallbacksAndMessages(null)
            myHandler?.let {
                myHandler = null
            }
        }
        p2pDataCallback = null
        mDeviceBean = null
        closeP2P()
    }

    private fun closeP2P() {
        try {
            tuyaSweeperP2P?.run {
                // onDestroyP2P runs off the calling thread so that thread is not blocked. It
                // destroys this instance, not one a later initP2P has stored in the field.
                Thread {
                    onDestroyP2P()
                }.start()
            }
            // The fields are cleared at once while the destroy thread may still be running, so
            // connectDeviceByP2P sees null until initP2P runs again.
            tuyaSweeperP2P = null
            iTuyaSweeperKitSdk = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "closeP2P err " + e.message)
        }
    }

    // ########## 需要的声明 ↓ ##########
    class MyHandler : Handler() {
        /**
         * This class never sends messages to the handler; its delayed tasks are Runnables, which
         * do not reach handleMessage.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

        }
    }

    companion object {
        @JvmStatic
        val TAG = "BaseMap"

        /**
         * resetConnect and closeAndConnect compare closeConnectNum with this; at or above it, no
         * further reconnect is scheduled.
         */
        private const val CLOSE_CONNECT_NUM_MAX =
            10 // closeAndConnect（close + init + connect）的最大次数
        /**
         * After this many plain retries, resetConnect switches to closeAndConnect.
         */
        private const  val CONNECT_P2P_NUM_MAX = 3  // 等待多久次后 closeAndConnect

    }
}
