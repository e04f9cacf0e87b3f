// Stand-in for Google Mobile Ads, which no reachable registry serves: a plain ad service replacement.
package com.google.android.gms.ads;

/** Told when a stand-in ad is ready or closed; each method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
