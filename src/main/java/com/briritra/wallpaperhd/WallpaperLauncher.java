/*
 * Both flag methods return false every time; only launchFallbackHandler acts, by wrapping a
 * set-wallpaper intent in a system chooser.
 */
package com.briritra.wallpaperhd;

import android.app.Activity;
import android.content.Intent;

/**
 * How this app hands a wallpaper over; fixed for the app: no preference for the "set as"
 * chooser on old devices and no fallback handler, so the wallpaper is then set directly.
 */
public class WallpaperLauncher {

    public static boolean prefersSetAsChooser() {
        return false;
    }

    public static boolean hasFallbackHandler() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void launchFallbackHandler(Activity activity) {
        // A null title leaves the chooser's default heading; the list offers every app that
        // handles ACTION_SET_WALLPAPER.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
