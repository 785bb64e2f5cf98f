/*
 * Sends the points receiver's two broadcasts through the application and checks what each one
 * starts. Earning points starts nothing. Viewing points starts an intent whose action is the app's
 * package name, and the package manager resolves that intent to ui.MainActivity.
 */
package com.bralerix.qianming.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bralerix.qianming.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fda.jkl.iew.os.PointsReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YouMiPointerReceiverTest {

    @Test
    public void viewPointsOpensTheMainScreenAndEarnedPointsAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PointsReceiver.ACTION_EARN_POINTS));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the broadcast reach its receiver, so a null here means nothing was
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(PointsReceiver.ACTION_VIEW_POINTS));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bralerix.qianming", started.getAction());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
