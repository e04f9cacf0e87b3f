/*
 * Static helpers shared across the app: a network check, a shared preferences handle, and Google
 * Mobile Ads interstitial and rewarded video handling. State lives in static fields that callers
 * must set up first: createPref fills Preference and editor, loadAdvertisment fills
 * mInterstitialAd, and loadVideoAdv fills mRewardedVideoAd. increment_adv_count combines these
 * parts, using a stored counter and the connection check to decide when showInterstitial runs.
 */
package com.pelvero.groupslinkforwhatsapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

public class UtilsFile {

    public static String statename;
    public static String city;
    public static String country;
    public static String lati;
    public static  String longi;
    public static String timezone;
    public static String deviceVersion;
    public static String deviceName;
    public static ArrayList<String> groupname;

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true as soon as one reports
     * connected; it returns false only when all three are null or disconnected.
     */
    public static boolean hasConnection(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        // The fallback also covers network types other than Wi-Fi and mobile.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static SharedPreferences Preference;
    /**
     * Every value read through Preference is stored in the private file with this name, so
     * changing it leaves values saved under the old name unread.
     */
    public static final String SettingsBooks = "ISLAMCALPRO";
    public static SharedPreferences.Editor editor;
    /**
     * Must run before Preference or editor is used; each call replaces both fields.
     */
    public static void createPref(Context con) {
        Preference = con.getSharedPreferences(SettingsBooks, Context.MODE_PRIVATE);
        editor = Preference.edit();
    }

    public static InterstitialAd mInterstitialAd;
    public static RewardedVideoAd mRewardedVideoAd;
    public static AdRequest adRequest;
    public static Context con;

    /**
     * Keeps ctx in con so the close listener can reload with it; each call builds a new
     * InterstitialAd and replaces mInterstitialAd.
     */
    public static void loadAdvertisment(final Context ctx) {
        con = ctx;
        // SettingValue.getInstance runs before interstitialAdvKey is read.
        SettingValue.getInstance(con);
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(SettingValue.interstitialAdvKey);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading on close builds a fresh interstitial, so one can be ready for the next
                // showInterstitial call.
                loadAdvertisment(con);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("Hiii", "Helloo");
            }

        });
        mInterstitialAd.loadAd(adRequest);


    }

    /**
     * mInterstitialAd stays null until loadAdvertisment has run, so that call must come first; if
     * the ad has not finished loading, nothing is shown.
     */
    public static void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    // Counts calls in a cycle of four; the interstitial is shown at counts 1 and 3.
    public static void increment_adv_count(Context context) {
        createPref(context);
        // Example: a stored 0 becomes 1 with no ad; 1 shows the ad and stores 2; 2 becomes 3; 3
        // shows the ad and resets to 0.
        int advflag = Preference.getInt("AdvFlag", 0);
        if (advflag == 1) {
            // Offline, the ad is skipped but the counter still advances, so the position in the
            // cycle is kept.
            if(hasConnection(context))
            {showInterstitial();}
            editor.putInt("AdvFlag", advflag + 1);
            editor.commit();
        } else if (advflag == 3) {
            if(hasConnection(context))
            {showInterstitial();}
            editor.putInt("AdvFlag", 0);
            editor.commit();

        } else {
            editor.putInt("AdvFlag", advflag + 1);
            editor.commit();
        }


    }

    /**
     * Replaces con and mRewardedVideoAd. The listener shows the video as soon as it finishes
     * loading, so this call alone displays it without showVideo.
     */
    public static void loadVideoAdv(Context ctx){

        con=ctx;
        SettingValue.getInstance(con);
        mRewardedVideoAd= MobileAds.getRewardedVideoAdInstance(con);
        mRewardedVideoAd.loadAd(SettingValue.videoAdvKey, new AdRequest.Builder().build());

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("VIDEOADV", "Load");
                mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failed load is only logged, and nothing retries it.
                Log.e("VIDEOADV", "Fail");
            }
        });

    }


    /**
     * mRewardedVideoAd stays null until loadVideoAdv has run, so that call must come first.
     */
    public static void showVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
}
