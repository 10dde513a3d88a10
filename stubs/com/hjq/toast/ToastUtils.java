package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

/** Stand-in for the hjq toast library (not served here): toasts through the application context. */
public class ToastUtils {
  private static Application sApp;

  public static void init(Application application) {
    sApp = application;
  }

  public static void show(int resId) {
    show(sApp.getString(resId));
  }

  public static void show(CharSequence text) {
    Toast.makeText(sApp, text, Toast.LENGTH_SHORT).show();
  }
}
