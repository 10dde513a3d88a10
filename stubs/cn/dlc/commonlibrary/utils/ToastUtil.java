package cn.dlc.commonlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the cn.dlc common library's toast helper (not served here). */
public class ToastUtil {
  public static void show(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
}
