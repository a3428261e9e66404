/*
 * Stand-in for the app's servers and the online video service, which cannot be reached here.
 * A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 and a free port. It answers from
 * the data file catalog.json beside it, computed from that data and the request; each area of
 * the app registers its endpoints with route(). Every request is logged (see requests()).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class LocalServer {

    /** Answers one request; the body has been read into {@code request}. */
    public interface Handler {
        void handle(Request request, HttpExchange exchange) throws IOException;
    }

    /** A request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String param(String name, String def) {
            String v = query.get(name);
            return v == null ? def : v;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final JSONObject catalog;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private LocalServer() throws IOException {
        try {
            catalog = new JSONObject(new String(readResource("catalog.json"), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException("bad catalog.json", e);
        }
        // Binds to loopback on a port the OS picks (port 0), so clients must be pointed at
        // baseUrl() instead of the real hosts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
    }

    /** Starts a server with every area's endpoints registered. */
    public static LocalServer start() throws IOException {
        LocalServer s = new LocalServer();
        MAdHandler.register(s);
        CatalogRoutes.register(s);
        PlaybackRoutes.register(s);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port with no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public JSONObject catalog() {
        return catalog;
    }

    /** Registers a handler for every path that starts with the prefix (the longest prefix wins). */
    public LocalServer route(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
        return this;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Routes by the longest registered path prefix and ignores the host, so one server answers for
     * every imitated service. A RuntimeException in a handler becomes a plain-text 500.
     */
    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path,
                    parseQuery(exchange.getRequestURI().getRawQuery()),
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // Every request, including one with no route, is kept in the log that requests()
            // copies.
            requests.add(request);
            Handler best = null;
            int bestLength = -1;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    best = e.getValue();
                    bestLength = e.getKey().length();
                }
            }
            if (best == null) {
                send(exchange, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
            } else {
                best.handle(request, exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG of one solid colour. */
    public static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static byte[] readResource(String name) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
