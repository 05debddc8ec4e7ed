/* Stand-in for the content server of the manifest's service.urlbase: serves, on localhost, the files that
 * build/tourdata/generate.py writes into <build dir>/content (tour database, assets.json, settings.json, asset files),
 * with Cache-Control: no-cache. */
package io.calvaza.servers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContentServer {

    public static final int PORT = 18765;

    public static HttpServer start(int port, File root) throws IOException {
        Path base = root.toPath().toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            if (!file.startsWith(base) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                String type = Files.probeContentType(file);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
                exchange.sendResponseHeaders(200, head ? -1 : Files.size(file));
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file, out);
                    }
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** <build dir>/content, found from where this class was compiled (<build dir>/test-classes/io/calvaza/servers). */
    public static File defaultRoot() {
        try {
            File dir = new File(ContentServer.class.getResource("ContentServer.class").toURI());
            for (int i = 0; i < 5; i++) {
                dir = dir.getParentFile();
            }
            return new File(dir, "content");
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File root = args.length > 1 ? new File(args[1]) : defaultRoot();
        start(port, root);
        System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + root);
    }
}
