// Stand-in for the ad service, which is not rebuilt here: no ad is shown.
package com.briritra.wallpaperhd;

import android.app.Activity;
import android.widget.LinearLayout;

public class ContentAds {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
