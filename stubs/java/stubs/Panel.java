// A stand-in for an Xtream-style IPTV panel (http): player_api.php answers computed from
// stubs/data/panel.json and stubs/data/epg.json, and the media paths serve a small playable clip.
// Not part of the app.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Panel implements HttpHandler {
    static JsonObject data() {
        JsonObject data = Stubs.readJson("panel.json").getAsJsonObject();
        for (String entry : new ArrayList<>(Stubs.listOf("panelExtra"))) {
            String[] parts = entry.split("\n", 2);
            data.getAsJsonArray(parts[0]).add(JsonParser.parseString(parts[1]));
        }
        return data;
    }

    static JsonObject user() { return data().getAsJsonObject("user"); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            JsonObject data = data();
            JsonObject user = data.getAsJsonObject("user");
            String name = str(user, "username"), password = str(user, "password");
            if (path.endsWith("/player_api.php")) {
                Map<String, String> p = Stubs.params(query);
                String action = p.getOrDefault("action", "");
                String line = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
                Stubs.record("panel:player_api", line);
                if (!action.isEmpty()) Stubs.record("panel:" + action, line);
                if (!name.equals(p.get("username")) || !password.equals(p.get("password"))) {
                    Stubs.json(ex, 200, "{\"user_info\":{\"auth\":0}}");
                    return;
                }
                Stubs.json(ex, 200, api(ex, data, action, p).toString());
                return;
            }
            Stubs.record("panel:media", ex.getRequestMethod() + " " + path);
            List<String> seg = Arrays.asList(path.split("/"));
            int u = seg.indexOf(name);
            if (u < 0 || u + 2 >= seg.size() || !seg.get(u + 1).equals(password)) {
                Stubs.send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".m3u8")) {
                // A one-segment HLS playlist around the clip, its segment at {id}/0.ts beside it
                String id = seg.get(seg.size() - 1).replace(".m3u8", "");
                String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                        + "#EXTINF:2.0,\n" + id + "/0.ts\n#EXT-X-ENDLIST\n";
                Stubs.send(ex, 200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
            } else if (seg.size() == u + 3 && Stubs.listOf("tsDown").contains(seg.get(u + 2).replace(".ts", ""))) {
                // A live stream down in TS (Stubs.setTsDown): its direct .ts fails, its HLS segment plays
                Stubs.send(ex, 503, "text/plain", "stream unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".mp4") || path.endsWith(".mkv")) {
                Stubs.file(ex, Stubs.dataFile("clip.mp4"), "video/mp4");
            } else {
                Stubs.file(ex, Stubs.dataFile("clip.ts"), "video/mp2t");
            }
        } catch (RuntimeException e) {
            Stubs.json(ex, 500, "{\"error\":" + new JsonPrimitive(String.valueOf(e)) + "}");
        }
    }

    private JsonElement api(HttpExchange ex, JsonObject data, String action, Map<String, String> p) {
        String category = p.getOrDefault("category_id", "");
        switch (action) {
            case "": return account(ex, data.getAsJsonObject("user"));
            case "get_live_categories": return data.get("live_categories");
            case "get_vod_categories": return data.get("vod_categories");
            case "get_series_categories": return data.get("series_categories");
            case "get_live_streams": return list(data.getAsJsonArray("live_streams"), category);
            case "get_vod_streams": return list(data.getAsJsonArray("vod_streams"), category);
            case "get_series": return list(data.getAsJsonArray("series"), category);
            case "get_vod_info": {
                JsonObject movie = find(data.getAsJsonArray("vod_streams"), "stream_id", p.get("vod_id"));
                if (movie == null) return new JsonArray();
                JsonObject out = new JsonObject();
                out.add("info", movie.get("info"));
                JsonObject movieData = new JsonObject();
                for (String k : new String[] {"stream_id", "name", "added", "category_id", "container_extension",
                        "custom_sid", "direct_source"}) {
                    if (movie.has(k)) movieData.add(k, movie.get(k));
                }
                out.add("movie_data", movieData);
                return out;
            }
            case "get_series_info": {
                JsonObject series = find(data.getAsJsonArray("series"), "series_id", p.get("series_id"));
                if (series == null) return new JsonArray();
                JsonObject info = series.deepCopy();
                info.remove("seasons");
                info.remove("episodes");
                JsonObject out = new JsonObject();
                out.add("seasons", series.get("seasons"));
                out.add("info", info);
                out.add("episodes", series.get("episodes"));
                return out;
            }
            case "get_short_epg":
            case "get_simple_data_table": {
                JsonObject channel = find(data.getAsJsonArray("live_streams"), "stream_id", p.get("stream_id"));
                JsonObject out = new JsonObject();
                out.add("epg_listings", channel == null ? new JsonArray()
                        : epg(channel, data.getAsJsonArray("live_streams"), action.equals("get_short_epg"),
                                parseInt(p.get("limit"), 4)));
                return out;
            }
            default: return new JsonArray();
        }
    }

    private JsonObject account(HttpExchange ex, JsonObject u) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject info = new JsonObject();
        info.addProperty("username", str(u, "username"));
        info.addProperty("password", str(u, "password"));
        info.addProperty("message", "");
        info.addProperty("auth", 1);
        info.addProperty("status", str(u, "status"));
        info.addProperty("exp_date", String.valueOf(now + u.get("exp_days").getAsLong() * 86400));
        // Here is_trial and active_cons are always "0" for every account, while a real Xtream
        // panel reports the account's trial flag and how many connections are open.
        info.addProperty("is_trial", "0");
        info.addProperty("active_cons", "0");
        // Here created_at is always thirty days before the request and exp_date is exp_days after
        // it, so both dates shift with the clock, while a real panel keeps fixed creation and
        // expiry dates for an account.
        info.addProperty("created_at", String.valueOf(now - 30 * 86400L));
        info.addProperty("max_connections", str(u, "max_connections"));
        info.add("allowed_output_formats", u.get("allowed_output_formats"));
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "panel.example" : host;
        JsonObject server = new JsonObject();
        server.addProperty("url", host.replaceAll(":\\d+$", ""));
        server.addProperty("port", String.valueOf(ex.getLocalAddress().getPort()));
        server.addProperty("https_port", "");
        server.addProperty("server_protocol", "http");
        server.addProperty("rtmp_port", "");
        server.addProperty("timezone", TimeZone.getDefault().getID());
        server.addProperty("timestamp_now", now);
        server.addProperty("time_now", format(now));
        JsonObject out = new JsonObject();
        out.add("user_info", info);
        out.add("server_info", server);
        return out;
    }

    /** The entries of a list (without their detail fields), of one category when it is given. */
    private JsonArray list(JsonArray all, String category) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            num++;
            if (!category.isEmpty() && !category.equals(str(o, "category_id"))) continue;
            o.remove("info");
            o.remove("seasons");
            o.remove("episodes");
            o.addProperty("num", num);
            out.add(o);
        }
        return out;
    }

    /**
     * A channel's programme: the templates of epg.json repeated from midnight days_before days ago
     * to midnight days_after days ahead, shifted per channel, titles and descriptions in Base64.
     * Short EPG: the programme on now and the next ones, limit in all.
     */
    private JsonArray epg(JsonObject channel, JsonArray channels, boolean shortEpg, int limit) {
        JsonObject epg = Stubs.readJson("epg.json").getAsJsonObject();
        JsonArray out = new JsonArray();
        String epgId = str(channel, "epg_channel_id");
        if (epgId.isEmpty()) return out;
        JsonArray templates = epg.getAsJsonArray("programmes");
        ZoneId zone = ZoneId.systemDefault();
        long now = System.currentTimeMillis() / 1000;
        long start = LocalDate.now(zone).minusDays(epg.get("days_before").getAsLong()).atStartOfDay(zone).toEpochSecond();
        long end = LocalDate.now(zone).plusDays(epg.get("days_after").getAsLong() + 1).atStartOfDay(zone).toEpochSecond();
        boolean archive = "1".equals(str(channel, "tv_archive"));
        long archiveFrom = now - parseInt(str(channel, "tv_archive_duration"), 0) * 86400L;
        int i = indexOf(channels, channel);
        int id = 0;
        for (long t = start; t < end; i++) {
            JsonObject tpl = templates.get(i % templates.size()).getAsJsonObject();
            long stop = t + tpl.get("minutes").getAsLong() * 60;
            if (!shortEpg || stop > now) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(channel, "stream_id") + "-" + (++id));
                o.addProperty("epg_id", epgId);
                o.addProperty("title", b64(str(tpl, "title")));
                o.addProperty("lang", str(tpl, "lang"));
                o.addProperty("start", format(t));
                o.addProperty("end", format(stop));
                o.addProperty("description", b64(str(tpl, "description")));
                o.addProperty("channel_id", epgId);
                o.addProperty("start_timestamp", String.valueOf(t));
                o.addProperty("stop_timestamp", String.valueOf(stop));
                o.addProperty("stream_id", str(channel, "stream_id"));
                o.addProperty("now_playing", t <= now && now < stop ? 1 : 0);
                if (!shortEpg) o.addProperty("has_archive", archive && stop <= now && t >= archiveFrom ? 1 : 0);
                out.add(o);
                if (shortEpg && out.size() >= limit) break;
            }
            t = stop;
        }
        return out;
    }

    private static int indexOf(JsonArray a, JsonObject o) {
        for (int i = 0; i < a.size(); i++) if (a.get(i).equals(o)) return i;
        return 0;
    }

    private static JsonObject find(JsonArray all, String key, String value) {
        if (value == null) return null;
        String v = value.contains(".") ? value.substring(0, value.indexOf('.')) : value;
        for (JsonElement e : all) {
            if (v.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int parseInt(String s, int fallback) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return fallback; }
    }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    private static String format(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(epochSeconds * 1000));
    }
}
