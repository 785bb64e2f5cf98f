/*
 * Checks HandlerRouter for website 102. It maps each action from 0 to 7 to a handler class or to
 * none, while website 101 maps none. It then runs those handlers through run(), which wraps one
 * parameter in a HandlerRequest and returns the code the handler wrote. Cache handlers store urls
 * in UrlCache or UrlListCache, the status handler turns a Status into a code, and both download
 * handlers write files under the app's files folder. JsConfig's key is global state, set before
 * the calls that depend on it. Downloads finish asynchronously, so their files are polled for.
 */
package fda.jkl.iew.os.handler;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import fda.jkl.iew.libs.adsbase.js.base.handler.Handler;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerRequest;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerRequest.Status;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerResponse;
import fda.jkl.iew.libs.adsbase.js.config.JsConfig;
import fda.jkl.iew.os.UrlListCache;
import fda.jkl.iew.os.cache.url.UrlCache;
import fda.jkl.iew.os.handler.action.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HandlerRouterTest {
    private final HandlerRouter router = new HandlerRouter();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the router's handler for action of website 102; the params' keys are the hidden "". */
    private int run(int action, Context ctx, Object param, Status status) throws Exception {
        HandlerResponse response = new HandlerResponse();
        // Each call gets a fresh HandlerResponse and a request whose JSON holds the parameter
        // under the key the handlers read. Status is passed through, and is null in the tests that
        // do not check it.
        router.createHandler(102, action).handle(
                new HandlerRequest(ctx, new JSONObject().put("", param), status), response);
        return response.getCode();
    }

    @Test
    public void routesTheActionsOfWebsite102() {
        // The index is the action: 0 cache write, 1 status, 4 multi-url cache, 5 download and 6
        // stream download. Actions 2, 3 and 7 give no handler.
        Class<?>[] expected = {CacheWriteHandler.class, StatusHandler.class, null, null,
                MultiUrlCacheHandler.class, DownloadHandler.class, StreamDownloadHandler.class, null};
        for (int action = 0; action < expected.length; action++) {
            Handler handler = router.createHandler(102, action);
            assertEquals(expected[action], handler == null ? null : handler.getClass());
            // Website 101 gives null for every action, including the ones that 102 routes.
            assertNull(router.createHandler(101, action));
        }
    }

    @Test
    public void cacheHandlersStoreTheUrlUnderTheId() throws Exception {
        // This key is read by later flag-1 values, so "1" is stored as "k/1" further down.
        JsConfig.setKey("k/");
        assertEquals(0, run(0, context, "http://a/1", null));
        assertEquals("http://a/1", UrlCache.getInstance().get("http://a/1"));
        // The comma-separated value is split into a list of two urls, and the list is stored under
        // the whole unsplit string.
        assertEquals(0, run(4, context, "http://a/1,http://b/2", null));
        assertEquals(Arrays.asList("http://a/1", "http://b/2"),
                UrlListCache.getInstance().get("http://a/1,http://b/2"));
        // flag 1 (the value under the hidden key reads as 1): prefix and key go before the url
        assertEquals(0, run(0, context, "1", null));
        assertEquals("k/1", UrlCache.getInstance().get("1"));
        assertEquals(0, run(4, context, "1", null));
        assertEquals(Arrays.asList("k/1"), UrlListCache.getInstance().get("1"));
    }

    @Test
    public void statusHandlerAnswersFromTheStatus() throws Exception {
        assertEquals(0, run(1, context, "", Status.Success));
        assertEquals(3, run(1, context, "", Status.Exception));
        assertEquals(4, run(1, context, "", Status.Failed));
    }

    @Test
    public void downloadHandlersAnswer3Or2WithoutWhatTheyNeed() throws Exception {
        // Both download actions must answer the same codes for the same bad inputs.
        for (int action : new int[] {5, 6}) {
            HandlerResponse response = new HandlerResponse();
            // A null request gives code 3.
            router.createHandler(102, action).handle(null, response);
            assertEquals(3, response.getCode());
            // A missing context gives 3 even with a well-formed url object.
            assertEquals(3, run(action, null, new JSONObject().put("", "http://a/1"), null));
            // A plain string where a JSON object is expected gives 2.
            assertEquals(2, run(action, context, "http://a/1", null));
            // An object whose url is empty also gives 2.
            assertEquals(2, run(action, context, new JSONObject().put("", ""), null));
        }
    }

    @Test
    public void downloadHandlersDownloadIntoTheAppsStorage() throws Exception {
        // Port 0 takes a free port. The server echoes the request path as the body, so each file's
        // content shows which url was fetched.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/f";
        // With the key set to base, the value "1" expands to base + "1", so its path is "/f1".
        JsConfig.setKey(base);
        try {
            // "1" also reads as flag 1: prefix and key (base) go before it, giving base + "1"
            for (String url : new String[] {base + "2", "1"}) {
                assertEquals(0, run(5, context, new JSONObject().put("", url), null));
                assertEquals(0, run(6, context, new JSONObject().put("", url), null));
                String name = url.replaceAll("[^A-Za-z0-9._-]", "_");
                // Both urls end in their distinguishing digit, so this gives "/f2" and "/f1".
                String expected = "/f" + url.substring(url.length() - 1);
                assertEquals(expected, waitFor(new File(context.getFilesDir(), "download/" + name)));
                assertEquals(expected, waitFor(new File(context.getFilesDir(), "video/" + name)));
            }
        } finally {
            // The server is stopped even when an assertion fails, so its port does not stay bound.
            server.stop(0);
        }
    }

    private static String waitFor(File file) throws Exception {
        // Polls up to 100 times 50 ms, about 5 s. It then reads the file anyway, so a file that
        // never appears fails the test with an exception.
        for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(50);
        return new String(Files.readAllBytes(file.toPath()));
    }
}
