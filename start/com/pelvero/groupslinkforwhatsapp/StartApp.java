package com.pelvero.groupslinkforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import com.pelvero.groupslinkforwhatsapp.Activity.HomeActivity;
import com.pelvero.groupslinkforwhatsapp.Utils.Api;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: serves the API stand-in on loopback, then does the host's part for the app under
 * Robolectric: grants the manifest's permissions as at install, launches the launcher intent,
 * runs the main looper and starts each activity the app starts, until home shows; then prints
 * what home lists. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        ApiServer server = serve("stubs/server/api-data.txt");
        try {
            HomeActivity home = (HomeActivity) launch(HomeActivity.class);
            RecyclerView list = home.findViewById(R.id.listCategory);
            waitFor(() -> list.getChildCount() > 0);
            System.out.println("Home lists:");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean banner = row.findViewById(R.id.layoutAdv).getVisibility() == View.VISIBLE;
                System.out.println(i + ": " + (banner ? "[banner]" : ((TextView) row.findViewById(R.id.lblTitle)).getText()));
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the API stand-in on a free loopback port and points the app at it. */
    public static ApiServer serve(String dataFile) throws Exception {
        ApiServer server = new ApiServer(0, Paths.get(dataFile));
        Api.baseurl = server.baseurl();
        return server;
    }

    /** Launches the app as Android does and follows it until an activity of the given class shows. */
    public static Activity launch(Class<? extends Activity> until) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!until.isInstance(activity)) {
            activity = next();
        }
        return activity;
    }

    /** Runs the main looper until the app starts an activity, and starts it. */
    public static Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return start(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
