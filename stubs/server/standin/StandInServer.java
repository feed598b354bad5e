/*
 * Stand-in for the recharge back end (admin.topupco.example) and the geocoder (maps.googleapis.com), which can't
 * be had here: one loopback HTTP server that the JVM's proxy settings point the app's unchanged URLs at.
 */
package standin;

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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static final Path DATA = Paths.get("stubs/server/data");
    private static final String SERVICES = "/Admin/Services/Recharge.asmx/";
    private static final String FILES = "/Admin/Files/";
    private static final String GEOCODE = "/maps/api/geocode/json";
    private static final double RADIUS_KM = 5;

    private final HttpServer server;

    /** On a free loopback port, with the JVM's HTTP proxy pointing at it. */
    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Path file = DATA.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1));
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith(SERVICES)) {
                body = service(path.substring(SERVICES.length()), query).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(FILES + file.getFileName()) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else if (path.equals(GEOCODE)) {
                // Only latlng is read, so a request without an API key still gets results, whereas
                // the Google Geocoding API answers REQUEST_DENIED when no key is sent.
                body = geocode(query.get("latlng")).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = ("Bad request: " + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private JSONObject service(String method, Map<String, String> query) throws IOException, JSONException {
        String[] account = account(query.get("MobileNo"), query.get("Password"));
        if (account == null) {
            return new JSONObject().put("Status", "False").put("Message", "Invalid mobile number or password");
        }
        switch (method) {
            case "Authenticate":
                return new JSONObject().put("Status", "True").put("Message", "Login successful")
                        .put("Data", new JSONObject().put("UserName", account[2]).put("UserType", account[3]));
            case "BalUpdate":
                return new JSONObject().put("Status", "True").put("Data", new JSONObject().put("Balance", account[4]));
            case "getNews":
                return new JSONObject().put("Status", "True")
                        .put("Message", new String(Files.readAllBytes(DATA.resolve("news.txt")), StandardCharsets.UTF_8).trim());
            default:
                return new JSONObject().put("Status", "False").put("Message", "Unknown service " + method);
        }
    }

    /** mobile, password, name, type, balance; or null */
    private String[] account(String mobile, String password) throws IOException {
        for (String[] account : rows("accounts.csv", ",")) {
            if (account[0].equals(mobile) && account[1].equals(password)) {
                return account;
            }
        }
        return null;
    }

    /** Places (name|address|lat|lng) within RADIUS_KM, nearest first. */
    private JSONObject geocode(String latlng) throws IOException, JSONException {
        String[] point = latlng.split(",");
        double lat = Double.parseDouble(point[0].trim()), lng = Double.parseDouble(point[1].trim());
        List<double[]> near = new ArrayList<>();
        List<String[]> places = rows("places.csv", "\\|");
        for (int i = 0; i < places.size(); i++) {
            double km = distanceKm(lat, lng, Double.parseDouble(places.get(i)[2]), Double.parseDouble(places.get(i)[3]));
            // Only places within RADIUS_KM are kept, nearest first; the Google service does not
            // cut its results off at a fixed radius like this.
            if (km <= RADIUS_KM) {
                near.add(new double[]{km, i});
            }
        }
        near.sort(Comparator.comparingDouble(place -> place[0]));
        JSONArray results = new JSONArray();
        for (double[] place : near) {
            // Each result holds only formatted_address, while Google's results also carry fields
            // such as geometry, place_id and address_components.
            results.put(new JSONObject().put("formatted_address", places.get((int) place[1])[1]));
        }
        return new JSONObject().put("status", near.isEmpty() ? "ZERO_RESULTS" : "OK").put("results", results);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private List<String[]> rows(String file, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split(separator));
            }
        }
        return rows;
    }
}
