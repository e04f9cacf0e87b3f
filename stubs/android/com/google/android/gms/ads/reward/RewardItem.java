// Stand-in for Google Mobile Ads, which no reachable registry serves: a plain ad service replacement.
package com.google.android.gms.ads.reward;

/** The reward of a rewarded video; the stand-in never grants one. */
public interface RewardItem {
}
