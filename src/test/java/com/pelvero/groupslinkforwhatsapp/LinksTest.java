/*
 * Exercises the links screen reached from a home category. The tests cover the rows and banner
 * slots it shows, its empty cases, the popup that shares or joins a link, and the report screen
 * opened from a link's dots. Most tests go through AppTest.openCategory on the local API server's
 * data. One test starts a second HTTP server that answers every path with an empty list.
 */
package com.pelvero.groupslinkforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvero.groupslinkforwhatsapp.Activity.HomeActivity;
import com.pelvero.groupslinkforwhatsapp.Activity.ReportActivity;
import com.pelvero.groupslinkforwhatsapp.Utils.Api;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LinksTest extends AppTest {

    @Test
    public void aCategoryListsAllItsLinksWithBannerSlotsAndUpBumpsTheAdCounter() throws Exception {
        AppCompatActivity detail = (AppCompatActivity) openCategory("Study");
        RecyclerView list = detail.findViewById(R.id.listCategory);
        List<String> rows = rows(list);
        // The 17 rows are 14 links plus a banner slot at every fifth position: 5, 10 and 15.
        assertEquals(17, rows.size());
        assertEquals(Arrays.asList("[banner]", "[banner]", "[banner]"), Arrays.asList(rows.get(5), rows.get(10), rows.get(15)));
        assertEquals(3, Collections.frequency(rows, "[banner]"));
        assertEquals("Maths Help", rows.get(0));
        assertEquals("Thesis Writers", rows.get(16));
        // home's slot and these three
        assertEquals(4, Collections.frequency(ads(), "loaded banner banner-unit-1"));

        // A banner slot is not a link, so tapping it must start no activity.
        list.getChildAt(5).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Going up finishes the screen and shows the interstitial.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
        assertTrue(ads().contains("showed interstitial interstitial-unit-1"));
    }

    @Test
    public void aCategoryWithoutLinksSaysSo() throws Exception {
        // Movies has no links on the server, and the screen reports this with a toast.
        openCategory("Movies");
        StartApp.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyLinkListClosesTheLoadingDialog() throws Exception {
        // Port 0 lets the system pick a free loopback port. Every path gets a success body with an
        // empty data array.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"success\":\"true\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            RecyclerView home = StartApp.launch(HomeActivity.class).findViewById(R.id.listCategory);
            rows(home);
            // The base URL is switched only after home has loaded from the usual server, so only
            // the links request reaches the empty one.
            Api.baseurl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
            home.getChildAt(0).performClick();
            RecyclerView list = StartApp.next().findViewById(R.id.listCategory);
            // Passing here shows that an empty answer still dismisses the loading dialog.
            StartApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void aLinkIsSharedAndJoinedFromItsPopup() throws Exception {
        RecyclerView list = openCategory("Friends").findViewById(R.id.listCategory);
        // Friends shows three rows, and the second one is College Buddies.
        StartApp.waitFor(() -> list.getChildCount() == 3);
        // The chooser wraps the actual intent in EXTRA_INTENT.
        Intent share = tap(list, R.id.txtShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Group Name : College Buddies") && text.contains("Group Link : https://chat.whatsapp.com/friends02"));

        Intent join = tap(list, R.id.txtJoin).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://chat.whatsapp.com/friends02", join.getDataString());
        // Joining opens the link as a view intent limited to that app's package.
        assertEquals("com.whatsapp", join.getPackage());
    }

    /** Taps the second link, then the popup's button; returns the chooser it started. */
    private static Intent tap(RecyclerView list, int button) {
        list.getChildAt(1).findViewById(R.id.layoutData).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("College Buddies", ((TextView) popup.getContentView().findViewById(R.id.lblName)).getText());
        popup.getContentView().findViewById(button).performClick();
        // Each button closes the popup before starting its chooser.
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    @Test
    public void aLinkIsReportedUnderItsOwnId() throws Exception {
        // Spinner index 1 is Spam, so the report text is "Spam: dead link". It is filed under "2",
        // the id of the second Friends link.
        Activity report = openReport();
        ((Spinner) report.findViewById(R.id.spinnercat)).setSelection(1);
        ((EditText) report.findViewById(R.id.txtName)).setText("dead link");
        report.findViewById(R.id.txtReport).performClick();
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // This is checked before OK is pressed, so the report is already stored by the time the
        // dialog appears.
        assertEquals(Collections.singletonList("Spam: dead link"), server.reports.get("2"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.waitFor(report::isFinishing);
    }

    @Test
    public void aReportWithoutAConnectionOnlyToasts() throws Exception {
        Activity report = openReport();
        // The connection is cut after the screen opens, so only the tap sees it missing.
        disconnect();
        // This is the last dialog before the tap. Finding the same one after the tap proves no new
        // dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.txtReport).performClick();
        assertEquals("Please Check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Opens the report screen from the second Friends link's dots. */
    private static Activity openReport() throws Exception {
        RecyclerView list = openCategory("Friends").findViewById(R.id.listCategory);
        StartApp.waitFor(() -> list.getChildCount() == 3);
        // The dots on a row open the report screen for that link.
        list.getChildAt(1).findViewById(R.id.imgDot).performClick();
        Activity report = StartApp.next();
        assertTrue(report instanceof ReportActivity);
        return report;
    }
}
