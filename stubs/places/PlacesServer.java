/*
 * Stand-in for the Places web service that LocationUtility calls: it answers the autocomplete and
 * details requests from a short list of places, matching the input against their names. Unknown
 * input gets no prediction. It is not part of the app; run it by itself:
 *     java stubs/places/PlacesServer.java PORT        (0 takes a free port; the port is printed)
 * and point Constants.PLACES_API_URL at http://127.0.0.1:PORT/maps/api/place/
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves autocomplete and details JSON over HTTP on the loopback address, routing on the path
 * ending and building each reply by string concatenation from PLACES. Any API key in the query is
 * ignored, whereas the real Places service requires one.
 */
public class PlacesServer {
    static final String[][] PLACES = {
            {"Eiffel Tower, Paris, France", "48.8584", "2.2945"},
            {"Brandenburg Gate, Berlin, Germany", "52.5163", "13.3777"},
            {"Central Park, New York, USA", "40.7829", "-73.9654"},
            {"Sydney Opera House, Sydney, Australia", "-33.8568", "151.2153"},
    };

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String body;
            int status = 200;
            if (path.endsWith("/autocomplete/json")) {
                body = autocomplete(query.getOrDefault("input", ""));
            } else if (path.endsWith("/details/json")) {
                body = details(query.getOrDefault("placeid", ""));
            } else {
                status = 404;
                body = "{\"status\":\"NOT_FOUND\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("PlacesServer listening on " + server.getAddress().getPort());
    }

    static String autocomplete(String input) {
        String wanted = input.trim().toLowerCase(Locale.ROOT);
        StringBuilder predictions = new StringBuilder();
        for (int i = 0; i < PLACES.length; i++) {
            if (wanted.isEmpty() || !PLACES[i][0].toLowerCase(Locale.ROOT).contains(wanted))
                continue;
            if (predictions.length() > 0)
                predictions.append(',');
            // Place ids here are "place" plus the array index, so details resolves exactly the ids
            // autocomplete returned; the real service's place ids are opaque strings.
            predictions.append("{\"description\":\"").append(PLACES[i][0]).append("\",\"place_id\":\"place").append(i).append("\"}");
        }
        return "{\"predictions\":[" + predictions + "],\"status\":\"" + (predictions.length() > 0 ? "OK" : "ZERO_RESULTS") + "\"}";
    }

    static String details(String placeId) {
        for (int i = 0; i < PLACES.length; i++) {
            if (placeId.equals("place" + i))
                return "{\"result\":{\"name\":\"" + PLACES[i][0] + "\",\"geometry\":{\"location\":{\"lat\":" + PLACES[i][1]
                        + ",\"lng\":" + PLACES[i][2] + "}}},\"status\":\"OK\"}";
        }
        return "{\"status\":\"NOT_FOUND\"}";
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
