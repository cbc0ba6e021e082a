package tv.dorvafen.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's update server, on 127.0.0.1: GET /version.php (any query) answers the
 * version JSON file it is given, GET /app.apk the APK file. Point AppContextHolder.updateUrl at
 * getUpdateUrl().
 */
public class UpdateServer {
    private final HttpServer server;

    public UpdateServer(final File versionJson, final File apk) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 8);
        server.createContext("/version.php", exchange -> send(exchange, versionJson, "application/json"));
        server.createContext("/app.apk", exchange -> send(exchange, apk, "application/vnd.android.package-archive"));
        server.start();
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, File file, String type) throws IOException {
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The update URL, ending in "?" as the app expects. */
    public String getUpdateUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/version.php?";
    }

    public String getApkUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    public void stop() {
        server.stop(0);
    }
}
