package com.pelvero.groupslinkforwhatsapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the four ad keys the server hands out at start, saved in the app's preferences. The keys
 * are static so they can be read without the instance once getInstance has loaded them.
 */
public class SettingValue {

    public static final String str_bannerAdvKey = "bannerAdvKey";
    public static final String str_interstitialAdvKey = "interstitialAdvKey";
    public static final String str_nativeAdvKey = "nativeAdvKey";
    public static final String str_videoAdvKey = "videoAdvKey";

    public static String bannerAdvKey, interstitialAdvKey, nativeAdvKey, videoAdvKey;

    private static SettingValue instance;
    private SharedPreferences preference;

    // The preferences follow the latest context and are loaded on every call.
    public static SettingValue getInstance(Context context) {
        if (instance == null) {
            instance = new SettingValue();
        }
        instance.preference = context.getSharedPreferences(UtilsFile.SettingsBooks, Context.MODE_PRIVATE);
        instance.loadSettingValue();
        return instance;
    }

    public void loadSettingValue() {
        bannerAdvKey = preference.getString(str_bannerAdvKey, "");
        interstitialAdvKey = preference.getString(str_interstitialAdvKey, "");
        nativeAdvKey = preference.getString(str_nativeAdvKey, "");
        videoAdvKey = preference.getString(str_videoAdvKey, "");
    }

    public void saveSetting(String key, String value) {
        preference.edit().putString(key, value).commit();
    }
}
