package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in a method signature, and
 * android-all 15 lacks it: without it WallpaperManager cannot load at sdk 35. Tests only.
 */
public final class WallpaperDescription {
}
