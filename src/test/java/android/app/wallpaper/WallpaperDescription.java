package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
 * signatures, and SDK 35's android-all lacks it: without it no test can touch WallpaperManager.
 */
public final class WallpaperDescription {
}
