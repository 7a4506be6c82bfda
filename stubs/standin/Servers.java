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
    private final JSONObject d;
    private final String base;
    private final int port;
    private final Set<String> files = new HashSet<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private Servers(JSONObject d, int port) throws Exception {
        this.d = d;
        this.port = port;
        base = "http://127.0.0.1:" + port;
        for (JSONObject c : objs(d.getJSONArray("live")))
            for (int i = 0; i < c.getJSONArray("formats").length(); i++) files.add("/live/" + c.get("id") + "." + c.getJSONArray("formats").get(i));
        for (JSONObject c : objs(d.getJSONArray("vod"))) files.add("/movie/" + c.get("id") + "." + c.get("ext"));
        for (JSONObject c : objs(d.getJSONArray("series")))
            for (String n : keys(c.getJSONObject("episodes")))
                for (JSONObject e : objs(c.getJSONObject("episodes").getJSONArray(n))) files.add("/series/" + e.get("id") + "." + c.get("ext"));
        for (String h : keys(d.getJSONObject("hosts")))
            for (JSONObject t : objs(d.getJSONObject("hosts").getJSONArray(h))) if (t.has("apk")) files.add("/apps/" + t.get("apk") + ".apk");
        for (String n : keys(d.getJSONObject("updates"))) files.add(new URI(d.getJSONObject("updates").getJSONObject(n).getString("apkUrl")).getPath());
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

    private void serve(HttpExchange x) {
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

    private void route(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath(), raw = x.getRequestURI().getRawQuery();
        String[] s = path.split("/");
        String name = s.length > 2 && s[s.length - 1].contains(".") ? s[s.length - 1].substring(0, s[s.length - 1].lastIndexOf('.')) : "";
        String page = d.getJSONObject("pages").optString(name, null);
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = p.split("=", 2);
            if (kv.length == 2) q.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        if (path.equals("/host.php")) json(x, host(q.get("app")));
        else if (path.equals("/player_api.php")) api(x, q);
        else if (s.length == 5 && s[1].matches("live|movie|series")) stream(x, s, name, files.contains("/" + s[1] + "/" + s[4]));
        else if (path.equals("/link")) link(x, q);
        else if (s.length == 3 && s[1].equals("updates") && s[2].endsWith(".json")) json(x, d.getJSONObject("updates").optJSONObject(name));
        else if (path.endsWith(".apk") && files.contains(path)) trickle(x, "application/vnd.android.package-archive", 4096, 2, 0, path.hashCode());
        else if (path.equals("/quran/reciters.json")) {
            JSONArray out = new JSONArray();
            for (JSONObject r : objs(d.getJSONArray("reciters"))) out.put(o("name", r.get("name"), "server", base + "/quran/" + r.get("slug") + "/"));
            json(x, o("reciters", out));
        } else if (s.length == 4 && s[1].equals("quran") && find("reciters", "slug", s[2]) != null && s[3].matches("\\d{3}\\.mp3")
                && Integer.parseInt(name) >= 1 && Integer.parseInt(name) <= 114) trickle(x, "audio/mpeg", 4096, 5, 150, path.hashCode());
        else if (s.length == 3 && s[1].equals("img") && s[2].matches("[\\w-]+\\.png")) send(x, 200, "image/png", image(name));
        else if (s.length == 3 && s[1].equals("web") && s[2].endsWith(".html") && page != null)
            send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>" + page + "</title></head><body><h1>" + page + "</h1></body></html>").getBytes(UTF_8));
        else text(x, 404, "not found");
    }

    private JSONObject host(String app) throws Exception {
        JSONArray src = d.getJSONObject("hosts").optJSONArray(String.valueOf(app)), apps = new JSONArray();
        if (src == null) return null;
        for (JSONObject a : objs(src))
            apps.put(a.has("web") ? o("name", a.get("name"), "icon", img(a.get("icon")), "url", base + "/web/" + a.get("web") + ".html")
                    : o("name", a.get("name"), "icon", img(a.get("icon")), "apk", base + "/apps/" + a.get("apk") + ".apk", "package", a.get("package")));
        return o("server", base, "link", base + "/link", "quran", base + "/quran/reciters.json", "apps", apps);
    }

    private void api(HttpExchange x, Map<String, String> q) throws Exception {
        JSONObject u = user(q.get("username"), q.get("password"));
        String a = q.get("action"), cat = q.get("category_id");
        if (a == null) json(x, u == null ? o("user_info", o("auth", 0)) : o(
                "user_info", o("username", u.get("username"), "password", u.get("password"), "auth", 1, "status", u.opt("status"),
                        "exp_date", u.opt("exp_date"), "max_connections", u.opt("max_connections"), "active_cons", "0"),
                "server_info", o("url", "127.0.0.1", "port", String.valueOf(port), "server_protocol", "http", "timezone", "UTC")));
        else if (u == null) text(x, 401, "invalid username or password");
        else if (a.matches("get_(live|vod|series)_categories")) {
            JSONArray out = new JSONArray(), src = d.getJSONObject("categories").getJSONArray(a.split("_")[1]);
            for (int i = 0; i < src.length(); i++)
                out.put(o("category_id", src.getJSONArray(i).get(0), "category_name", src.getJSONArray(i).get(1), "parent_id", 0));
            json(x, out);
        } else if (a.matches("get_(live_streams|vod_streams|series)")) json(x, list(a.split("_")[1], cat == null || cat.isEmpty() ? null : cat));
        else if (a.equals("get_series_info")) json(x, seriesInfo(find("series", "id", q.get("series_id"))));
        else if (a.equals("get_short_epg")) json(x, epg(find("live", "id", q.get("stream_id")), Integer.parseInt(q.getOrDefault("limit", "2"))));
        else text(x, 400, "unknown action");
    }

    private JSONArray list(String kind, String cat) throws Exception {
        JSONArray src = d.getJSONArray(kind), out = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject c = src.getJSONObject(i);
            Object n = i + 1, id = c.get("id"), name = c.get("name"), category = c.get("category");
            if (cat != null && !cat.equals(category)) continue;
            out.put(kind.equals("live") ? o("num", n, "name", name, "stream_type", "live", "stream_id", id, "stream_icon", img("live" + id),
                            "epg_channel_id", c.get("epg"), "added", c.get("added"), "category_id", category)
                    : kind.equals("vod") ? o("num", n, "name", name, "stream_type", "movie", "stream_id", id, "stream_icon", img("vod" + id),
                            "rating", c.get("rating"), "added", c.get("added"), "category_id", category, "container_extension", c.get("ext"))
                    : o("num", n, "name", name, "series_id", id, "cover", img("series" + id), "plot", c.get("plot"), "rating", c.get("rating"),
                            "last_modified", c.get("last_modified"), "category_id", category));
        }
        return out;
    }

    private JSONObject seriesInfo(JSONObject s) throws Exception {
        if (s == null) return null;
        JSONObject eps = new JSONObject(), seasons = s.getJSONObject("episodes");
        for (String n : keys(seasons)) {
            JSONArray out = new JSONArray(), src = seasons.getJSONArray(n);
            for (int i = 0; i < src.length(); i++) out.put(o("id", src.getJSONObject(i).get("id"), "episode_num", i + 1,
                    "title", src.getJSONObject(i).get("title"), "container_extension", s.get("ext"), "season", Integer.parseInt(n)));
            eps.put(n, out);
        }
        return o("info", o("name", s.get("name"), "cover", img("series" + s.get("id")), "plot", s.get("plot"), "cast", s.get("cast"),
                "director", s.get("director"), "genre", s.get("genre"), "releaseDate", s.get("releaseDate"), "rating", s.get("rating")), "episodes", eps);
    }

    private JSONObject epg(JSONObject ch, int limit) throws Exception {
        if (ch == null) return null;
        JSONArray progs = ch.getJSONArray("programmes"), out = new JSONArray();
        long slot = d.optLong("epg_minutes", 30) * 60, first = System.currentTimeMillis() / 1000 / slot;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Base64.Encoder b64 = Base64.getEncoder();
        for (long k = first; k < first + limit; k++) {
            String title = progs.getString((int) ((k + ch.getInt("id")) % progs.length())), desc = title + " on " + ch.get("name") + ".";
            long start = k * slot, stop = start + slot;
            out.put(o("id", String.valueOf(k), "epg_id", ch.get("epg"), "title", b64.encodeToString(title.getBytes(UTF_8)),
                    "description", b64.encodeToString(desc.getBytes(UTF_8)), "start", f.format(new Date(start * 1000)), "end", f.format(new Date(stop * 1000)),
                    "start_timestamp", String.valueOf(start), "stop_timestamp", String.valueOf(stop)));
        }
        return o("epg_listings", out);
    }

    private void stream(HttpExchange x, String[] s, String id, boolean known) throws Exception {
        String ext = s[4].substring(id.length() + 1);
        if (!known || user(s[2], s[3]) == null) text(x, 404, "not found");
        else if (!s[1].equals("live")) trickle(x, ext.equals("mkv") ? "video/x-matroska" : "video/mp4", 4096, 60, 250, id.hashCode());
        else {
            boolean stall = find("live", "id", id).optBoolean("stall");
            x.getResponseHeaders().set("Content-Type", ext.equals("m3u8") ? "application/x-mpegURL" : "video/mp2t");
            x.sendResponseHeaders(200, 0);
            byte[] b = filler(1024, id.hashCode());
            for (int i = 0; !stall || i < 10; i++) {
                x.getResponseBody().write(b);
                x.getResponseBody().flush();
                Thread.sleep(300);
            }
            Thread.sleep(600_000);
        }
    }

    private void link(HttpExchange x, Map<String, String> q) throws Exception {
        String mac = q.getOrDefault("mac", "").toUpperCase(Locale.ROOT), sv = q.get("server"), un = q.get("username"), pw = q.get("password");
        if (mac.isEmpty()) { text(x, 400, "mac required"); return; }
        JSONObject links = d.getJSONObject("links");
        synchronized (links) {
            JSONArray lines = links.has(mac) ? links.getJSONArray(mac) : new JSONArray();
            boolean bind = sv != null && un != null && pw != null;
            for (JSONObject l : objs(lines)) bind &= !(sv + " " + un + " " + pw).equals(l.get("server") + " " + l.get("username") + " " + l.get("password"));
            if (bind) links.put(mac, lines.put(o("server", sv, "username", un, "password", pw)));
            json(x, o("lines", lines));
        }
    }

    private JSONObject user(String name, String password) throws Exception {
        JSONObject u = find("users", "username", name);
        return u != null && u.getString("password").equals(password) ? u : null;
    }

    private JSONObject find(String list, String key, String value) throws Exception {
        for (JSONObject e : objs(d.getJSONArray(list))) if (e.optString(key).equals(value)) return e;
        return null;
    }

    private String img(Object name) {
        return base + "/img/" + name + ".png";
    }

    private byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            BufferedImage im = new BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[160 * 240];
            Arrays.fill(px, n.hashCode() * 0x9E3779B1 >>> 8);
            im.setRGB(0, 0, 160, 240, px, 0, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return png.toByteArray();
        });
    }

    private static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static List<JSONObject> objs(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static List<String> keys(JSONObject j) {
        List<String> l = new ArrayList<>();
        j.keys().forEachRemaining(l::add);
        return l;
    }

    private static byte[] filler(int size, int seed) {
        byte[] b = new byte[size];
        new Random(seed).nextBytes(b);
        return b;
    }

    private static void trickle(HttpExchange x, String type, int chunk, int count, long pauseMs, int seed) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, (long) chunk * count);
        byte[] b = filler(chunk, seed);
        for (int i = 0; i < count; i++) {
            if (i > 0) Thread.sleep(pauseMs);
            x.getResponseBody().write(b);
            x.getResponseBody().flush();
        }
    }

    private static void json(HttpExchange x, Object o) throws IOException {
        if (o == null) text(x, 404, "not found");
        else send(x, 200, "application/json", o.toString().getBytes(UTF_8));
    }

    private static void text(HttpExchange x, int code, String msg) throws IOException {
        send(x, code, "text/plain; charset=utf-8", msg.getBytes(UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
    }
}
