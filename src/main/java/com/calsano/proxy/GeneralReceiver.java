/*
 * Overrides ProxyReceiver's getTargetClassName to return the string produced by
 * getTargetComponentName on com.calsano.global.MgeConstant, loaded via mClassLoader.
 */
package com.calsano.proxy;

import java.lang.reflect.Method;

public class GeneralReceiver extends ProxyReceiver {
    @Override
    public String getTargetClassName() {
        String className = null;

        try {
            Class<?> constant_class = mClassLoader.loadClass("com.calsano.global.MgeConstant");
            Method method = constant_class.getMethod("getTargetComponentName");
            // A null receiver requires a static method. Exceptions are caught, so a failed lookup
            // returns null rather than throwing.
            Object obj = method.invoke(null);

            if (obj instanceof String) {
                className = String.class.cast(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return className;
    }
}
