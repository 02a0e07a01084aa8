/*
 * Gives fixed answers for setting a wallpaper: always through a set-as intent, never through a
 * missing-handler path, and a long toast when setting fails.
 */
package com.Telsalor.hamster;

import android.app.Activity;
import android.widget.Toast;

/** Device-specific choices for setting a wallpaper; no device here needs one. */
public final class DeviceHelper {
    public static boolean useSetAsIntent() {
        return true;
    }

    public static boolean hasMissingActivityHandler() {
        return false;
    }

    public static void handleMissingActivity(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
