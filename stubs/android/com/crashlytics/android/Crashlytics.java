// Stand-in for Crashlytics, which no reachable registry serves: a plain crash-reporting service replacement.
package com.crashlytics.android;

/** The crash-reporting kit handed to Fabric.with; the stand-in reports nothing. */
public class Crashlytics {
}
