/*
 * Checks the ad helpers in UtilsFile. Each test saves a key through SettingValue, triggers the
 * helper, and reads what the ad classes logged under the Ads tag.
 */
package com.pelvero.groupslinkforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelvero.groupslinkforwhatsapp.Utils.SettingValue;
import com.pelvero.groupslinkforwhatsapp.Utils.UtilsFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends AppTest {
    private final Context con = RuntimeEnvironment.getApplication();

    @Test
    public void interstitialShowsAtTheSecondAndFourthCallOfACycleWhenConnected() {
        // The key is saved before loadAdvertisment so the load picks it up from preferences.
        SettingValue.getInstance(con).saveSetting(SettingValue.str_interstitialAdvKey, "inter-7");
        UtilsFile.loadAdvertisment(con);
        List<Boolean> shown = new ArrayList<>();
        for (int call = 0; call < 8; call++) {
            // The connection drops from the fifth call on, so the second cycle of four calls shows
            // nothing.
            if (call == 4) {
                disconnect();
            }
            // Runs pending main-looper work, such as an ad load callback, before the count is
            // taken.
            shadowOf(Looper.getMainLooper()).idle();
            int before = Collections.frequency(ads(), "showed interstitial inter-7");
            UtilsFile.increment_adv_count(con);
            shown.add(Collections.frequency(ads(), "showed interstitial inter-7") > before);
        }
        // Zero-based calls 1 and 3 show the ad while connected. Calls 4 to 7 show none.
        assertEquals(Arrays.asList(false, true, false, true, false, false, false, false), shown);
    }

    @Test
    public void rewardedVideoLoadsWithTheSavedKeyAndShows() {
        SettingValue.getInstance(con).saveSetting(SettingValue.str_videoAdvKey, "video-9");
        UtilsFile.loadVideoAdv(con);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded rewarded video video-9", "showed rewarded video video-9"), ads());
    }
}
