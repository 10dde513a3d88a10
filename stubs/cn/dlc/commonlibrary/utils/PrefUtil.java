package cn.dlc.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the cn.dlc common library's preferences helper (not served here), over SharedPreferences. */
public class PrefUtil {
  private static PrefUtil sDefault;
  private final SharedPreferences mPrefs;

  private PrefUtil(Context context) {
    mPrefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
  }

  public static void init(Context context) {
    sDefault = new PrefUtil(context.getApplicationContext());
  }

  public static PrefUtil getDefault() {
    return sDefault;
  }

  public String getString(String key, String def) {
    return mPrefs.getString(key, def);
  }

  public boolean getBoolean(String key, boolean def) {
    return mPrefs.getBoolean(key, def);
  }

  public long getLong(String key, long def) {
    return mPrefs.getLong(key, def);
  }

  public void saveString(String key, String value) {
    mPrefs.edit().putString(key, value).apply();
  }

  public void saveLong(String key, long value) {
    mPrefs.edit().putLong(key, value).apply();
  }
}
