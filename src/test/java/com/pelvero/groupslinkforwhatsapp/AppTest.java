/*
 * Base class for the app tests. Before each test it starts the local API server from the data file
 * and points Api.baseurl at it, and after each test it stops the server. In between, tests use the
 * helpers to read the ad log, read a list's rows, open a category from home and cut the
 * connection. The tall h2000dp screen lets every row of a list be laid out, so rows can read them
 * all as children.
 */
package com.pelvero.groupslinkforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import com.pelvero.groupslinkforwhatsapp.Activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Serves the API stand-in for each test and starts the app through StartApp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppTest {
    /**
     * Protected so tests can read what the server recorded or swap it for one serving other data.
     */
    protected ApiServer server;

    @Before
    public void serve() throws Exception {
        server = StartApp.serve("stubs/server/api-data.txt");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** What the ad stand-ins logged. */
    protected static List<String> ads() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The rows a list shows: a title, or "[banner]" for an ad slot. */
    protected static List<String> rows(RecyclerView list) throws InterruptedException {
        // An empty list never gets a child, so this times out after waitFor's ten seconds.
        StartApp.waitFor(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as a banner slot when its ad layout is visible, whatever its title
            // holds.
            rows.add(row.findViewById(R.id.layoutAdv).getVisibility() == View.VISIBLE
                    ? "[banner]" : ((TextView) row.findViewById(R.id.lblTitle)).getText().toString());
        }
        return rows;
    }

    /** Starts the app and taps the named category on home; returns the links screen. */
    protected static Activity openCategory(String name) throws Exception {
        RecyclerView list = StartApp.launch(HomeActivity.class).findViewById(R.id.listCategory);
        // A name that is not on home gives index -1. getChildAt returns null for it, and the click
        // then throws.
        list.getChildAt(rows(list).indexOf(name)).performClick();
        return StartApp.next();
    }

    protected static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and both the mobile and wifi entries leaves no network info
        // to report.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }
}
