// Replacement for the font server at Constants.FONT_URL (http://fonts.example/ttfapi/getsubfont): for the form or
// query field "param" ({"fTag", "packageName", "content"}) it answers with a zip holding the font of that tag.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The font of tag t is the file t.ttf in the folder given to the constructor. The zip holds it as
 * t.ttf; the whole font holds every glyph of the requested content. Empty content: 400; unknown
 * tag: 404.
 */
public class FontServer {

    private final HttpServer server;

    public FontServer(int port, final File fontDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ttfapi/getsubfont", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject param = param(exchange);
                String tag = param == null ? "" : param.optString("fTag");
                File font = new File(fontDir, tag + ".ttf");
                if (param == null || param.optString("content").length() == 0) {
                    send(exchange, 400, new byte[0], "text/plain");
                } else if (!tag.matches("\\w+") || !font.isFile()) {
                    send(exchange, 404, new byte[0], "text/plain");
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ZipOutputStream zip = new ZipOutputStream(bytes);
                    zip.putNextEntry(new ZipEntry(font.getName()));
                    InputStream in = new FileInputStream(font);
                    copy(in, zip);
                    in.close();
                    zip.close();
                    send(exchange, 200, bytes.toByteArray(), "application/zip");
                }
            }
        });
    }

    public FontServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The JSON of the field "param" from the form body (POST) or the query (GET); null when missing or bad. */
    static JSONObject param(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(exchange.getRequestBody(), body);
        String form = "GET".equals(exchange.getRequestMethod())
                ? exchange.getRequestURI().getRawQuery() : body.toString("UTF-8");
        for (String pair : (form == null ? "" : form).split("&")) {
            if (pair.startsWith("param=")) {
                try {
                    return new JSONObject(URLDecoder.decode(pair.substring(6), "UTF-8"));
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
