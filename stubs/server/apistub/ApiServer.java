// Stand-in for the app's API server, which can't be had here: a small working replacement on
// loopback, JDK only, serving the operations the app calls from a data file (api-data.txt).
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

/**
 * Answers form-encoded POSTs to /api/operations/NAME with JSON holding "success" ("true" or
 * "false") and "data", and serves each category's icon, a solid PNG of its colour, at
 * /icons/ID.png. A submitted group joins its category; a report is kept against its link.
 */
public class ApiServer {
    private final HttpServer http;
    private final Map<String, String[]> keys = new HashMap<>();
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> links = new CopyOnWriteArrayList<>();
    /** Reports by link id, each "reason: description". */
    public final Map<String, List<String>> reports = new ConcurrentHashMap<>();

    /** Serves the data file on loopback at the given port (0: any free one). */
    public ApiServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split("\\|");
            if (f[0].equals("key")) {
                keys.put(f[1], new String[]{f[2], f[3], f[4], f[5]});
            } else if (f[0].equals("category")) {
                categories.add(new String[]{f[1], f[2], f[3]});
            } else if (f[0].equals("link")) {
                links.add(new String[]{f[1], f[2], f[3], f[4]});
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseurl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/operations/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/icons/")) {
            String id = path.substring(7).replace(".png", "");
            String[] category = find(categories, 0, id);
            if (category == null) {
                reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(Integer.parseInt(category[2], 16)));
            g.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            String icons = "http://127.0.0.1:" + http.getAddress().getPort() + "/icons/";
            String data = operation(path.substring(path.lastIndexOf('/') + 1), params, icons);
            body = (data == null ? "{\"success\":\"false\"}" : "{\"success\":\"true\",\"data\":" + data + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        reply(exchange, 200, type, body);
    }

    /** The answer's data for one operation, or null where there is none. */
    private synchronized String operation(String name, Map<String, String> params, String icons) {
        StringJoiner data = new StringJoiner(",", "[", "]");
        switch (name) {
            case "getappadvkey":
                String[] appKeys = keys.get(params.get("application_name"));
                if (appKeys == null) {
                    return null;
                }
                for (String key : appKeys) {
                    data.add(quote(key));
                }
                return data.toString();
            case "getwlcategory":
                for (String[] c : categories) {
                    data.add(object("wl_category_id", c[0], "category_name", c[1], "category_icon", icons + c[0] + ".png"));
                }
                return categories.isEmpty() ? null : data.toString();
            case "getwhatsapplink":
                String[] category = find(categories, 1, params.get("category_name"));
                int found = 0;
                for (String[] l : links) {
                    if (category != null && l[1].equals(category[0])) {
                        data.add(object("wl_link_id", l[0], "name", l[2], "link", l[3]));
                        found++;
                    }
                }
                return found == 0 ? null : data.toString();
            case "getuserwl":
                if (find(categories, 0, params.get("wl_category_id")) == null) {
                    return null;
                }
                String id = String.valueOf(links.size() + 1);
                links.add(new String[]{id, params.get("wl_category_id"), params.get("name"), params.get("link")});
                return object("wl_link_id", id);
            case "getwllinkreport":
                String linkId = params.get("wl_link_id");
                if (find(links, 0, linkId) == null) {
                    return null;
                }
                reports.computeIfAbsent(linkId, k -> new CopyOnWriteArrayList<>())
                        .add(params.get("reason") + ": " + params.get("description"));
                return object("wl_link_id", linkId);
            default:
                return null;
        }
    }

    private static String[] find(List<String[]> rows, int field, String value) {
        for (String[] row : rows) {
            if (row[field].equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String object(String... pairs) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (int i = 0; i < pairs.length; i += 2) {
            json.add(quote(pairs[i]) + ":" + quote(pairs[i + 1]));
        }
        return json.toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
