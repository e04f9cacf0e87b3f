// Stand-in for Google Mobile Ads, which no reachable registry serves: a plain ad service replacement.
package com.google.android.gms.ads;

/** The size of a banner, in dp. */
public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
