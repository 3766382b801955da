/* Stand-in for the Midi offer wall: opens an empty wall, keeps the listener, and passes on the
 * points the wall reports. */
package net.midi.wall.sdk;

import android.app.Activity;
import android.app.Dialog;

public class AdWall {
    private static IAdWallEarnPointsNotifier notifier;

    public static void showAppOffers(Activity activity, IAdWallEarnPointsNotifier earnPointsNotifier) {
        notifier = earnPointsNotifier;
        new Dialog(activity).show();
    }

    public static void earnPoints(String appName, String adId, Integer points) {
        notifier.onEarnPoints(appName, adId, points);
    }
}
