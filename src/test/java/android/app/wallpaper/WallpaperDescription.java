package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of Android 16, which SDK 35 lacks; without
 * it WallpaperManager cannot load in the tests.
 */
public final class WallpaperDescription {
}
