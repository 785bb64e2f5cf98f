// Stand-in for the ad SDK's points receiver: dispatches ACTION_VIEW_POINTS to onViewPoints and
// ACTION_EARN_POINTS to onEarnPoints (with an empty order list); other actions are ignored.
package fda.jkl.iew.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PointsReceiver extends BroadcastReceiver {
    public static final String ACTION_VIEW_POINTS = "fda.jkl.iew.os.action.VIEW_POINTS";
    public static final String ACTION_EARN_POINTS = "fda.jkl.iew.os.action.EARN_POINTS";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_VIEW_POINTS.equals(action)) {
            onViewPoints(context);
        } else if (ACTION_EARN_POINTS.equals(action)) {
            onEarnPoints(context, new EarnPointsOrderList());
        }
    }

    protected abstract void onEarnPoints(Context context, EarnPointsOrderList list);

    protected abstract void onViewPoints(Context context);
}
