/*
 * Shows the device's speech volume and lets the user pick a voice-language pack. The volume starts
 * from DpHelper and is then updated by sticky "device_volume" bus events; releasing the seek bar
 * sends the new value through LSweeper. The pack list comes from the sweeper kit's file download
 * controller and is passed through LanguageUtil.sort together with languageIdList. Pack status
 * arrives as hex strings on "voiceData", or is read from LSweeper 100 ms after the list loads. The
 * toggle handler and the status handler share isLanguageDownloading and currentCheckIndex.
 */
package com.lib.common.ui.activity.setting

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.product.command.Commander
import com.lib.common.product.command.LanguageSetting
import com.lib.common.product.command.LanguageSettingStatus
import com.lib.common.product.device.DeviceManager
import com.lib.common.product.device.DpHelper
import com.lib.common.product.sweeper.LSweeper
import com.lib.common.ui.adapter.LanguageListAdapter
import com.lib.common.ui.base.CommonActivity
import com.lib.common.util.BytesUtils
import com.lib.common.util.LanguageUtil
import com.lib.common.util.LogUtil
import com.lib.common.util.ToastUtil
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.optimus.sdk.ThingOptimusSdk
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean
import java.nio.ByteOrder
import java.util.Arrays
import struct.StructException
import struct.StructUnpacker

class DeviceVolumeActivity : CommonActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_sdk_device_volume
    }

    private val TAG: String = "DeviceVolumeActivity"
    private lateinit var languageListAdapter: LanguageListAdapter
    /**
     * Adapter position of the pack being set or reported; it is -1 when a reported languageId is
     * not found in languageIdList.
     */
    private var currentCheckIndex = -1
    private val languageIdList = arrayListOf<Int>()
    /**
     * Set to true only by status 1 and to false by status 0, 2 or 3; while it is true, toggling a
     * pack only shows a toast.
     */
    private var isLanguageDownloading = false
    private lateinit var tvVolume: TextView
    private lateinit var seekbarVolume: SeekBar
    private lateinit var rvLanguage: RecyclerView
    private lateinit var ivVolumeLeft: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(getString(R.string.speech_volume))
        initView()
        initEvent()
        loadVolumeFileList(DeviceManager.getInstance().deviceId)
    }

    private fun initView() {
        languageListAdapter = LanguageListAdapter(this)
        tvVolume = findViewById(R.id.tv_volume)
        ivVolumeLeft = findViewById(R.id.iv_volume_left)
        seekbarVolume = findViewById(R.id.seekbar_volume)
        rvLanguage = findViewById(R.id.rv_language)
        rvLanguage.layoutManager = LinearLayoutManager(this)
        rvLanguage.itemAnimator = DefaultItemAnimator()
        rvLanguage.adapter = languageListAdapter
        rvLanguage.setHasFixedSize(true)
        rvLanguage.isNestedScrollingEnabled = false

        seekbarVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This also runs for programmatic setProgress calls from the bus observer, so the
                // label follows both the user and the device.
                tvVolume.text = "${progress}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The volume is sent only when the finger lifts, so dragging does not send one command
            // per step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                ivVolumeLeft.setImageResource(if (seekBar.progress == 0) R.mipmap.volume0 else R.mipmap.volume1)
                LSweeper.getInstance().setVolume(seekBar.progress)
            }

        })
        // Starting values; a sticky "device_volume" event registered in initEvent may overwrite
        // them right away.
        val voice = DpHelper.dpVolume
        val language = DpHelper.dpLanguage
        tvVolume.text = "${voice}%"
        seekbarVolume.progress = voice
        ivVolumeLeft.setImageResource(if (voice == 0) R.mipmap.volume0 else R.mipmap.volume1)
        languageListAdapter.setLanguage(language)
    }



    fun initEvent() {
        // observeSticky also delivers the last value posted before registration and is tied to
        // this activity's lifecycle. The payload must be a decimal integer string, because toInt()
        // throws on anything else.
        LiveEventBus.get("device_volume", String::class.java)
            .observeSticky(this) {
                tvVolume.text = "$it%"
                val volume = it.toInt()
                // The animated setProgress(Int, Boolean) overload exists only from API 24 (N).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekbarVolume.setProgress(volume, true)
                } else {
                    seekbarVolume.progress = volume
                }

                ivVolumeLeft.setImageResource(if (volume == 0) R.mipmap.volume0 else R.mipmap.volume1)
            }
        LiveEventBus.get("voiceData", String::class.java).observeSticky(this) {
            languagePackDataHandle(it)
        }

        languageListAdapter.setOnItemClickListener(object : LanguageListAdapter.OnTimerItemClickListener {
            override fun onItemClick(sweeper: SweeperFileListInfoBean) {
            }

            override fun OnToggleChanged(
                sweeper: SweeperFileListInfoBean, position: Int, status: Boolean
            ) {
                if (isLanguageDownloading) {
                    ToastUtil.showToast(context, getString(R.string.sweeper_downloading_voice))
                } else {
                    // extendData must be JSON holding an integer "extendId". desc and officialUrl
                    // are sent as raw bytes, and their sizes set the LanguageSetting buffer
                    // lengths; for example, a 32-character desc gives md5Length 32.
                    val languageId = JSONObject.parseObject(sweeper.extendData)["extendId"] as Int
                    val md5 = sweeper.desc.toByteArray()
                    val md5Length = md5.size
                    val url = sweeper.officialUrl.toByteArray()
                    val urlLength = url.size
                    val setting = LanguageSetting(md5Length, urlLength)
                    setting.languageId = languageId
                    setting.md5.buffer = md5
                    setting.url.buffer = url
                    Commander.getInstance().setLanguage(setting)
                    // Progress shows 0 immediately. isLanguageDownloading stays unchanged until a
                    // status 1 report arrives.
                    currentCheckIndex = position
                    languageListAdapter.showProgress(position)
                    languageListAdapter.setProgress(currentCheckIndex, 0)
                }
            }
        })
    }

    private fun languagePackDataHandle(data: String) {
        // Both an empty string and the literal text "null" are ignored.
        if (!TextUtils.isEmpty(data) && data != "null") {
            val statusBytes = BytesUtils.hexStrToByteArray(data)
            // The first 7 bytes and the last byte are dropped, and the remaining bytes are
            // unpacked. For example, a 20-byte frame leaves bytes 7 to 18, which is 12 bytes.
            val status = Arrays.copyOfRange(statusBytes, 7, statusBytes.size - 1)
            val languageSettingStatus = LanguageSettingStatus()
            // If the bytes are too short or malformed, StructException is thrown and caught below.
            // It is only logged, and the flags and adapter stay unchanged.
            val unpacker = StructUnpacker(status, ByteOrder.BIG_ENDIAN)
            try {
                unpacker.readObject(languageSettingStatus)
                LogUtil.i(TAG, "initEvent: $languageSettingStatus")
                currentCheckIndex = getCurrentCheckIndex(languageSettingStatus.languageId)
                // Status 1 shows progress at the reported schedu value. Statuses 2 and 3 call
                // hideProgress, and status 0 calls hideFailed. Any other value changes nothing
                // except currentCheckIndex.
                if (languageSettingStatus.status == 1) {
                    isLanguageDownloading = true
                    languageListAdapter.showProgress(currentCheckIndex)
                    languageListAdapter.setProgress(currentCheckIndex, languageSettingStatus.schedu)
                } else if (languageSettingStatus.status == 2 || languageSettingStatus.status == 3) {
                    isLanguageDownloading = false
                    languageListAdapter.hideProgress(currentCheckIndex)
                } else if (languageSettingStatus.status == 0) {
                    isLanguageDownloading = false
                    languageListAdapter.hideFailed(currentCheckIndex)
                }
            } catch (err: StructException) {
                LogUtil.e(TAG, "initEvent:err ${err.message}")
            }
        }
    }

    /**
     * A linear search that returns the first matching position, or -1 if there is none. The caller
     * passes that -1 to the adapter unchanged.
     */
    private fun getCurrentCheckIndex(languageId: Int): Int {
        for (i in languageIdList.indices) {
            val id = languageIdList[i]
            if (id != null) if (languageId == id) return i
        }
        return -1
    }


    /**
     * 获取语音包文件列表
     * @param devId 设备id
     */
    private fun loadVolumeFileList(devId: String) {
        // A new download controller is created for each call.
        val fileDownloadController = ThingOptimusSdk.getManager(
            IThingSweeperKitSdk::class.java
        ).newFileDownloadInstance(devId)
        fileDownloadController.getFileList(object :
            IThingResultCallback<ArrayList<SweeperFileListInfoBean>> {
            override fun onSuccess(result: ArrayList<SweeperFileListInfoBean>) {
                // The sorted list becomes the adapter data, so adapter positions follow the sorted
                // order.
                val sort = LanguageUtil.sort(languageIdList, result)
                languageListAdapter.setData(sort)
                val handler = Handler()
                // The stored pack status is handled only after the list has been set, so its
                // languageId can be mapped to a position. It goes through the same path as
                // "voiceData" events.
                handler.postDelayed(Runnable {
                    val languagePackData = LSweeper.getInstance().languagePackData
                    languagePackDataHandle(languagePackData)
                }, 100)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                // The SDK error message is turned into a user-facing tip by LanguageUtil, and the
                // list stays empty.
                ToastUtil.showToast(context, LanguageUtil.getErrorTip(errorMessage))
            }
        })
    }

}
