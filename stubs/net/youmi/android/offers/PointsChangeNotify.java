/* Stand-in for the YouMi offer wall's points listener. */
package net.youmi.android.offers;

public interface PointsChangeNotify {
    void onPointBalanceChange(int restPoint);
}
