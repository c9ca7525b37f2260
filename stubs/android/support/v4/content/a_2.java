// Stand-in for the support library's shrunk class a_2 (no served package holds this name):
// it hands on to the real ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class a_2 {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
