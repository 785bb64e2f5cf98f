// Stand-in for the ad SDK's OffersManager: showOffersWall opens the stand-in OffersWallActivity.
package fda.jkl.iew.os;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fda.jkl.iew.listener.Interface_ActivityListener;

public class OffersManager {
    /** Told when the offers wall that it was passed with goes away. */
    static Interface_ActivityListener pendingListener;

    private final Context context;

    private OffersManager(Context context) {
        this.context = context;
    }

    public static OffersManager getInstance(Context context) {
        return new OffersManager(context);
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }

    public void showOffersWall() {
        showOffersWall(null);
    }

    public void showOffersWall(Interface_ActivityListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(context, OffersWallActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
