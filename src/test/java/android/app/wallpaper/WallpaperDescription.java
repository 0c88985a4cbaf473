// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method
// signatures, and the SDK 35 runtime lacks it, so WallpaperManager could not load without it.
package android.app.wallpaper;

/**
 * Empty: the shadow needs only the class name to resolve.
 */
public final class WallpaperDescription {
}
