/*
 * Always answers false, so wallpaper setting is never reported as disabled.
 */
package com.briritra.wallpaperhd;

/**
 * Whether this app may set wallpapers; fixed for the app, like the gallery's layout type.
 */
public class WallpaperAvailability {

    public static boolean isDisabled() {
        return false;
    }
}
