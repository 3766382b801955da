/* Stand-in for the Dianle offer wall: opens an empty wall. The app keeps no listener for it. */
package com.dianle;

import android.app.Activity;
import android.app.Dialog;

public class DianleWall {
    public static void show(Activity activity) {
        new Dialog(activity).show();
    }
}
