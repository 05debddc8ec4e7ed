/*
 * Serves events held in memory as JSON on 127.0.0.1. The agendas path gives one page: sorted by
 * date, then by start hour, with a missing hour counted as midnight, reversed for sort=date desc;
 * page p with r rows skips (p-1)·r events. agendas/{id} adds the detail fields, or answers 404.
 * After failWith, every request gets that status until failWith(0). A date of 2030-03-14 is sent
 * as "14 mars 2030", and a start hour of 20:30 as "20:30:00".
 */
package io.calvaza.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the calendar API that io.calvaza.app.providers.calendar.network.CalendarService calls (the app's
 * calendar_api_base_url): "agendas?rows=&page=&sort=date asc|desc" lists the events it holds in memory, one page of
 * them sorted by date, and "agendas/{id}" gives one event's details. Run alone: main [port] (default 8095), holding
 * two sample events.
 */
public class CalendarServer {

    /** The port calendar_api_base_url names. */
    public static final int PORT = 8095;
    private static final String BASE = "/calendar/api/v2.0/agendas";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.FRANCE);
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** One agenda entry; startHour and image may be null. */
    public record Event(String id, String title, String description, LocalDate date, LocalTime startHour,
                        String image, String[] types, boolean forChildren, String precision, String prices) {}

    private final HttpServer server;
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private volatile int failure;

    public CalendarServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public void add(Event event) {
        events.add(event);
    }

    /** From now on every request is answered with this HTTP status (0: answer again). */
    public void failWith(int status) {
        failure = status;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (failure != 0) {
            reply(exchange, failure, "{\"error\":\"unavailable\"}");
        } else if (path.equals(BASE)) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Comparator<Event> byDate = Comparator.comparing(Event::date)
                    .thenComparing(e -> e.startHour() == null ? LocalTime.MIN : e.startHour());
            int rows = Integer.parseInt(query.getOrDefault("rows", "20"));
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JsonArray list = new JsonArray();
            events.stream().sorted("date desc".equals(query.get("sort")) ? byDate.reversed() : byDate)
                    .skip((long) (page - 1) * rows).limit(rows).forEach(e -> list.add(entry(e)));
            reply(exchange, 200, list.toString());
        } else {
            String id = path.substring(BASE.length() + 1);
            Event event = events.stream().filter(e -> e.id().equals(id)).findFirst().orElse(null);
            if (event == null) {
                reply(exchange, 404, "{\"error\":\"not found\"}");
            } else {
                JsonObject details = entry(event);
                details.addProperty("precision", event.precision());
                details.addProperty("tarifs", event.prices());
                details.addProperty("accueil_enfant", event.forChildren());
                reply(exchange, 200, details.toString());
            }
        }
    }

    private static JsonObject entry(Event event) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", event.id());
        entry.addProperty("libelle", event.title());
        entry.addProperty("description", event.description());
        entry.addProperty("date", DATE.format(event.date()));
        if (event.startHour() != null) {
            entry.addProperty("heuredebut", HOUR.format(event.startHour()));
        }
        entry.addProperty("image", event.image());
        JsonArray types = new JsonArray();
        for (String type : event.types()) {
            types.add(type);
        }
        entry.add("f_types", types);
        return entry;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        CalendarServer calendar = new CalendarServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        LocalDate today = LocalDate.now();
        calendar.add(new Event("1", "Guided tour of the collections", "<p>An hour with a guide.</p>", today.plusDays(2),
                LocalTime.of(14, 30), null, new String[]{"Visite"}, false, "<p>Meet at the entrance.</p>", "<p>5 €</p>"));
        calendar.add(new Event("2", "Family workshop", "<p>Drawing in the galleries.</p>", today.plusDays(9),
                null, null, new String[]{"Atelier"}, true, null, null));
        System.out.println("Calendar stand-in at http://127.0.0.1:" + calendar.server.getAddress().getPort() + BASE);
    }
}
