// Stand-in for Google Mobile Ads, which no reachable registry serves: a plain ad service replacement.
package com.google.android.gms.ads;

/** A request for a stand-in ad; it carries nothing. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
