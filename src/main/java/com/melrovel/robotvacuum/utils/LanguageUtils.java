package com.melrovel.robotvacuum.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.dlc.commonlibrary.utils.PrefUtil;

import java.util.Locale;

/**
 * The app's language: the one saved under pref "language" (a Locale language code, "zh_tw" for
 * traditional Chinese; none saved keeps the phone's language).
 */
public class LanguageUtils {
    /** The language the running app shows; null until a screen has applied one. */
    private static String sInForce;

    private static String savedLanguage() {
        return PrefUtil.getDefault().getString("language", "");
    }

    /** Applies the saved language to the activity's and the app's resources. */
    public static void setAppLanguage(Activity activity) {
        String language = savedLanguage();
        if (sInForce == null) sInForce = language;
        if (TextUtils.isEmpty(language)) return;
        Locale locale = "zh_tw".equals(language) ? Locale.TRADITIONAL_CHINESE : new Locale(language);
        for (Resources res : new Resources[]{activity.getResources(), activity.getApplicationContext().getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /** Restarts the app at cls when the saved language is not the one in force. */
    public static boolean isLanguageChanged(Activity activity, Class<?> cls) {
        if (savedLanguage().equals(sInForce)) return false;
        restartApp(activity, cls);
        return true;
    }

    /** Clears the task and starts it again at cls, in the saved language. */
    public static void restartApp(Activity activity, Class<?> cls) {
        sInForce = savedLanguage();
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
