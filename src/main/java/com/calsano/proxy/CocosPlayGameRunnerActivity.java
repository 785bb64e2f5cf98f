/*
 * Overrides getTargetClassName so that the name comes from the public field
 * TARGET_COCOSPLAYGAMERUNNERACTIVITY of com.calsano.global.MgeConstant, loaded through
 * mClassLoader, and falls back to the built-in default.
 */
package com.calsano.proxy;

import java.lang.reflect.Field;

public class CocosPlayGameRunnerActivity extends ProxyActivity {

    @Override
    public String getTargetClassName() {
        String className = "com.calsano.mge.CocosPlayGameRunnerActivity";

        try {
            Class<?> constant_class = mClassLoader.loadClass("com.calsano.global.MgeConstant");
            Field field = constant_class.getField("TARGET_COCOSPLAYGAMERUNNERACTIVITY");
            // The argument is ignored for a static field. If the load or lookup throws, or the
            // value is not a String, the default is kept.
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
