// Stand-in for the ad SDK's PointsManager: the balance is 0; only a test's own call (setPointsForTest) changes it.
package fda.jkl.iew.os;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static final PointsManager INSTANCE = new PointsManager();

    private final List<PointsChangeNotify> notifies = new ArrayList<>();
    private int balance;

    public static PointsManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The stand-in earns no points, so it has no tips to show. */
    public static void setEnableEarnPointsToastTips(boolean enable) {
    }

    public int queryPoints() {
        return balance;
    }

    public void registerNotify(PointsChangeNotify notify) {
        if (notify != null && !notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    public void unRegisterNotify(PointsChangeNotify notify) {
        notifies.remove(notify);
    }

    /** For tests only: sets the balance and tells every registered listener. */
    public static void setPointsForTest(int points) {
        INSTANCE.balance = points;
        for (PointsChangeNotify notify : new ArrayList<>(INSTANCE.notifies)) {
            notify.onPointBalanceChange(points);
        }
    }
}
