// Stand-in for the game-centre host's proxy activity: on create it resolves getTargetClassName()
// through the app's own class loader and keeps it in targetClassName; it loads nothing.
package com.calsano.proxy;

import android.app.Activity;
import android.os.Bundle;

public abstract class ProxyActivity extends Activity {
    protected ClassLoader mClassLoader = getClass().getClassLoader();
    public String targetClassName;

    public abstract String getTargetClassName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetClassName = getTargetClassName();
    }
}
