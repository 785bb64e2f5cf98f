/*
 * Runs a local HTTPS server with a certificate generated on the fly, then checks that tapping the
 * splash ad downloads the file, starts the package installer on it and posts a notification. The
 * @Before method makes the key pair, points the JVM's trust store at the same file and serves
 * fixed bytes at one path; @After stops the server and clears those properties. The test polls
 * real time and the looper together, because the download runs off the main thread.
 */
package com.bralerix.qianming.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralerix.qianming.FontConstants;
import com.bralerix.qianming.R;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static com.bralerix.qianming.ui.LaunchTest.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash's ad image downloads over HTTPS from ucan.25pp.com, which the tests' hosts file points at
 * this machine; the server's certificate is made here and the JVM is told to trust it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdDownloadTest {
    /**
     * The exact bytes the server returns, so the saved file can be compared byte for byte.
     */
    private static final byte[] APK = "not really an apk".getBytes();
    /**
     * The same PKCS12 file is the server's key store and the client's trust store.
     */
    private static final File KEYS = new File("target/ucan.p12");
    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        // A file left by an earlier run is deleted first, and a non-zero keytool exit fails the
        // setup.
        KEYS.delete();
        // The certificate's CN and DNS SAN name the ad host, so hostname checks pass against the
        // loopback server.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", KEYS.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "ucan",
                "-keyalg", "RSA", "-dname", "CN=ucan.25pp.com", "-ext", "SAN=dns:ucan.25pp.com")
                .inheritIO().start().waitFor());
        System.setProperty("javax.net.ssl.trustStore", KEYS.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYS)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // The null trust managers and random source fall back to the defaults; only the key
        // managers matter for the server side.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Listening on loopback port 443 lets a default https URL for the host reach this server.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/PPAssistant_PM_2949.apk", exchange -> {
            // The declared length matches the body, so the client receives a complete,
            // fixed-length response.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping with a zero delay releases the port right away, and clearing the properties
        // keeps later tests from using this trust store.
        server.stop(0);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    @Test
    public void adImageDownloadsThenStartsTheInstallerAndNotifies() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        splash.findViewById(R.id.iv_splash_ad).performClick();
        Intent installer = null;
        // Up to 100 rounds of 50 ms real sleep plus 10 ms of looper time give the download about
        // five seconds to start the installer.
        for (int i = 0; i < 100 && installer == null; i++) {
            Thread.sleep(50);
            idleFor(10);
            installer = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file is saved under FontConstants.saveDir with the name taken from the URL path, and
        // the installer intent points at that absolute path.
        File apk = new File(FontConstants.saveDir, "PPAssistant_PM_2949.apk");
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        NotificationManager manager = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted names the file and reports that the download finished.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("PPAssistant_PM_2949.apk", shadowOf(notification).getContentTitle().toString());
        assertEquals("下载完成", shadowOf(notification).getContentText().toString());
    }
}
