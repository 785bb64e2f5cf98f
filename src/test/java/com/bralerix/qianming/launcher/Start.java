package com.bralerix.qianming.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bralerix.qianming.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the launcher activity of the manifest, then each activity that it
 * starts, with time passing on the main looper; then the older template screen, which a device reaches by an
 * explicit start. Saves a PNG of every screen under target/screens/.
 * Run with: mvn -B test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {
    private final File screens = new File("target/screens");

    @Test
    public void launch() throws Exception {
        screens.mkdirs();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "1-splash");
        passTime(1000);
        save(splash, "2-splash-image");
        passTime(3000);
        Activity main = startNext(splash);
        save(main, "3-main");
        // the older template screen, started as `am start -n com.bralerix.qianming/.activity.MainActivity` would
        Intent template = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setComponent(ComponentName.unflattenFromString("com.bralerix.qianming/.activity.MainActivity"));
        Activity older = start(template);
        passTime(3000);
        save(older, "4-template");
        System.out.println("Screens saved in " + screens.getAbsolutePath());
    }

    private Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println(from.getClass().getName() + " started " + next.getComponent().getClassName());
        Activity activity = start(next);
        // the font list loads on a worker thread and posts back to the main looper
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + name + ".png (" + activity.getClass().getSimpleName() + ")");
    }
}
