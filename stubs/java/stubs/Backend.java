// A stand-in for the app's CMS backend (https; cms.*.example, portal.example, service.example):
// addMac and activation/actifcode (the licence check) always refuse, sync answers unpaid, and the
// rest (macinfo, deleteplylist, parental, lock, lockstate, subs, np) works on state kept here.
// No signature or token is checked. Not part of the app.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Backend implements HttpHandler {
    /** The refusal the licence check always gives: 303, which the app reads as "trial ended". */
    static final int REFUSED = 303;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            List<String> seg = new ArrayList<>();
            for (String s : raw.substring(1).split("/", -1)) seg.add(Stubs.decode(s));
            String query = ex.getRequestURI().getRawQuery();
            String form = "POST".equals(ex.getRequestMethod()) ? Stubs.body(ex) : "";
            // The app's token is "md5/time": two segments, joined so the device id stays at index 2.
            if (seg.size() > 2 && seg.get(1).matches("[0-9a-f]{32}") && seg.get(2).matches("\\d+")) seg.set(1, seg.get(1) + "/" + seg.remove(2));
            String name = seg.get(0);
            if (raw.startsWith("/rest/tvmac/macinfo")) name = "macinfo";
            if (raw.startsWith("/activation/actifcode/")) name = "actifcode";
            Stubs.record("backend:" + name, ex.getRequestMethod() + " " + raw
                    + (query == null ? "" : "?" + query) + (form.isEmpty() ? "" : " " + form));
            switch (name) {
                case "addMac": addMac(ex, at(seg, seg.size() - 2)); break; // .../{device}/{device}?dp=
                case "actifcode":
                    Stubs.json(ex, 200, data(REFUSED, "Activation refused: no licence for this device"));
                    break;
                case "sync": sync(ex, seg.get(seg.size() - 1)); break;
                case "macinfo":
                    Stubs.json(ex, 200, Map.of("ip", ex.getRemoteAddress().getAddress().getHostAddress()));
                    break;
                case "deleteplylist": deletePlaylist(ex, seg); break;
                case "parental": parental(ex, at(seg, 2), seg.subList(Math.min(3, seg.size()), seg.size())); break;
                case "lock": lock(ex, at(seg, 2), at(seg, 3), at(seg, 4)); break;
                case "lockstate": lockState(ex, at(seg, 2)); break;
                case "subs": subs(ex, Stubs.params(form)); break;
                case "np": np(ex, Stubs.params(form)); break;
                default: Stubs.json(ex, 404, data(404, "unknown"));
            }
        } catch (RuntimeException e) {
            Stubs.json(ex, 500, data(500, String.valueOf(e)));
        }
    }

    private static String at(List<String> seg, int i) { return i < seg.size() ? seg.get(i) : ""; }

    private static Map<String, Object> data(int status, String message) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status);
        d.put("message", message);
        return Map.of("data", d);
    }

    // ---- licence check and sync: refused / unpaid ----------------------------------------------

    private void addMac(HttpExchange ex, String deviceId) throws IOException {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", REFUSED);
        d.put("message", "Trial ended: this device has no licence");
        d.put("keycode", keycode(deviceId));
        d.put("remains", 0);
        // the device's playlists stay listed (the refusal text: "your playlists are kept")
        d.put("playliste", new ArrayList<>(playlists(deviceId)));
        Stubs.json(ex, 200, Map.of("data", d));
    }

    /** A device's key code: six digits computed from its id. */
    static String keycode(String deviceId) {
        return String.format("%06d", Math.floorMod(deviceId.hashCode(), 1_000_000));
    }

    private void sync(HttpExchange ex, String command) throws IOException {
        if ("state".equals(command)) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", 200);
            d.put("pack", false);
            d.put("profiles", "single");
            Stubs.json(ex, 200, Map.of("data", d));
        } else {
            Stubs.json(ex, 200, data(403, "No sync pack for this device"));
        }
    }

    // ---- playlists, parental control, lock ----------------------------------------------------

    private void deletePlaylist(HttpExchange ex, List<String> seg) throws IOException {
        // /deleteplylist/{token}/{device}/{keycode}/{playlist} or /deleteplylist/{device}/{playlist}
        // (the token itself holds a "/")
        String deviceId = seg.size() >= 5 ? seg.get(seg.size() - 3) : at(seg, 1);
        String playlistId = seg.get(seg.size() - 1);
        Stubs.listOf("deletedPlaylists").add(deviceId + "/" + playlistId);
        playlists(deviceId).removeIf(p -> playlistId.equals(String.valueOf(p.get("id"))));
        Stubs.json(ex, 200, data(200, "Playlist deleted"));
    }

    private void parental(HttpExchange ex, String deviceId, List<String> action) throws IOException {
        Map<String, Object> dev = device(deviceId);
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (dev) {
            String pin = (String) dev.get("parentalPin");
            switch (action.isEmpty() ? "" : action.get(0)) {
                case "status":
                    d.put("status", 200);
                    d.put("custom", !"1111".equals(pin));
                    break;
                case "check":
                    long now = System.currentTimeMillis();
                    if ((Long) dev.get("blockedUntil") > now) {
                        d.put("status", 429);
                        d.put("blockedUntil", (Long) dev.get("blockedUntil") / 1000);
                        break;
                    }
                    boolean valid = action.size() > 1 && pin.equals(action.get(1));
                    int fails = valid ? 0 : (Integer) dev.get("parentalFails") + 1;
                    if (fails >= 5) {
                        dev.put("blockedUntil", now + 15 * 60 * 1000L);
                        fails = 0;
                    }
                    dev.put("parentalFails", fails);
                    d.put("status", 200);
                    d.put("valid", valid);
                    break;
                case "change":
                    if (action.size() > 2 && pin.equals(action.get(1)) && action.get(2).matches("\\d{4}")) {
                        dev.put("parentalPin", action.get(2));
                        d.put("status", 200);
                    } else {
                        d.put("status", 403);
                        d.put("message", "wrong PIN");
                    }
                    break;
                default:
                    d.put("status", 404);
            }
        }
        Stubs.json(ex, 200, Map.of("data", d));
    }

    private void lock(HttpExchange ex, String deviceId, String oldPin, String newPin) throws IOException {
        Map<String, Object> dev = device(deviceId);
        synchronized (dev) {
            if (!oldPin.equals(dev.get("adminPin")) || newPin.isEmpty()) {
                Stubs.json(ex, 403, data(403, "wrong PIN"));
                return;
            }
            dev.put("adminPin", newPin);
            dev.put("locked", !"0000".equals(newPin));
        }
        Stubs.json(ex, 200, data(200, "PIN updated"));
    }

    private void lockState(HttpExchange ex, String deviceId) throws IOException {
        Map<String, Object> dev = device(deviceId);
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (dev) {
            d.put("state", Boolean.TRUE.equals(dev.get("locked")) ? "Mac locked" : "Mac unlocked");
            d.put("pin", dev.get("adminPin"));
        }
        Stubs.json(ex, 200, Map.of("data", d));
    }

    // ---- subtitles ------------------------------------------------------------------------------

    private void subs(HttpExchange ex, Map<String, String> p) throws IOException {
        if (p.getOrDefault("m", "").isBlank()) { Stubs.json(ex, 403, data(403, "no device")); return; }
        if ("get".equals(p.get("e"))) {
            String f = p.getOrDefault("f", "");
            if (!f.matches("[A-Za-z0-9._-]+")) { Stubs.json(ex, 404, data(404, "no such subtitle")); return; }
            Stubs.file(ex, Stubs.dataFile("subs/" + f), "text/plain; charset=utf-8");
            return;
        }
        if (!"search".equals(p.get("e"))) { Stubs.json(ex, 400, data(400, "unknown e")); return; }
        List<String> langs = Arrays.asList(p.getOrDefault("l", "").split(","));
        String tmdb = p.getOrDefault("tmdb", p.getOrDefault("ptmdb", ""));
        String q = Stubs.norm(p.get("q"));
        List<Map<String, String>> found = new ArrayList<>();
        for (JsonElement e : Stubs.readJson("backend.json").getAsJsonObject().getAsJsonArray("subtitles")) {
            JsonObject s = e.getAsJsonObject();
            boolean titleMatch = (!tmdb.isEmpty() && tmdb.equals(str(s, "tmdb")))
                    || (!q.isEmpty() && q.equals(Stubs.norm(str(s, "q"))));
            boolean episodeMatch = (!s.has("s") || str(s, "s").equals(p.get("s")))
                    && (!s.has("ep") || str(s, "ep").equals(p.get("ep")));
            if (titleMatch && episodeMatch && (langs.contains(str(s, "l")) || p.getOrDefault("l", "").isEmpty())) {
                found.add(Map.of("l", str(s, "l"), "f", str(s, "f")));
            }
        }
        Stubs.json(ex, 200, found);
    }

    private static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    // ---- np: messages, channel order, play reports ----------------------------------------------

    @SuppressWarnings("unchecked")
    private void np(HttpExchange ex, Map<String, String> p) throws IOException {
        String deviceId = p.getOrDefault("m", "");
        if (deviceId.isBlank()) { Stubs.json(ex, 403, data(403, "no device")); return; }
        Map<String, Object> dev = device(deviceId);
        List<Map<String, Object>> msgs = (List<Map<String, Object>>) dev.get("messages");
        switch (p.getOrDefault("e", "")) {
            case "ping":
                dev.put("lastPing", System.currentTimeMillis());
                // fall through: a ping answers with the messages
            case "msgs":
                synchronized (msgs) { Stubs.json(ex, 200, Map.of("m", new ArrayList<>(msgs))); }
                return;
            case "read":
                synchronized (msgs) {
                    for (Map<String, Object> m : msgs) if (m.get("id").equals(p.get("id"))) m.put("r", 1);
                }
                break;
            case "del":
                List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
                synchronized (msgs) { msgs.removeIf(m -> ids.contains(String.valueOf(m.get("id")))); }
                break;
            case "play":
                Map<String, Object> playing = new LinkedHashMap<>();
                playing.put("t", p.getOrDefault("t", ""));
                playing.put("n", p.getOrDefault("n", ""));
                playing.put("ep", p.getOrDefault("ep", ""));
                playing.put("at", System.currentTimeMillis());
                dev.put("playing", playing);
                break;
            case "stop":
                dev.put("playing", new LinkedHashMap<String, Object>());
                break;
            case "ords":
                ((Map<String, Map<String, String>>) dev.get("orders"))
                        .computeIfAbsent(p.getOrDefault("p", ""), k -> new ConcurrentHashMap<>())
                        .put(p.getOrDefault("c", ""), p.getOrDefault("o", ""));
                break;
            case "ordg":
                Stubs.json(ex, 200, ((Map<String, Map<String, String>>) dev.get("orders"))
                        .getOrDefault(p.getOrDefault("p", ""), Map.of()));
                return;
            default:
                Stubs.json(ex, 400, data(400, "unknown e"));
                return;
        }
        Stubs.send(ex, 204, "text/plain", new byte[0]);
    }

    // ---- per-device state -------------------------------------------------------------------------

    static Map<String, Object> device(String deviceId) {
        return Stubs.devices().computeIfAbsent(deviceId, id -> {
            Map<String, Object> d = new ConcurrentHashMap<>();
            d.put("parentalPin", "1111");
            d.put("parentalFails", 0);
            d.put("blockedUntil", 0L);
            d.put("adminPin", "0000");
            d.put("locked", false);
            d.put("orders", new ConcurrentHashMap<String, Map<String, String>>());
            d.put("playing", new LinkedHashMap<String, Object>());
            d.put("lastPing", 0L);
            List<Map<String, Object>> msgs = Collections.synchronizedList(new ArrayList<>());
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : Stubs.readJson("backend.json").getAsJsonObject().getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                msgs.add(message(str(m, "id"), str(m, "k"), str(m, "t"), str(m, "b"),
                        now - m.get("minutes_ago").getAsLong() * 60));
            }
            d.put("messages", msgs);
            d.put("playlists", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            return d;
        });
    }

    private static Map<String, Object> message(String id, String kind, String title, String body, long date) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("k", kind);
        m.put("t", title);
        m.put("b", body);
        m.put("d", date);
        m.put("r", 0);
        return m;
    }

    @SuppressWarnings("unchecked")
    static String addMessage(String deviceId, String kind, String title, String body) {
        List<Map<String, Object>> msgs = (List<Map<String, Object>>) device(deviceId).get("messages");
        String id = "t" + System.nanoTime();
        msgs.add(message(id, kind, title, body, System.currentTimeMillis() / 1000));
        return id;
    }

    /** The playlists added to a device on the backend (id, titre, url, username, password, isExtrem, m3u). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> playlists(String deviceId) {
        return (List<Map<String, Object>>) device(deviceId).get("playlists");
    }
}
