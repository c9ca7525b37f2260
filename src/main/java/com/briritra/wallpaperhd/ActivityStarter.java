/*
 * Forwards the given intent unchanged to that activity's startActivity, with no flags or checks
 * added.
 */
package com.briritra.wallpaperhd;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class ActivityStarter {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
