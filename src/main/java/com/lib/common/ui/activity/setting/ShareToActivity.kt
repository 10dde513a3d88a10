/*
 * Collects a country code and an account and asks DeviceManager to share the device with that
 * account. The country comes back from CountryListActivity through onActivityResult, which writes
 * it into the country field as the name plus "+code" and switches the account hint between phone
 * and email. shareTo later reads the code back out of that text. After validation a loading
 * indicator is shown, and the success or failure event hides it and either closes the screen or
 * shows the error as a toast.
 */
package com.lib.common.ui.activity.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.common.R
import com.lib.common.product.device.DeviceManager
import com.lib.common.ui.activity.CountryListActivity
import com.lib.common.ui.base.CommonActivity
import com.lib.common.ui.dialog.ProgressUtil
import com.lib.common.util.ToastUtil
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean

class ShareToActivity : CommonActivity() {
  private lateinit var etCountry: TextView
  private lateinit var etAccount: EditText
  private lateinit var btnShare: Button
  private lateinit var line: View


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setActivityTitle(
      getString(
        R.string.add_share))
    initView()
    initEvent()
  }

  override fun setLayoutId(): Int {
    return R.layout.activity_sdk_share_to
  }

  private fun initView() {
    etCountry = findViewById(R.id.et_country)
    etAccount = findViewById(R.id.et_account)
    btnShare = findViewById(R.id.btn_share)
    line = findViewById(R.id.line2)

    etCountry.setOnClickListener(mClickListener)
    btnShare.setOnClickListener(mClickListener)

    // The underline takes the app color while the account field has focus and turns grey when
    // focus leaves.
    etAccount.setOnFocusChangeListener { view, isFocused ->
      if (isFocused){
        line.setBackgroundColor(getColor(R.color.app_color))
      }else{
        line.setBackgroundColor(Color.parseColor("#CDCDCD"))
      }
    }
  }

  private val mClickListener: View.OnClickListener = View.OnClickListener { view ->
    val id = view.id
    if (id == R.id.et_country) {
      // Request code 1 is the one onActivityResult checks before reading the country extras.
      this.startActivityForResult(
        Intent(
          getContext(), CountryListActivity::class.java), 1)
      this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    } else if (id == R.id.btn_share) {
      shareTo()
    }
  }

  private fun initEvent() {
    LiveEventBus.get("share_device_success", SharedUserInfoBean::class.java)
      .observe(this,
        Observer {
          ProgressUtil.hideLoading()
          // Closing returns to ShareListActivity, whose onResume fetches the list again.
          finish()
          this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        })

    LiveEventBus.get("share_device_failed", String::class.java)
      .observe(this,
        Observer {
          ProgressUtil.hideLoading()
          ToastUtil.showToast(context, it)
        })
  }

  private fun shareTo() {
    // The trim drops every character up to and including space, so both spaces and control
    // characters are removed from each end.
    val countryCodeName = etCountry.text.toString().trim { it <= ' ' }
    val account = etAccount.text.toString().trim { it <= ' ' }
    // Keeps only the text after the first "+", so "China +86" gives "86". With no "+", indexOf
    // returns -1 and the whole text is kept.
    val countryCode = countryCodeName.substring(countryCodeName.indexOf("+") + 1)

    if (TextUtils.isEmpty(countryCode)) {
      ToastUtil.showToast(getContext(), getString(R.string.hint_country_tip))
      return
    }
    if (TextUtils.isEmpty(account)) {
      // Code 86 expects a phone number as the account, and every other code expects an email,
      // which matches the hint chosen in onActivityResult.
      if (countryCode == "86") {
        ToastUtil.showToast(context, getString(R.string.dev_share_phone_tip))
      } else {
        ToastUtil.showToast(context, getString(R.string.dev_share_email_tip))
      }
      return
    }
    ProgressUtil.showLoading(getContext())
    DeviceManager.instance.shareTo(account, countryCode)
  }


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 1 && resultCode == RESULT_OK) {
      // Any RESULT_OK reply is assumed to carry data, because data is asserted non-null.
      val countryName = data!!.getStringExtra("COUNTRY_NAME")
      val countryCode = data.getStringExtra("PHONE_CODE")
      // Writes the "name +code" form that shareTo splits on "+".
      etCountry.text = countryName + " +" + countryCode

      val hintRes =
        if (countryCode == "86") R.string
          .dev_share_phone else R.string.dev_share_email
      etAccount.hint = getString(hintRes)
    }
  }
}
