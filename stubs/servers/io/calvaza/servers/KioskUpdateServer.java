/* Stand-in for the kiosk update server (the app's kiosk_update_url setting): on localhost it serves the update
 * metadata {versionCode, versionName, packageUrl} and the APK file that packageUrl names. */
package io.calvaza.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class KioskUpdateServer {

    /** The port kiosk_update_url names. */
    public static final int PORT = 8094;

    private final HttpServer server;

    public KioskUpdateServer(int port, long versionCode, String versionName) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String apkPath = "/app/android/calvaza-" + versionName + ".apk";
        String metadata = "{\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionName
                + "\",\"packageUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + apkPath + "\"}";
        byte[] apk = apk(versionCode, versionName);
        server.createContext("/app/android/metadata.json", exchange -> send(exchange, "application/json", metadata.getBytes(StandardCharsets.UTF_8)));
        server.createContext(apkPath, exchange -> send(exchange, "application/vnd.android.package-archive", apk));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** An APK is a zip archive: this one holds a manifest naming the version. */
    private static byte[] apk(long versionCode, String versionName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"io.calvaza.app\" versionCode=\"" + versionCode + "\" versionName=\"" + versionName + "\"/>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves on PORT an update with the given version code (default: one above the app's) and name. */
    public static void main(String[] args) throws IOException {
        new KioskUpdateServer(PORT, args.length > 0 ? Long.parseLong(args[0]) : 2025111218L, args.length > 1 ? args[1] : "3.0.1");
        System.out.println("Kiosk update server on http://127.0.0.1:" + PORT + "/app/android/metadata.json");
    }
}
