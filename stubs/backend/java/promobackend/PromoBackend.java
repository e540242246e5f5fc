// Stand-in for the promo back end, which can't be had here: a small HTTP server on loopback (the
// JDK's com.sun.net.httpserver) that serves from the data files beside it what a request asks
// for. Compiled with the test code; the app's start and its tests point the app at it.
package promobackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * POST /_start.php?appid=X answers data/start/X.txt (the start-up line);
 * POST /_stores.php with email=Y in the form body answers data/stores/Y.txt (the stores line);
 * GET /images/Z answers data/images/Z. Anything else, or a file it does not hold, gets 404.
 * In text files {base} becomes the server's own base URL, so the URLs in its replies lead back to
 * it.
 */
public class PromoBackend {
    private final Path data;
    private final HttpServer server;

    private PromoBackend(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * The data files of the system property backend.data (set by the build), else stubs/backend/data.
     */
    public static PromoBackend start() throws IOException {
        return start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
    }

    /**
     * Serves the data files of the given folder.
     */
    public static PromoBackend start(Path data) throws IOException {
        PromoBackend backend = new PromoBackend(data);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Path file = null;
        if (path.equals("/_start.php")) {
            file = dataFile("start", field(exchange.getRequestURI().getRawQuery(), "appid") + ".txt");
        } else if (path.equals("/_stores.php")) {
            file = dataFile("stores", field(body, "email") + ".txt");
        } else if (path.startsWith("/images/")) {
            file = dataFile("images", path.substring("/images/".length()));
        }
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] reply = Files.readAllBytes(file);
        if (file.toString().endsWith(".txt")) {
            reply = new String(reply, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * A file of one data folder; a name that would leave the folder gives null.
     */
    private Path dataFile(String folder, String name) {
        Path file = data.resolve(folder).resolve(name).normalize();
        return file.getParent().equals(data.resolve(folder).normalize()) ? file : null;
    }

    /**
     * The value of a field of a query or form body ("&a=1&b=2"), or null.
     */
    private static String field(String form, String name) {
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals(name)) {
                    return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
