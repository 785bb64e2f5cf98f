/*
 * Overrides getTargetClassName to read the public field TARGET_LUDEIACTIVITY of
 * com.calsano.global.MgeConstant via mClassLoader, keeping the built-in name on failure.
 */
package com.calsano.proxy;

import java.lang.reflect.Field;

public class LudeiGameActivity extends ProxyActivity {
    @Override
    public String getTargetClassName() {
        String className = "com.calsano.mge.LudeiGameActivity";

        try {
            Class<?> constant_class = mClassLoader.loadClass("com.calsano.global.MgeConstant");
            Field field = constant_class.getField("TARGET_LUDEIACTIVITY");
            // The argument is ignored for a static field. A missing class or field throws, and the
            // exception is caught below.
            Object obj = field.get(constant_class);
            if (obj instanceof String) {
                className = String.class.cast(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return className;
    }
}
