// Stand-in for the ad service's slot lookup, which is not rebuilt here: there is one slot, 0.
package com.briritra.wallpaperhd;

import android.content.Context;

public class AdSlots {

    public static int getSlotId(Context context) {
        return 0;
    }
}
