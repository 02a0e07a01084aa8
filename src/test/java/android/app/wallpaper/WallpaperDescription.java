package android.app.wallpaper;

/**
 * Test-only shim: an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. Android 15 (the SDK the tests run on) lacks it, so WallpaperManager could not
 * load without this empty class (Robolectric issue 11520).
 */
public final class WallpaperDescription {
}
