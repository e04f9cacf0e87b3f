/*
 * Runs the startup sequence. It plays two entrance animations, and when the translate animation on
 * the logo ends it makes sure the listed permissions are granted, then fetches ad keys from the
 * server. On a success answer getAdvKey stores the four returned keys through SettingValue. On
 * every outcome (success, failure answer, parse error, network error or no connection) it then
 * resets the AdvFlag preference to 0, calls UtilsFile.loadAdvertisment and schedules HomeActivity.
 * startHomeActivity waits two seconds, opens the home screen and finishes the splash, and back
 * presses are ignored in the meantime.
 */
package com.pelvero.groupslinkforwhatsapp.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.pelvero.groupslinkforwhatsapp.R;
import com.pelvero.groupslinkforwhatsapp.Utils.Api;
import com.pelvero.groupslinkforwhatsapp.Utils.CustomRequest;
import com.pelvero.groupslinkforwhatsapp.Utils.SettingValue;
import com.pelvero.groupslinkforwhatsapp.Utils.UtilsFile;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity{

    Context con;
    static RequestQueue requestQueue;
    SettingValue settingValue;
    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult; results carrying
     * any other code are ignored.
     */
    private static final int PERMISSION_CODE = 111;
    /**
     * Permissions that must all be granted before the ad-key request; filled in onCreate before
     * StartAnimations runs.
     */
    private String[] permission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        con=this;

        // Crash reporting is started before the settings load and the animations begin.
        Fabric.with(con, new Crashlytics());


        // get setting value
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        permission = new String[]{
                Manifest.permission.ACCESS_NETWORK_STATE,
        };
        // Everything after this is driven by the animation end callback, not by onCreate.
        StartAnimations();
    }
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit RGBA surface for this window once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }
    private void StartAnimations() {

        // The alpha animation on the outer layout has no listener; only the second animation below
        // moves the flow on.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        anim.reset();
        RelativeLayout l = (RelativeLayout) findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
        anim.reset();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checked only at the end of the animation, so the ad-key request never starts
                // before the logo has finished moving.
                if (checkPermission()) {
                    getAdvKey();
                } else {
                    ActivityCompat.requestPermissions(SplashActivity.this, permission, PERMISSION_CODE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        RelativeLayout iv = (RelativeLayout) findViewById(R.id.logo);
        iv.clearAnimation();
        iv.startAnimation(anim);
    }

    private boolean checkPermission() {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String aPermission : permission) {
            if (ContextCompat.checkSelfPermission(con, aPermission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            // The grant result arrays are not read; the permissions are checked again directly,
            // and a denial triggers another request instead of moving on.
            if (checkPermission()) {
                getAdvKey();
            } else {
                ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
            }
        }
    }

    private void startHomeActivity() {
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, so the launch below runs on that
        // thread after 2000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Open the home screen and close the splash
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                // finish removes the splash from the back stack, so back from the home screen does
                // not return here.
                finish();
            }
        }, 2000);
    }

    /**
     * Empty override: back presses during the splash are swallowed and the sequence keeps running.
     */
    @Override
    public void onBackPressed() {

    }

    private void getAdvKey() {
        if (UtilsFile.hasConnection(con)) {
            String url= Api.baseurl+ Api.advKey;

            final Map<String, String> params = new HashMap<String, String>();
            // Keys are requested by a fixed application name string.
            params.put("application_name","Groups Link For WhatsApp");
            Log.e("PARAM","==> "+params.toString());
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url,
                    params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response){
                            Log.e("RESPONSE","==> "+response.toString());
                            try {
                                if(response.getString("success").equals("true")) {
                                    JSONArray jsonarray=response.getJSONArray("data");
                                    // Keys are read by position: 0 banner, 1 interstitial, 2
                                    // native, 3 video. All four are read before any is saved, so
                                    // fewer than four entries throws JSONException and no key is
                                    // saved, while the catch still goes on to the home screen.
                                    String banner_key=jsonarray.getString(0);
                                    String interstitial_key=jsonarray.getString(1);
                                    String native_key=jsonarray.getString(2);
                                    String video_key=jsonarray.getString(3);

                                    settingValue.saveSetting(settingValue.str_bannerAdvKey,banner_key);
                                    settingValue.saveSetting(settingValue.str_interstitialAdvKey,interstitial_key);
                                    settingValue.saveSetting(settingValue.str_nativeAdvKey,native_key);
                                    settingValue.saveSetting(settingValue.str_videoAdvKey,video_key);
                                    // Called after the four saves and before loadAdvertisment, so
                                    // the reload sees the new keys.
                                    settingValue.loadSettingValue();

                                    // createPref is called before each use of UtilsFile.editor in
                                    // this file.
                                    UtilsFile.createPref(con);
                                    // AdvFlag is reset to 0 here and on every other outcome below,
                                    // and committed before loadAdvertisment runs.
                                    UtilsFile.editor.putInt("AdvFlag",0);
                                    UtilsFile.editor.commit();
                                    UtilsFile.loadAdvertisment(SplashActivity.this);
                                    startHomeActivity();
                                }else{
                                    UtilsFile.createPref(con);
                                    UtilsFile.editor.putInt("AdvFlag",0);
                                    UtilsFile.editor.commit();
                                    UtilsFile.loadAdvertisment(SplashActivity.this);
                                    startHomeActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UtilsFile.createPref(con);
                                UtilsFile.editor.putInt("AdvFlag",0);
                                UtilsFile.editor.commit();
                                UtilsFile.loadAdvertisment(SplashActivity.this);
                                startHomeActivity();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network or server errors also continue to the home screen, so startup never
                    // stops at this request.
                    Log.e("ERROR","==>"+error.toString());
                    UtilsFile.createPref(con);
                    UtilsFile.editor.putInt("AdvFlag",0);
                    UtilsFile.editor.commit();
                    UtilsFile.loadAdvertisment(SplashActivity.this);
                    startHomeActivity();
                }
            }) {
            };
            customRequest.setShouldCache(false);
            // The static queue is created once with the application context and reused if
            // getAdvKey runs again.
            if(requestQueue==null) requestQueue = Volley.newRequestQueue(con.getApplicationContext());
            requestQueue.add(customRequest);
        }else{
            // Offline, the request is skipped entirely and startup goes straight to the same reset
            // and launch steps.
            Log.e("ERROR","==> No Internet Connection.");
            UtilsFile.createPref(con);
            UtilsFile.editor.putInt("AdvFlag",0);
            UtilsFile.editor.commit();
            UtilsFile.loadAdvertisment(SplashActivity.this);
            startHomeActivity();
        }
    }
}
