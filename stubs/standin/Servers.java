// Stand-in for the app's remote servers: host config, Xtream-style panel and streams, device link,
// updates, Quran catalogue and images, all served on 127.0.0.1 from the data in servers.json.
package standin;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import org.json.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Servers {
    final JSONObject d;
    final String base;
    final int port;
    final Set<String> files = new HashSet<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();

    Servers(JSONObject d, int port) throws Exception {
        this.d = d;
        this.port = port;
        base = "http://127.0.0.1:" + port;
        for (JSONObject c : objs(d.getJSONArray("live")))
            for (int i = 0; i < c.getJSONArray("formats").length(); i++) files.add("/live/" + c.get("id") + "." + c.getJSONArray("formats").get(i));
        for (JSONObject c : objs(d.getJSONArray("vod"))) files.add("/movie/" + c.get("id") + "." + c.get("container_extension"));
        for (JSONObject c : objs(d.getJSONArray("series")))
            for (String n : keys(c.getJSONObject("episodes")))
                for (JSONObject e : objs(c.getJSONObject("episodes").getJSONArray(n))) files.add("/series/" + e.get("id") + "." + c.get("container_extension"));
    }

    public static HttpServer start(int port, String dataPath) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int p = s.getAddress().getPort();
        try {
            s.createContext("/", new Servers(new JSONObject(Files.readString(Paths.get(dataPath)).replace("{base}", "http://127.0.0.1:" + p)), p)::serve);
        } catch (Exception e) {
            s.stop(0);
            throw new IOException("cannot load " + dataPath, e);
        }
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-servers");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    public static void main(String[] a) throws IOException {
        HttpServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0, a.length > 1 ? a[1] : "stubs/standin/servers.json");
        System.out.println("http://127.0.0.1:" + s.getAddress().getPort());
    }

    void serve(HttpExchange x) {
        try {
            route(x);
        } catch (IOException | InterruptedException e) {
            // client disconnected
        } catch (Exception e) {
            try { text(x, 500, "error: " + e); } catch (IOException ignored) { }
        } finally {
            x.close();
        }
    }

    void route(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath(), raw = x.getRequestURI().getRawQuery();
        String[] s = path.split("/");
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", ""), page = d.getJSONObject("pages").optString(name, null);
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = p.split("=", 2);
            if (kv.length == 2) q.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        JSONArray apps = d.getJSONObject("hosts").optJSONArray(q.getOrDefault("app", ""));
        if (path.equals("/host.php")) json(x, apps == null ? null : obj("server", base, "link", base + "/link", "quran", base + "/quran/reciters.json", "apps", apps));
        else if (path.equals("/player_api.php")) api(x, q);
        else if (s.length == 5 && s[1].matches("live|movie|series")) stream(x, s, name, files.contains("/" + s[1] + "/" + s[4]));
        else if (path.equals("/link")) link(x, q);
        else if (s.length == 3 && s[1].equals("updates") && s[2].endsWith(".json")) json(x, d.getJSONObject("updates").optJSONObject(name));
        else if (path.matches("/(apps|updates)/[\\w.-]+\\.apk")) trickle(x, "application/vnd.android.package-archive", 4096, 2, 0);
        else if (path.equals("/quran/reciters.json")) json(x, obj("reciters", d.getJSONArray("reciters")));
        else if (s.length == 4 && find("reciters", "server", base + "/quran/" + s[2] + "/") != null && s[3].matches("\\d{3}\\.mp3")
                && Integer.parseInt(name) >= 1 && Integer.parseInt(name) <= 114) trickle(x, "audio/mpeg", 4096, 5, 150);
        else if (s.length == 3 && s[1].equals("img") && s[2].matches("[\\w-]+\\.png")) send(x, 200, "image/png", image(name));
        else if (s.length == 3 && s[1].equals("web") && s[2].endsWith(".html") && page != null)
            send(x, 200, "text/html; charset=utf-8", ("<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1></body></html>").getBytes(UTF_8));
        else text(x, 404, "not found");
    }

    void api(HttpExchange x, Map<String, String> q) throws Exception {
        JSONObject u = user(q.get("username"), q.get("password"));
        String a = q.get("action"), cat = q.get("category_id");
        if (a == null && u == null) json(x, obj("user_info", obj("auth", 0)));
        else if (a == null) {
            JSONObject info = pick(u, new JSONObject(), "username", "password").put("auth", 1);
            json(x, obj("user_info", pick(u, info, "status", "exp_date", "max_connections").put("active_cons", "0"),
                    "server_info", obj("url", "127.0.0.1", "port", String.valueOf(port), "server_protocol", "http", "timezone", "UTC")));
        }
        else if (u == null) text(x, 401, "invalid username or password");
        else if (a.matches("get_(live|vod|series)_categories")) {
            JSONArray out = new JSONArray(), src = d.getJSONObject("categories").getJSONArray(a.split("_")[1]);
            for (int i = 0; i < src.length(); i++)
                out.put(obj("category_id", src.getJSONArray(i).get(0), "category_name", src.getJSONArray(i).get(1), "parent_id", 0));
            json(x, out);
        } else if (a.matches("get_(live_streams|vod_streams|series)")) json(x, list(a.split("_")[1], cat));
        else if (a.equals("get_series_info")) json(x, seriesInfo(find("series", "id", q.get("series_id"))));
        else if (a.equals("get_short_epg")) json(x, epg(find("live", "id", q.get("stream_id")), Integer.parseInt(q.getOrDefault("limit", "2"))));
        else text(x, 400, "unknown action");
    }

    JSONArray list(String kind, String cat) throws Exception {
        JSONArray src = d.getJSONArray(kind), out = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject c = src.getJSONObject(i), e = obj("num", i + 1, "name", c.get("name"));
            Object id = c.get("id");
            if (cat != null && !cat.isEmpty() && !cat.equals(c.get("category_id"))) continue;
            if (kind.equals("live")) pick(c, e.put("stream_type", "live").put("stream_id", id).put("stream_icon", img("live" + id)), "epg_channel_id", "added");
            if (kind.equals("vod")) pick(c, e.put("stream_type", "movie").put("stream_id", id).put("stream_icon", img("vod" + id)), "rating", "added");
            if (kind.equals("series")) pick(c, e.put("series_id", id).put("cover", img("series" + id)), "plot", "rating", "last_modified");
            out.put(pick(c, e, kind.equals("vod") ? new String[] {"category_id", "container_extension"} : new String[] {"category_id"}));
        }
        return out;
    }

    JSONObject seriesInfo(JSONObject s) throws Exception {
        if (s == null) return null;
        JSONObject eps = new JSONObject(), seasons = s.getJSONObject("episodes");
        for (String n : keys(seasons)) {
            JSONArray out = new JSONArray(), src = seasons.getJSONArray(n);
            for (int i = 0; i < src.length(); i++)
                out.put(obj("id", src.getJSONObject(i).get("id"), "episode_num", i + 1, "title", src.getJSONObject(i).get("title"),
                        "container_extension", s.get("container_extension"), "season", Integer.parseInt(n)));
            eps.put(n, out);
        }
        return obj("info", pick(s, obj("name", s.get("name"), "cover", img("series" + s.get("id"))), "plot", "cast", "director", "genre", "releaseDate", "rating"),
                "episodes", eps);
    }

    JSONObject epg(JSONObject ch, int limit) throws Exception {
        if (ch == null) return null;
        JSONArray progs = ch.getJSONArray("programmes"), out = new JSONArray();
        // Titles do not come from a guide. Slots of epg_minutes (default 30, so 1800 s) are
        // counted from the epoch, and slot k takes programme (k + channel id) mod list length. For
        // example, slot 100 on channel 3 with five programmes takes index 3.
        long slot = d.optLong("epg_minutes", 30) * 60, first = System.currentTimeMillis() / 1000 / slot;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Base64.Encoder b64 = Base64.getEncoder();
        for (long k = first; k < first + limit; k++) {
            String t = progs.getString((int) ((k + ch.getInt("id")) % progs.length()));
            out.put(obj("id", "" + k, "epg_id", ch.get("epg_channel_id"), "title", b64.encodeToString(t.getBytes(UTF_8)),
                    "description", b64.encodeToString((t + " on " + ch.get("name") + ".").getBytes(UTF_8)), "start", f.format(k * slot * 1000),
                    "end", f.format((k + 1) * slot * 1000), "start_timestamp", "" + k * slot, "stop_timestamp", "" + (k + 1) * slot));
        }
        return obj("epg_listings", out);
    }

    void stream(HttpExchange x, String[] s, String id, boolean known) throws Exception {
        String ext = s[4].substring(s[4].lastIndexOf('.') + 1);
        if (!known || user(s[2], s[3]) == null) text(x, 404, "not found");
        else if (!s[1].equals("live")) trickle(x, ext.equals("mkv") ? "video/x-matroska" : "video/mp4", 4096, 60, 250);
        else {
            boolean stall = find("live", "id", id).optBoolean("stall");
            x.getResponseHeaders().set("Content-Type", ext.equals("m3u8") ? "application/x-mpegURL" : "video/mp2t");
            x.sendResponseHeaders(200, 0);
            byte[] b = new byte[1024];
            // A live stream sends zero-filled 1024-byte chunks every 300 ms with no media in them,
            // using a length of 0, which makes the response chunked. With stall set, it stops
            // after ten chunks (about 3 s) and then sends one byte every 10 s for ten minutes.
            for (int i = 0; !stall || i < 10; i++) {
                x.getResponseBody().write(b);
                x.getResponseBody().flush();
                Thread.sleep(300);
            }
            for (int i = 0; i < 60; i++) {
                Thread.sleep(10_000);
                x.getResponseBody().write(0);
                x.getResponseBody().flush();
            }
        }
    }

    void link(HttpExchange x, Map<String, String> q) throws Exception {
        String mac = q.getOrDefault("mac", "").toUpperCase(Locale.ROOT), sv = q.get("server"), un = q.get("username"), pw = q.get("password");
        if (mac.isEmpty()) { text(x, 400, "mac required"); return; }
        JSONObject links = d.getJSONObject("links");
        // Bindings are only added in memory to the loaded data, so they are lost when the process
        // ends and never reach servers.json.
        synchronized (links) {
            JSONArray lines = links.has(mac) ? links.getJSONArray(mac) : new JSONArray();
            boolean bind = sv != null && un != null && pw != null;
            for (JSONObject l : objs(lines)) bind &= !(sv + " " + un + " " + pw).equals(l.get("server") + " " + l.get("username") + " " + l.get("password"));
            if (bind) links.put(mac, lines.put(obj("server", sv, "username", un, "password", pw)));
            json(x, obj("lines", lines));
        }
    }

    JSONObject user(String name, String password) throws Exception {
        JSONObject u = find("users", "username", name);
        return u != null && u.getString("password").equals(password) ? u : null;
    }

    JSONObject find(String list, String key, String value) throws Exception {
        for (JSONObject e : objs(d.getJSONArray(list))) if (e.optString(key).equals(value)) return e;
        return null;
    }

    String img(Object name) {
        return base + "/img/" + name + ".png";
    }

    byte[] image(String name) throws IOException {
        if (!images.containsKey(name)) {
            // Each image is a single-colour 160×240 PNG whose colour comes from the name's hash.
            // It is built once per name and cached in images, with no real artwork.
            BufferedImage im = new BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[160 * 240];
            Arrays.fill(px, name.hashCode() * 0x9E3779B1 >>> 8);
            im.setRGB(0, 0, 160, 240, px, 0, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(im, "png", png);
            images.put(name, png.toByteArray());
        }
        return images.get(name);
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject pick(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) to.put(k, from.opt(k));
        return to;
    }

    static List<JSONObject> objs(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static List<String> keys(JSONObject j) {
        List<String> l = new ArrayList<>();
        j.keys().forEachRemaining(l::add);
        return l;
    }

    static void trickle(HttpExchange x, String type, int chunk, int count, long pauseMs) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, (long) chunk * count);
        byte[] b = new byte[chunk];
        for (int i = 0; i < count; i++) {
            if (i > 0) Thread.sleep(pauseMs);
            x.getResponseBody().write(b);
            x.getResponseBody().flush();
        }
    }

    static void json(HttpExchange x, Object o) throws IOException {
        if (o == null) text(x, 404, "not found");
        else send(x, 200, "application/json", o.toString().getBytes(UTF_8));
    }

    static void text(HttpExchange x, int code, String msg) throws IOException {
        send(x, code, "text/plain; charset=utf-8", msg.getBytes(UTF_8));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
    }
}
