// Host's part, tests only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class,
// which android-all 15 lacks; an empty one lets the shadow load.
package android.app.wallpaper;

/**
 * Has no members, so nothing beyond naming the type can use it.
 */
public final class WallpaperDescription {}
