package android.app.wallpaper;

/**
 * Placeholder for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in
 * its methods: SDK 35 lacks it, and without it WallpaperManager cannot load in the tests.
 */
public final class WallpaperDescription {
}
