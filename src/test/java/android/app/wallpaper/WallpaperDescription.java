package android.app.wallpaper;

/** Stands in for the SDK 36 class that Robolectric's wallpaper shadow names, absent from SDK 35. */
public final class WallpaperDescription {
}
