/*
 * Base activity like BaseActivity, but onCreate has no language setup: it only makes the status
 * bar translucent with dark text. Toasts go to ToastUtils, with showOneToast acting like
 * showToast. startActivity builds an explicit Intent and fills its extras from a map through
 * putIntent.
 */
package com.melrovel.robotvacuum.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import cn.dlc.commonlibrary.ui.base.BaseCommonActivity;

import com.hjq.toast.ToastUtils;
import com.melrovel.robotvacuum.utils.RomUtils;
import com.melrovel.robotvacuum.utils.StatusBarUtils;

import java.io.Serializable;
import java.util.Map;

public abstract class WelcomeBaseActivity extends BaseCommonActivity {
  @Override
  protected void beforeSetContentView() {
    super.beforeSetContentView();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.translucentStatusBar(this, true);
    setStatusBarTextColor(this, true);
  }
  
  /**
   * Uses the light-status-bar call that RomUtils reports for the device; dark set to true, as
   * onCreate passes, asks for dark text.
   */
  public void setStatusBarTextColor(Activity activity, boolean dark) {
    // NONE, the remaining ROM type, leaves the text colour as is.
    int romType = RomUtils.getLightStatusBarAvailableRomType();
    if (romType == RomUtils.ANDROID_NATIVE) {
      StatusBarUtils.setAndroidNativeLightStatusBar(activity, dark);
    } else if (romType == RomUtils.MIUI) {
      StatusBarUtils.MIUISetStatusBarLightMode(activity, dark);
    } else if (romType == RomUtils.FLYME) {
      StatusBarUtils.FlymeSetStatusBarLightMode(activity, dark);
    } 
  }
  
  @Override
  public void showToast(int resId) {
    ToastUtils.show(resId);
  }
  
  @Override
  public void showToast(String text) {
    ToastUtils.show(text);
  }
  
  @Override
  public void showOneToast(int resId) {
    ToastUtils.show(resId);
  }
  
  @Override
  public void showOneToast(String text) {
    ToastUtils.show(text);
  }
  
  public void startActivity(Class<?> clazz, Map<String, Object> extras) {
    Intent intent = new Intent(this, clazz);
    // A null map starts the activity with no extras.
    if (extras != null)
      for (String key : extras.keySet())
        putIntent(intent, key, extras.get(key));  
    startActivity(intent);
  }
  
  /**
   * The most specific types are checked first. Boolean, Integer, Float, Double and String are also
   * Serializable, so the earlier tests keep them as typed extras, for example Double 1.5 read back
   * with getDoubleExtra. A null value, or one that is neither Serializable nor Parcelable, is
   * skipped without error.
   */
  private void putIntent(Intent intent, String key, Object value) {
    if (value instanceof Boolean) {
      intent.putExtra(key, ((Boolean)value).booleanValue());
    } else if (value instanceof Integer) {
      intent.putExtra(key, ((Integer)value).intValue());
    } else if (value instanceof Float) {
      intent.putExtra(key, ((Float)value).floatValue());
    } else if (value instanceof Double) {
      intent.putExtra(key, ((Double)value).doubleValue());
    } else if (value instanceof String) {
      intent.putExtra(key, (String)value);
    } else if (value instanceof Serializable) {
      intent.putExtra(key, (Serializable)value);
    } else if (value instanceof Parcelable) {
      intent.putExtra(key, (Parcelable)value);
    } 
  }
}
