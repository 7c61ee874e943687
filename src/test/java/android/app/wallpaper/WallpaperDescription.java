package android.app.wallpaper;

/**
 * Placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the
 * SDK 35 jar lacks, so WallpaperManager can't load under SDK 35 without it.
 */
public final class WallpaperDescription {
}
