/* Stand-in for the YouMi offer wall: opens an empty wall, keeps the listener, and passes on the
 * points balance the wall reports. */
package net.youmi.android.offers;

import android.app.Activity;
import android.app.Dialog;

public class OffersWall {
    private static PointsChangeNotify notify;

    public static void show(Activity activity, PointsChangeNotify pointsChangeNotify) {
        notify = pointsChangeNotify;
        new Dialog(activity).show();
    }

    public static void changePoints(int restPoint) {
        notify.onPointBalanceChange(restPoint);
    }
}
