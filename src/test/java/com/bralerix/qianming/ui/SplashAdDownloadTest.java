package com.bralerix.qianming.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralerix.qianming.FontConstants;
import com.bralerix.qianming.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static com.bralerix.qianming.ui.LaunchTest.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash's ad image downloads from ucan.25pp.com, which the tests' hosts file points at this machine. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdDownloadTest {
    private static final byte[] APK = "not really an apk".getBytes();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/PPAssistant_PM_2949.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void adImageDownloadsThenStartsTheInstallerAndNotifies() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        splash.findViewById(R.id.iv_splash_ad).performClick();
        Intent installer = null;
        for (int i = 0; i < 100 && installer == null; i++) {
            Thread.sleep(50);
            idleFor(10);
            installer = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(FontConstants.saveDir, "PPAssistant_PM_2949.apk");
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        NotificationManager manager = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("PPAssistant_PM_2949.apk", shadowOf(notification).getContentTitle().toString());
        assertEquals("下载完成", shadowOf(notification).getContentText().toString());
    }
}
