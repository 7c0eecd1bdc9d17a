// Stand-in for the app's backend server (the real one can't be had here).
// Serves the app's API from data.json on 127.0.0.1 only; "{base}" in the data becomes baseUrl().
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final String FOLDER = "/appfolder/black/";
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final ExecutorService pool;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final byte[] picture;
    private final JsonObject data;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        picture = resource("/stub/picture.png");
        String json = new String(resource("/stub/data.json"), StandardCharsets.UTF_8);
        data = gson.fromJson(json.replace("{base}", baseUrl()), JsonObject.class);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> requests() {
        return Collections.unmodifiableList(log);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String ua = ex.getRequestHeaders().getFirst("User-Agent");
            log.add(path + (query == null ? "" : "?" + query) + " UA=" + (ua == null ? "" : ua));
            Map<String, String> q = params(query);
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 404, null, null);
            } else if (path.equals(FOLDER + "data.php")) {
                JsonElement s = data.getAsJsonObject("settings").get(String.valueOf(q.get("pkg")));
                json(ex, s == null ? JsonNull.INSTANCE : s);
            } else if (path.equals(FOLDER + "script.php") && "getCat".equals(q.get("type"))) {
                json(ex, data.get("categories"));
            } else if (path.equals(FOLDER + "script.php")) {
                page(ex, q);
            } else if (path.startsWith("/s/")) {
                JsonObject item = item(path.substring(3));
                boolean hls = item != null && item.has("hls") && item.get("hls").getAsBoolean();
                if (item != null) {
                    ex.getResponseHeaders().set("Location", "/stream/" + path.substring(3) + (hls ? ".m3u8" : ".mp4"));
                }
                send(ex, item == null ? 404 : 302, null, null);
            } else if (path.matches("/stream/[^/]+\\.(mp4|m3u8)") && item(path.substring(8, path.lastIndexOf('.'))) != null) {
                String id = path.substring(8, path.lastIndexOf('.'));
                if (path.endsWith(".mp4")) {
                    // Every item id gets the same 512-byte body: 12 fixed header bytes followed by
                    // zeros. A real video server would send each item's own media instead.
                    byte[] mp4 = new byte[512];
                    System.arraycopy(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}, 0, mp4, 0, 12);
                    send(ex, 200, "video/mp4", mp4);
                } else {
                    String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"
                            + baseUrl() + "stream/" + id + ".mp4\n#EXT-X-ENDLIST\n";
                    send(ex, 200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.endsWith(".png")) {
                // Any GET path ending in .png that reaches this branch gets the same bundled
                // picture, whatever image it names. A real server would send the image that was
                // asked for.
                send(ex, 200, "image/png", picture);
            } else {
                send(ex, 404, null, null);
            }
        } finally {
            ex.close();
        }
    }

    private void page(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = q.get("type");
        String word = q.get("query") == null ? "" : q.get("query");
        JsonArray matches = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if ("cat".equals(type) && !word.equals(item.get("tag").getAsString())) continue;
            if ("search".equals(type) && !item.get("title").getAsString().toLowerCase(Locale.ROOT)
                    .contains(word.toLowerCase(Locale.ROOT))) continue;
            matches.add(item);
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = (page - 1) * PAGE_SIZE;
        if (page > 1 && from >= matches.size()) {
            send(ex, 404, null, null);
            return;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, matches.size()); i++) out.add(matches.get(i));
        json(ex, out);
    }

    private JsonObject item(String id) {
        for (JsonElement e : data.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing resource " + name);
            return in.readAllBytes();
        }
    }
}
