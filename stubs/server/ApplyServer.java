// Replacement for the app-list server of MoreApplyActivity (http://push.example/softwall/directsoftlist): for a
// POST with the form field "param" ({"lang", "packageName", "type"}) it answers with the apps of its data file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * The folder given to the constructor holds apps.json ({"list": [{"applyName", "applyPkg",
 * "iconUrl", "applyDesc", "applysize"}, ...]}) and the icons, served at /softwall/icons/NAME.
 * A request without a packageName in its param: 400.
 */
public class ApplyServer {

    private final HttpServer server;

    public ApplyServer(int port, final File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/softwall/directsoftlist", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject param = FontServer.param(exchange);
                if (param == null || param.optString("packageName").length() == 0) {
                    FontServer.send(exchange, 400, new byte[0], "text/plain");
                } else {
                    FontServer.send(exchange, 200, Files.readAllBytes(new File(dataDir, "apps.json").toPath()),
                            "application/json; charset=UTF-8");
                }
            }
        });
        server.createContext("/softwall/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(dataDir, new File(exchange.getRequestURI().getPath()).getName());
                if (icon.isFile()) {
                    FontServer.send(exchange, 200, Files.readAllBytes(icon.toPath()), "image/png");
                } else {
                    FontServer.send(exchange, 404, new byte[0], "text/plain");
                }
            }
        });
    }

    public ApplyServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
