/* Stand-in for the Duomeng offer wall: opens an empty wall, keeps the listener, and passes on what
 * the wall reports for finished tasks. */
package cn.aow.android;

import android.app.Activity;
import android.app.Dialog;

public class DOffersWall {
    private static DListener listener;

    public static void show(Activity activity, DListener dListener) {
        listener = dListener;
        new Dialog(activity).show();
    }

    public static void respond(Object... params) {
        listener.onResponse(params);
    }
}
