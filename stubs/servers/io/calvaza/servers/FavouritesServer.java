/*
 * Keeps all state in maps behind a localhost HTTP server; handle and signIn are both synchronized
 * on the instance, so requests and sign-ins made by a test take turns. A media GET for an id that
 * is not stored falls through to the token check. One counter, lastId, numbers collections,
 * objects, contributions and tokens alike: for example, the first collection is collection-1 and a
 * refresh after it gives token-2. An unknown refresh token gets 400. A contribution takes its
 * creationDate from a creationDate= query when there is one, otherwise from the current time.
 */
package io.calvaza.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the favourites API that io.calvaza.android.continuum.network.ApiService calls:
 * collections with their objects and contributions, and token refresh, all kept in memory. Every
 * call but token refresh and media needs "Authorization: Bearer <token>" of a signed-in user.
 * Run alone: main [port] (default 8093, the app's continuum_api_base_url), signing in
 * "local-token" / "local-refresh-token".
 */
public class FavouritesServer {
    private static final Pattern MIME_TYPE = Pattern.compile("(?i)content-type: *(\\S+)");

    private final HttpServer server;
    private final Map<String, JsonObject> collections = new LinkedHashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, String> tokenByRefreshToken = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private int lastId;

    public FavouritesServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        FavouritesServer favourites = new FavouritesServer(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        favourites.signIn("local-token", "local-refresh-token");
        System.out.println("Favourites stand-in at " + favourites.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * Accepts token from now on; refreshToken can be traded once for a new pair, which ends token.
     */
    public synchronized void signIn(String token, String refreshToken) {
        tokens.add(token);
        tokenByRefreshToken.put(refreshToken, token);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (method.equals("GET") && path[0].equals("media") && media.containsKey(path[1])) {
            reply(exchange, 200, media.get(path[1]));
        } else if (method.equals("POST") && String.join("/", path).equals("token/refresh")) {
            refresh(exchange, json(body).get("refresh_token").getAsString());
        } else if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            reply(exchange, 401, "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && path.length == 1 && path[0].equals("collections")) {
            JsonArray all = new JsonArray();
            collections.values().forEach(all::add);
            reply(exchange, all);
        } else if (method.equals("POST") && path.length == 1 && path[0].equals("collections")) {
            JsonObject collection = json(body);
            collection.addProperty("idCollection", "collection-" + ++lastId);
            collection.add("calvazaObjects", new JsonArray());
            collection.add("contributions", new JsonArray());
            collections.put(collection.get("idCollection").getAsString(), collection);
            reply(exchange, collection);
        } else if (method.equals("POST") && path.length == 1 && path[0].equals("calvazaObjects")) {
            JsonObject request = json(body);
            JsonObject collection = collections.get(request.get("idCollection").getAsString());
            if (collection == null) {
                reply(exchange, 404, new byte[0]);
                return;
            }
            for (JsonElement object : request.getAsJsonArray("calvazaObjects")) {
                object.getAsJsonObject().addProperty("idCalvazaObject", "object-" + ++lastId);
                collection.getAsJsonArray("calvazaObjects").add(object);
            }
            reply(exchange, collection);
        } else if (method.equals("POST") && path.length == 3 && path[2].equals("contributions") && collections.containsKey(path[1])) {
            reply(exchange, contribute(exchange, collections.get(path[1]), body));
        } else if (method.equals("DELETE") && path.length == 2) {
            collections.remove(path[1]);
            reply(exchange, 204, null);
        } else if (method.equals("DELETE") && path.length == 4 && collections.containsKey(path[1])) {
            boolean isObject = path[2].equals("calvazaObjects");
            JsonArray list = collections.get(path[1]).getAsJsonArray(isObject ? "calvazaObjects" : "contributions");
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAsJsonObject().get(isObject ? "idCalvazaObject" : "idContribution").getAsString().equals(path[3])) {
                    list.remove(i);
                }
            }
            media.remove(path[3]);
            reply(exchange, 204, null);
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private void refresh(HttpExchange exchange, String refreshToken) throws IOException {
        String oldToken = tokenByRefreshToken.remove(refreshToken);
        if (oldToken == null) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        tokens.remove(oldToken);
        JsonObject pair = new JsonObject();
        pair.addProperty("token", "token-" + ++lastId);
        pair.addProperty("refresh_token", "refresh-token-" + lastId);
        signIn(pair.get("token").getAsString(), pair.get("refresh_token").getAsString());
        reply(exchange, pair);
    }

    /**
     * Keeps the first part of the multipart body as the media, served back under media/<id>.
     */
    private JsonObject contribute(HttpExchange exchange, JsonObject collection, byte[] body) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headersStart = text.indexOf(boundary) + boundary.length();
        int dataStart = text.indexOf("\r\n\r\n", headersStart) + 4;
        Matcher mimeType = MIME_TYPE.matcher(text.substring(headersStart, dataStart));
        String id = "contribution-" + ++lastId;
        media.put(id, text.substring(dataStart, text.indexOf("\r\n" + boundary, dataStart)).getBytes(StandardCharsets.ISO_8859_1));
        String query = exchange.getRequestURI().getQuery();
        JsonObject contribution = new JsonObject();
        contribution.addProperty("idContribution", id);
        contribution.addProperty("mediaUrl", url() + "media/" + id);
        contribution.addProperty("mimeType", mimeType.find() ? mimeType.group(1) : "application/octet-stream");
        contribution.addProperty("creationDate", query != null && query.startsWith("creationDate=")
                ? Long.parseLong(query.substring(13)) : System.currentTimeMillis());
        collection.getAsJsonArray("contributions").add(contribution);
        return contribution;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void reply(HttpExchange exchange, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        reply(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
