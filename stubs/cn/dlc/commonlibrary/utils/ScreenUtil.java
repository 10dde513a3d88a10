package cn.dlc.commonlibrary.utils;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for the cn.dlc common library's screen helper (not served here). */
public class ScreenUtil {
  public static int getStatusHeight() {
    Resources res = Resources.getSystem();
    int id = res.getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? res.getDimensionPixelSize(id) : 0;
  }

  public static int dip2px(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
