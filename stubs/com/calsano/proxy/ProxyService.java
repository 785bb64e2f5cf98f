// Stand-in for the game-centre host's proxy service: on create it resolves getTargetClassName()
// through the app's own class loader and keeps it in targetClassName; it binds to nothing.
package com.calsano.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ProxyService extends Service {
    protected ClassLoader mClassLoader = getClass().getClassLoader();
    public String targetClassName;

    public abstract String getTargetClassName();

    @Override
    public void onCreate() {
        super.onCreate();
        targetClassName = getTargetClassName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
