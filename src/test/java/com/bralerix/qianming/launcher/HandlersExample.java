/*
 * Starts a local HTTP server that answers every path with the five bytes hello. For each action
 * number, it gets a handler from HandlerRouter, feeds it a request wrapping the matching params
 * entry, and prints the handler class with its result, or no handler. After a one-second pause it
 * stops the server and lists what landed in the app's download and video folders.
 */
package com.bralerix.qianming.launcher;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import fda.jkl.iew.libs.adsbase.js.base.handler.Handler;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerRequest;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerResponse;
import fda.jkl.iew.os.handler.HandlerRouter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;

/**
 * Does the ad SDK host's part for the handlers: makes each request (its params under the SDK's hidden
 * key ""), asks HandlerRouter for website 102's handler of the action, runs it and prints the result.
 * Run with: mvn -B test -Pexample-handlers
 */
@RunWith(RobolectricTestRunner.class)
public class HandlersExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length 5 matches the body written next, so the response goes out with a
            // fixed length.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/ad.mp4";
        Context context = RuntimeEnvironment.getApplication();
        // Entry i is the payload for actions[i]: a single URL, a blank value, two URLs joined by a
        // comma, and two JSON objects holding the URL.
        Object[] params = {url, "", url + "," + url, new JSONObject().put("", url), new JSONObject().put("", url)};
        int[] actions = {0, 1, 4, 5, 6, 2};
        for (int i = 0; i < actions.length; i++) {
            Handler handler = new HandlerRouter().createHandler(102, actions[i]);
            HandlerResponse response = new HandlerResponse();
            if (handler != null) {
                handler.handle(new HandlerRequest(context, new JSONObject().put("", params[i]),
                        HandlerRequest.Status.Success), response);
            }
            System.out.println("action " + actions[i] + ": " + (handler == null ? "no handler"
                    : handler.getClass().getSimpleName() + " -> " + response.getResult()));
        }
        // Handlers may fetch in the background, so the pause leaves those requests time to reach
        // the server before it stops.
        Thread.sleep(1000);
        server.stop(0);
        for (String folder : new String[] {"download", "video"}) {
            for (File f : new File(context.getFilesDir(), folder).listFiles()) {
                System.out.println("downloaded " + folder + "/" + f.getName() + " (" + f.length() + " bytes)");
            }
        }
    }
}
