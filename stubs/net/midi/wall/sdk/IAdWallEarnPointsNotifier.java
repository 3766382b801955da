/* Stand-in for the Midi offer wall's points listener. */
package net.midi.wall.sdk;

public interface IAdWallEarnPointsNotifier {
    void onEarnPoints(String appName, String adId, Integer points);
}
