// Stand-in for the ad SDK's SpotManager: there is never an ad, so the splash fails and, when told, jumps on.
package fda.jkl.iew.st;

import android.app.Activity;
import android.content.Context;

public class SpotManager {

    public static SpotManager getInstance(Context context) {
        return new SpotManager();
    }

    /**
     * No ad: reports onShowFailed, then, if the view says so, starts its intent in place of the
     * splash (the calling activity is finished, as a jump to the target replaces it).
     */
    public void showSplashSpotAds(Context context, SplashView splashView, SpotDialogListener listener) {
        if (listener != null) {
            listener.onShowFailed();
        }
        if (splashView != null && splashView.isJumpTargetWhenFail() && splashView.getIntent() != null) {
            context.startActivity(splashView.getIntent());
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
