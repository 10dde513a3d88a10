/*
 * Shows a dialog with two cyclic wheels for choosing an hour and a minute, both starting at the
 * current time, and returns the choice as "HH:mm". Construction inflates the layout, sizes the
 * window, looks up the views, wires the buttons and then sets up the wheels. Each wheel's changing
 * listener writes its current text into selectHour or selectMinute, and getDate formats those two
 * fields. Callers can change the title, button text and colour, and gravity, choose whether OK
 * dismisses, and get button clicks through OnDialogClickListener.
 */
package com.lib.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lib.common.R
import com.lib.common.ui.view.wheelview.NumericWheelAdapter
import com.lib.common.ui.view.wheelview.WheelView
import java.util.Calendar

class WheelDateDialog(mContext: Context) : Dialog(mContext) {
    /**
     * Unpadded numbers such as "7"; setWheel seeds both with the current time, so getDate works
     * before any scroll.
     */
    private var selectHour: String? = null
    private var selectMinute: String? = null
    private var wlStartDate: WheelView? = null
    private var wlEndDate: WheelView? = null
    private var okBtn: Button? = null
    private var cancelBtn: Button? = null
    private var titleTv: TextView? = null
    private var dialogClickListener: OnDialogClickListener? = null
    private var isDismissOnOkClick = true
    /**
     * Only read by initWindow, so a new value takes effect only when initWindow runs again, as
     * setGravity does.
     */
    private var gravity = Gravity.CENTER// 默认或者常用居中显示
    fun getCancelBtn(): Button? {
        return cancelBtn
    }

    fun getOkBtn(): Button? {
        return okBtn
    }

    init {
        init()
    }

    /**
     * The content view must be set before findViewById, and setWheel runs last because it
     * dereferences the wheel views found here.
     */
    private fun init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sdk_wheel_view, null))
        initWindow()
        wlStartDate = findViewById(R.id.wl_start_date)
        wlEndDate = findViewById(R.id.wl_end_date)
        titleTv = findViewById(R.id.title_name)
        okBtn = findViewById(R.id.btn_ok)
        cancelBtn = findViewById(R.id.btn_cancel)
        okBtn!!.setOnClickListener {
            // With the flag false the dialog stays open, so the listener can check getDate first;
            // otherwise it is dismissed before the callback runs.
            if (isDismissOnOkClick) {
                dismiss()
            }
            dialogClickListener?.onOKClick()
        }
        cancelBtn!!.setOnClickListener {
            this.dismiss()
            dialogClickListener?.onCancelClick()
        }
        setWheel()
    }

    private fun setWheel() {
        val mCalendar = Calendar.getInstance()
        val currentHour = mCalendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = mCalendar.get(Calendar.MINUTE)
        selectHour = currentHour.toString()
        selectMinute = currentMinute.toString()
        // Values 0 to 23 match their indexes, so currentItem can take the hour directly; at 14:05
        // index 14 is selected.
        val mWheelStartAdapter = NumericWheelAdapter(context, 0, 23)
        mWheelStartAdapter.setLabel("")
        wlStartDate!!.viewAdapter = mWheelStartAdapter
        mWheelStartAdapter.setTextColor(R.color.black_1a)
        mWheelStartAdapter.setTextSize(20)
        wlStartDate!!.isCyclic = true
        wlStartDate!!.currentItem = currentHour
        // The listener ignores its arguments and reads the wheel's currentItem text from the
        // adapter instead.
        wlStartDate!!.addChangingListener { _, _, _ ->
            val currentText = mWheelStartAdapter.getItemText(wlStartDate!!.currentItem) as String
            Log.d("moto", "init:mWheelStartAdapter currentText" + currentText)
            selectHour = currentText
        }

        // Minutes 0 to 59, again with the index equal to the value, so 14:05 selects index 5.
        val mWheelEndAdapter = NumericWheelAdapter(context, 0, 59)
        mWheelEndAdapter.setLabel(" ")
        wlEndDate!!.viewAdapter = mWheelEndAdapter
        mWheelEndAdapter.setTextColor(R.color.black_1a)
        mWheelEndAdapter.setTextSize(20)
        wlEndDate!!.isCyclic = true
        wlEndDate!!.currentItem = currentMinute
        wlEndDate!!.addChangingListener { _, _, _ ->
            val currentText = mWheelEndAdapter.getItemText(wlEndDate!!.currentItem) as String
            Log.d("moto", "init:mWheelEndAdapter currentText" + currentText)
            selectMinute = currentText
        }
    }

    fun setTitle(title: String?) {
        titleTv?.text = title
    }

    fun setOkBtnColor(color: Int) {
        okBtn?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setDismissOnOkClick(dismissOnOkClick: Boolean) {
        isDismissOnOkClick = dismissOnOkClick
    }

    fun setOkBtnText(okText: String?) {
        okBtn?.text = okText
    }

    fun setCancelBtnText(cancelText: String?) {
        cancelBtn?.text = cancelText
    }

    fun hideCancelBtn() {
        cancelBtn?.visibility = View.GONE
    }

    /**
     * Reapplies the window attributes so that the gravity also changes after the dialog has been
     * built.
     */
    fun setGravity(gravity: Int) {
        this.gravity = gravity
        initWindow()
    }

    /**
     * Pads a part only when it is one character long, so hour "9" and minute "30" give "09:30";
     * both fields are non-null after construction.
     */
    fun getDate(): String {
        var selectHour = this.selectHour
        var selectMinute = this.selectMinute
        if (selectHour!!.length == 1) {
            selectHour = "0$selectHour"
        }
        if (selectMinute!!.length == 1) {
            selectMinute = "0$selectMinute"
        }
        return "$selectHour:$selectMinute"
    }


    private fun initWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(R.style.NoAnimationDialog)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val lp = window!!.attributes
        val display = context.resources.displayMetrics
        // The window takes 80% of the screen width, so a 1080 px wide display gives 864 px.
        lp.width = (display.widthPixels * 0.8).toInt()
        lp.gravity = gravity
        window!!.attributes = lp
    }

    interface OnDialogClickListener {
        fun onOKClick()
        fun onCancelClick()
    }

    /**
     * Passing null removes the listener, and the buttons then only dismiss, with OK still
     * following isDismissOnOkClick.
     */
    fun setOnDialogClickListener(clickListener: OnDialogClickListener?) {
        dialogClickListener = clickListener
    }
}
