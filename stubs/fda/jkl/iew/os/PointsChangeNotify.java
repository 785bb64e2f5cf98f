// Stand-in for the ad SDK's points listener: told the new balance when it changes.
package fda.jkl.iew.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(float pointer);
}
