// Stand-in for the ad SDK's activity listener: told when the offers-wall activity goes away.
package fda.jkl.iew.listener;

import android.content.Context;

public interface Interface_ActivityListener {
    void onActivityDestroy(Context context);
}
