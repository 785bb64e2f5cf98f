/*
 * Overrides getTargetClassName to read the public field TARGET_LOGINACTIVITY of
 * com.calsano.global.MgeConstant through mClassLoader, with the hardcoded name as fallback.
 */
package com.calsano.proxy;

import java.lang.reflect.Field;

public class LoginActivity extends ProxyActivity {
    @Override
    public String getTargetClassName() {
        String className = "com.calsano.mge.LoginActivity";

        try {
            Class<?> constant_class = mClassLoader.loadClass("com.calsano.global.MgeConstant");
            Field field = constant_class.getField("TARGET_LOGINACTIVITY");
            Object obj = field.get(constant_class);
            // Only a non-null String replaces the default. Anything else, or an exception, keeps
            // it.
            if (obj instanceof String) {
                className = String.class.cast(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return className;
    }
}
