/*
 * Only writes the three values to the log, joined by slashes; nothing is sent anywhere.
 */
package com.Telsalor.hamster;

import android.util.Log;

public final class Analytics {
    public static void trackEvent(String category, String action, String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
