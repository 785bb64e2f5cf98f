// Stand-in for the ad SDK's splash view: a plain empty View plus the settings SpotManager reads.
package fda.jkl.iew.st;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class SplashView {
    private final View view;
    private Intent intent;
    private boolean jumpTargetWhenFail;

    /** slotId: the ad slot; the stand-in has no ads, so it is not used. */
    public SplashView(Context context, String slotId) {
        view = new View(context);
    }

    public View getSplashView() {
        return view;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIsJumpTargetWhenFail(boolean jump) {
        jumpTargetWhenFail = jump;
    }

    public boolean isJumpTargetWhenFail() {
        return jumpTargetWhenFail;
    }

    public void setShowReciprocal(boolean show) {
    }

    public void hideCloseBtn(boolean hide) {
    }
}
