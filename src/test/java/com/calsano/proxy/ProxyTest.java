/*
 * Starts every proxy under Robolectric and collects the target class name each one resolved, in a
 * fixed order: five game activities, then GeneralActivity, GeneralService and GeneralReceiver. The
 * same start() helper runs twice. With the app's class loader, MgeConstant is reachable and every
 * name comes from it. With the platform class loader it is not, so the game activities fall back
 * to a com.calsano.mge name and the three general components get null. A loader has to be set
 * before the component is created or receives its broadcast, because that is when targetClassName
 * is filled in.
 */
package com.calsano.proxy;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    /**
     * start() appends GeneralActivity, GeneralService and GeneralReceiver after these five, so
     * each result list has eight entries.
     */
    private static final List<Class<? extends ProxyActivity>> GAMES = Arrays.asList(
            CocosPlayGameRunnerActivity.class, EgretGameActivity.class, LayaGameActivity.class,
            LoginActivity.class, LudeiGameActivity.class);

    /** Starts each declared proxy as its host does, with loader as mClassLoader (null: the app's). */
    private List<String> start(ClassLoader loader) {
        List<String> names = new ArrayList<>();
        List<Class<? extends ProxyActivity>> activities = new ArrayList<>(GAMES);
        activities.add(GeneralActivity.class);
        for (Class<? extends ProxyActivity> c : activities) {
            ActivityController<? extends ProxyActivity> a = Robolectric.buildActivity(c);
            // The loader is set on the instance before create(), because onCreate is where
            // targetClassName is resolved.
            if (loader != null) a.get().mClassLoader = loader;
            names.add(a.create().get().targetClassName);
        }
        ServiceController<GeneralService> s = Robolectric.buildService(GeneralService.class);
        if (loader != null) s.get().mClassLoader = loader;
        names.add(s.create().get().targetClassName);

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClass(app, GeneralReceiver.class);
        GeneralReceiver receiver = null;
        // The receiver is not built here; the instance Robolectric registered for the app is
        // looked up, so the one that gets the broadcast is the one given the loader and read
        // afterwards. If none is registered, receiver stays null and the next lines throw.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof GeneralReceiver) receiver = (GeneralReceiver) w.broadcastReceiver;
        }
        if (loader != null) receiver.mClassLoader = loader;
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before targetClassName is read.
        shadowOf(Looper.getMainLooper()).idle();
        names.add(receiver.targetClassName);
        return names;
    }

    @Test
    public void proxiesResolveTargetsFromMgeConstant() {
        List<String> expected = new ArrayList<>();
        // For example, LayaGameActivity expects "host.LayaGameActivity", the value of
        // MgeConstant.TARGET_LAYAGAMEACTIVITY.
        for (Class<?> c : GAMES) expected.add("host." + c.getSimpleName());
        expected.addAll(Arrays.asList("host.General", "host.General", "host.General"));
        assertEquals(expected, start(null));
    }

    @Test
    public void proxiesFallBackWithoutMgeConstant() {
        List<String> expected = new ArrayList<>();
        for (Class<?> c : GAMES) expected.add("com.calsano.mge." + c.getSimpleName());
        expected.addAll(Arrays.asList(null, null, null));
        // The platform class loader cannot see the test classes, so the lookup of MgeConstant
        // fails there.
        assertEquals(expected, start(ClassLoader.getPlatformClassLoader()));
    }
}
