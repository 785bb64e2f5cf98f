// Stand-in for the game-centre host's proxy receiver: on each broadcast it resolves
// getTargetClassName() through the app's own class loader and keeps it in targetClassName.
package com.calsano.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ProxyReceiver extends BroadcastReceiver {
    protected ClassLoader mClassLoader = getClass().getClassLoader();
    public String targetClassName;

    public abstract String getTargetClassName();

    @Override
    public void onReceive(Context context, Intent intent) {
        targetClassName = getTargetClassName();
    }
}
