package android.app.wallpaper;

/**
 * An SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names in a method signature:
 * on SDK 35 the shadow loads only when the name resolves (as it does where a newer compile SDK is
 * on the test class path). Nothing uses it.
 */
public final class WallpaperDescription {
}
