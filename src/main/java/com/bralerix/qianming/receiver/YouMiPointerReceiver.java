package com.bralerix.qianming.receiver;

import android.content.Context;
import android.content.Intent;

import fda.jkl.iew.os.EarnPointsOrderList;
import fda.jkl.iew.os.PointsReceiver;

/**
 * Earned-points callbacks are ignored; only the view-points callback acts.
 */
public class YouMiPointerReceiver extends PointsReceiver {
    @Override
    protected void onEarnPoints(Context context, EarnPointsOrderList list) {}

    @Override
    protected void onViewPoints(Context context) {
        // Opens whichever activity declares this action.
        Intent intent = new Intent("com.bralerix.qianming");
        // a receiver's context is not an Activity, so the activity needs a task of its own
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
