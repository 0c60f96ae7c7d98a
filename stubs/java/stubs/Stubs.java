// Starts the stand-ins of stubs/ for the three servers the app talks to: the Xtream-style panel
// (Panel), the CMS backend (Backend) and the metadata server (Metadata). Not part of the app.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Entry point of the stand-ins. Ports: backend 443 (https), metadata 8080, panel a free port;
 * system properties stubs.backend.port, stubs.metadata.port, stubs.panel.port, stubs.keystore
 * (default target/stubs/keystore.jks) and stubs.data (default stubs/data) change them.
 *
 * <p>The servers and their recorded state are kept once per JVM (in a platform MBean), so test
 * classes loaded by different Robolectric sandboxes see the same stand-ins.
 */
public final class Stubs {
    private Stubs() {}

    /** Holder of the JVM-wide state, reachable from every class loader through the MBean server. */
    public interface StateMBean { Map<String, Object> getState(); }

    private static final String NAME = "stubs:type=State";

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> state() {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(NAME);
            synchronized (mbs) {
                if (!mbs.isRegistered(name)) {
                    Map<String, Object> s = new ConcurrentHashMap<>();
                    s.put("requests", new ConcurrentHashMap<String, List<String>>());
                    s.put("devices", new ConcurrentHashMap<String, Map<String, Object>>());
                    s.put("deletedPlaylists", Collections.synchronizedList(new ArrayList<String>()));
                    s.put("tsDown", Collections.synchronizedList(new ArrayList<String>()));
                    s.put("panelExtra", Collections.synchronizedList(new ArrayList<String>()));
                    mbs.registerMBean(new StandardMBean((StateMBean) () -> s, StateMBean.class), name);
                }
                return (Map<String, Object>) mbs.getAttribute(name, "State");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the three stand-ins once per JVM; returns the panel's base URL. */
    public static String startAll() {
        Map<String, Object> s = state();
        synchronized (s) {
            if (s.containsKey("panelUrl")) return (String) s.get("panelUrl");
            List<HttpServer> servers = new ArrayList<>();
            try {
                int backendPort = Integer.getInteger("stubs.backend.port", 443);
                HttpsServer backend = HttpsServer.create(new InetSocketAddress(loopback(), backendPort), 0);
                backend.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                servers.add(serve(backend, new Backend()));
                servers.add(serve(HttpServer.create(new InetSocketAddress(loopback(),
                        Integer.getInteger("stubs.metadata.port", 8080)), 0), new Metadata()));
                HttpServer panel = serve(HttpServer.create(new InetSocketAddress(loopback(),
                        Integer.getInteger("stubs.panel.port", 0)), 0), new Panel());
                servers.add(panel);
                s.put("servers", servers);
                s.put("panelUrl", "http://panel.example:" + panel.getAddress().getPort());
                return (String) s.get("panelUrl");
            } catch (Exception e) {
                for (HttpServer server : servers) server.stop(0);
                throw new IllegalStateException("stand-ins failed to start", e);
            }
        }
    }

    /** Stops the stand-ins started by startAll (their recorded state stays). */
    @SuppressWarnings("unchecked")
    public static void stopAll() {
        Map<String, Object> s = state();
        synchronized (s) {
            List<HttpServer> servers = (List<HttpServer>) s.remove("servers");
            if (servers != null) for (HttpServer server : servers) server.stop(0);
            s.remove("panelUrl");
        }
    }

    /** Base URL of the panel, e.g. http://panel.example:40123 (starts the stand-ins if needed). */
    public static String panelUrl() { return startAll(); }

    /** The panel account's user name and password (from stubs/data/panel.json). */
    public static String panelUser() { return Panel.user().get("username").getAsString(); }
    public static String panelPassword() { return Panel.user().get("password").getAsString(); }

    /** The panel's player_api.php URL with the account's user name and password. */
    public static String panelApiUrl() {
        return panelUrl() + "/player_api.php?username=" + panelUser() + "&password=" + panelPassword();
    }

    /**
     * Requests received, keyed "server:name": backend:addMac, backend:actifcode, backend:np, ...
     * (first path segment), panel:player_api (and panel:get_live_categories etc. per action),
     * panel:media, metadata:movietmdb, ... Each entry is "METHOD path?query" plus " form-body" for
     * posts.
     */
    public static List<String> requests(String key) {
        List<String> list = requestLog().get(key);
        return list == null ? List.of() : new ArrayList<>(list);
    }

    /** All recorded requests, by key. */
    public static Map<String, List<String>> requests() { return new LinkedHashMap<>(requestLog()); }

    /** Clears the recorded requests, the backend's state (messages, pins, orders, deletions), the panel's added entries and the media rate. */
    public static void reset() {
        requestLog().clear();
        devices().clear();
        listOf("deletedPlaylists").clear();
        listOf("tsDown").clear();
        listOf("panelExtra").clear();
        state().remove("mediaRate");
    }

    /** An entry the panel's owner adds to one of its lists (vod_streams, series, ...) beyond panel.json, until reset. */
    public static void addToPanel(String list, String json) {
        String entry = list + "\n" + json;
        if (!listOf("panelExtra").contains(entry)) listOf("panelExtra").add(entry);
    }

    /** The stand-ins send their video files at this many bytes a second, as over a link of that speed (0: at once). */
    public static void setMediaRate(int bytesPerSecond) { state().put("mediaRate", bytesPerSecond); }

    /** A live stream whose direct .ts the panel answers with 503 while its .m3u8 plays (or again served). */
    public static void setTsDown(String streamId, boolean down) {
        if (down) listOf("tsDown").add(streamId); else listOf("tsDown").remove(streamId);
    }

    /** Backend messages of a device as the np stand-in keeps them (maps with id, k, t, b, d, r). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> messages(String deviceId) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) Backend.device(deviceId).get("messages");
        synchronized (list) {
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> m : list) copy.add(new LinkedHashMap<>(m));
            return copy;
        }
    }

    /** Adds a message for a device; returns its id. kind: w (important), p (promo), i (info). */
    public static String addMessage(String deviceId, String kind, String title, String body) {
        return Backend.addMessage(deviceId, kind, title, body);
    }

    /** Adds a playlist to a device on the backend, as its owner does on the web page; addMac lists it. */
    public static void addPlaylist(String deviceId, Map<String, Object> playlist) {
        Backend.playlists(deviceId).add(new LinkedHashMap<>(playlist));
    }

    /** Playlist deletions received by deleteplylist, each "deviceId/playlistId". */
    public static List<String> deletedPlaylists() { return new ArrayList<>(listOf("deletedPlaylists")); }

    /**
     * Backend state of one device: parentalPin, parentalFails, blockedUntil, adminPin, locked,
     * orders (playlist -> category -> order), playing (last play report, empty after stop),
     * lastPing, messages, playlists.
     */
    public static Map<String, Object> device(String deviceId) { return Backend.device(deviceId); }

    public static void main(String[] args) throws Exception {
        String url = startAll();
        System.out.println("panel    " + url + " (" + panelApiUrl() + ")");
        System.out.println("backend  https://<cms names>:" + Integer.getInteger("stubs.backend.port", 443));
        System.out.println("metadata http://metadata.example:" + Integer.getInteger("stubs.metadata.port", 8080));
        Thread.currentThread().join();
    }

    // ---- helpers shared by the stand-ins ----------------------------------------------------

    @SuppressWarnings("unchecked")
    static Map<String, List<String>> requestLog() { return (Map<String, List<String>>) state().get("requests"); }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> devices() { return (Map<String, Map<String, Object>>) state().get("devices"); }

    @SuppressWarnings("unchecked")
    static List<String> listOf(String key) { return (List<String>) state().get(key); }

    static void record(String key, String line) {
        requestLog().computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(line);
    }

    private static InetAddress loopback() throws IOException { return InetAddress.getByName("127.0.0.1"); }

    private static HttpServer serve(HttpServer server, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-" + handler.getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("stubs.keystore", "target/stubs/keystore.jks"));
        if (!file.isFile()) {
            throw new IllegalStateException(file + " is missing: run bash stubs/make-cert.sh target/stubs");
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(file, password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static File dataFile(String name) {
        return new File(System.getProperty("stubs.data", "stubs/data"), name);
    }

    static JsonElement readJson(String name) {
        try {
            return JsonParser.parseString(Files.readString(dataFile(name).toPath()));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
    }

    /** Query or form parameters, decoded. */
    static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (code == 204 || head) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            int rate = contentType.startsWith("video/") ? (Integer) state().getOrDefault("mediaRate", 0) : 0;
            try (OutputStream out = ex.getResponseBody()) {
                // At a rate set, a tenth of a second's worth every 100 ms.
                for (int at = 0, step = rate > 0 ? Math.max(1, rate / 10) : body.length; at < body.length; at += step) {
                    out.write(body, at, Math.min(step, body.length - at));
                    if (rate > 0) { out.flush(); sleep(100); }
                }
            }
        }
        ex.close();
    }

    private static void sleep(long ms) throws IOException {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new IOException(e); }
    }

    static void json(HttpExchange ex, int code, Object body) throws IOException {
        String text = body instanceof String ? (String) body : new com.google.gson.Gson().toJson(body);
        send(ex, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a file, honouring a single "Range: bytes=a-b" request. */
    static void file(HttpExchange ex, File f, String contentType) throws IOException {
        if (!f.isFile()) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        byte[] all = Files.readAllBytes(f.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ab = range.substring(6).split("-", -1);
            int from = ab[0].isEmpty() ? Math.max(0, all.length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
            int to = ab[0].isEmpty() || ab[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(ab[1]));
            if (from >= all.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(ex, 416, contentType, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(all, from, part, 0, part.length);
            send(ex, 206, contentType, part);
            return;
        }
        send(ex, 200, contentType, all);
    }

    /** Lower-case letters and digits only, so "|FR| Dark+Harbor" and "dark harbor" compare equal. */
    static String norm(String s) {
        String t = s == null ? "" : s.toLowerCase(java.util.Locale.ROOT).replaceAll("^\\s*\\|[^|]*\\|", "");
        return t.replaceAll("[^\\p{L}\\p{N}]", "");
    }
}
