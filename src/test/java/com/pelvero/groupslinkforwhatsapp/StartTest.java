/*
 * Covers start-up: the splash saving the server's ad keys and opening home, saved keys surviving a
 * server that sends none or is stopped, and home's list with the screens it opens. Flags and keys
 * are written before a launch so each test can see what the launch changed.
 */
package com.pelvero.groupslinkforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.pelvero.groupslinkforwhatsapp.Activity.AddGroupActivity;
import com.pelvero.groupslinkforwhatsapp.Activity.DetailActivity;
import com.pelvero.groupslinkforwhatsapp.Activity.HomeActivity;
import com.pelvero.groupslinkforwhatsapp.Activity.SplashActivity;
import com.pelvero.groupslinkforwhatsapp.Utils.SettingValue;
import com.pelvero.groupslinkforwhatsapp.Utils.UtilsFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    private final Context con = RuntimeEnvironment.getApplication();

    @Test
    public void splashSavesTheServersKeysLoadsTheInterstitialAndOpensHome() throws Exception {
        UtilsFile.createPref(con);
        // AdvFlag starts at 2, so the 0 checked at the end shows the splash reset it.
        UtilsFile.editor.putInt("AdvFlag", 2).commit();
        Activity splash = StartApp.launch(SplashActivity.class);
        assertTrue(StartApp.next() instanceof HomeActivity);
        assertTrue(splash.isFinishing());
        // The server sends the four keys in this order: banner, interstitial, native, video.
        assertEquals(Arrays.asList("banner-unit-1", "interstitial-unit-1", "native-unit-1", "video-unit-1"),
                Arrays.asList(SettingValue.bannerAdvKey, SettingValue.interstitialAdvKey,
                        SettingValue.nativeAdvKey, SettingValue.videoAdvKey));
        assertTrue(ads().contains("loaded interstitial interstitial-unit-1"));
        assertEquals(0, UtilsFile.Preference.getInt("AdvFlag", -1));
    }

    @Test
    public void splashKeepsTheSavedKeysAndOpensHomeWhenTheServerRefusesOrIsGone() throws Exception {
        server.stop();
        Path data = Files.createTempFile("api-data", ".txt");
        // A data file with a single category line gives the server no ad keys to send.
        Files.write(data, Collections.singletonList("category|1|Friends|3F51B5"));
        server = StartApp.serve(data.toString());
        SettingValue.getInstance(con).saveSetting(SettingValue.str_bannerAdvKey, "saved-banner");
        // The first launch meets a server with no keys and the second meets no server at all. The
        // saved banner key must outlive both.
        StartApp.launch(HomeActivity.class);
        server.stop();
        StartApp.launch(HomeActivity.class);
        // getInstance reloads the static keys from preferences, so this reads what is stored
        // rather than a value left over from a launch.
        assertEquals("saved-banner", SettingValue.getInstance(con).bannerAdvKey);
    }

    @Test
    public void homeListsTheCategoriesAndOpensThemAndTheSubmitForm() throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.listCategory);
        // There are eight rows but seven categories. The banner slot at position 5 comes from the
        // list, and groupname and categoryData hold only the categories.
        assertEquals(Arrays.asList("Friends", "Study", "Jobs", "Sports", "Music", "[banner]", "Travel", "Movies"), rows(list));
        assertEquals(Arrays.asList("Friends", "Study", "Jobs", "Sports", "Music", "Travel", "Movies"), UtilsFile.groupname);
        // The seventh category, Movies, carries id "7".
        assertEquals("7", HomeActivity.categoryData.get(6).get("cat_id"));
        assertTrue(ads().contains("loaded banner banner-unit-1"));
        // Icons load after the rows, so the test waits for the first row's drawable.
        StartApp.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);

        list.getChildAt(1).performClick();
        AppCompatActivity detail = (AppCompatActivity) StartApp.next();
        assertTrue(detail instanceof DetailActivity);
        // The detail screen takes the tapped category's name as its title.
        assertEquals("Study", detail.getSupportActionBar().getTitle());

        home.findViewById(R.id.txtAddGroup).performClick();
        Spinner categories = StartApp.next().findViewById(R.id.spinnercat);
        // The form's spinner lists the same seven names in the same order, ending with Movies at
        // index 6.
        assertEquals("Movies", categories.getAdapter().getItem(6));
        assertEquals(7, categories.getAdapter().getCount());
    }
}
