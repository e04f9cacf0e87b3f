// Stand-in for Fabric, which no reachable registry serves: a plain crash-reporting service replacement.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Starts the given kits; the stand-in only logs them. */
public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getSimpleName());
        }
    }
}
