/*
 * A single switch that always leaves the wallpaper feature on.
 */
package com.Telsalor.hamster;

public final class FeatureFlags {
    /** Setting photos as wallpaper is a feature of this app. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
