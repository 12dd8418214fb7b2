package android.app.wallpaper;

/**
 * Host stand-in: an Android 16 class that Robolectric's WallpaperManager shadow names in its
 * members. The SDK 35 host lacks it, and without it WallpaperManager cannot load. Nothing uses it.
 */
public final class WallpaperDescription {
}
