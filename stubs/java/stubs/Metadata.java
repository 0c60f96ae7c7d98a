// A stand-in for the app's TMDB-like metadata server (http, port 8080; metadata.example,
// media.example, api.example, epg.*.example): movietmdb/{id}, movie/{title}, series/{title},
// popularmovies and the images they name (/img/...), from stubs/data/metadata.json and
// stubs/data/img. Not part of the app.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class Metadata implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String[] seg = raw.substring(1).split("/");
        Stubs.record("metadata:" + seg[0], ex.getRequestMethod() + " " + raw);
        JsonObject data = Stubs.readJson("metadata.json").getAsJsonObject();
        String key = seg.length > 1 ? Stubs.decode(seg[seg.length - 1]) : "";
        switch (seg[0]) {
            case "popularmovies":
                Stubs.json(ex, 200, data.get("popular").toString());
                return;
            case "movietmdb":
                answer(ex, find(data, "movies", key, true));
                return;
            case "movie":
                answer(ex, find(data, "movies", key, false));
                return;
            case "series":
                answer(ex, find(data, "series", key, false));
                return;
            case "img":
                String name = seg[seg.length - 1];
                if (!name.matches("[A-Za-z0-9._-]+")) break;
                Stubs.file(ex, Stubs.dataFile("img/" + name), name.endsWith(".png") ? "image/png" : "image/jpeg");
                return;
            default:
        }
        Stubs.json(ex, 404, "{\"info\":null}");
    }

    private static void answer(HttpExchange ex, JsonObject info) throws IOException {
        if (info == null) {
            Stubs.json(ex, 404, "{\"info\":null}");
            return;
        }
        JsonObject out = new JsonObject();
        out.add("info", info);
        Stubs.json(ex, 200, out.toString());
    }

    /** By TMDB id, or by title: the entry's name, title, original title or one of its keys. */
    private static JsonObject find(JsonObject data, String list, String key, boolean byTmdb) {
        String k = Stubs.norm(key);
        if (k.isEmpty()) return null;
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject info = entry.getAsJsonObject("info");
            if (byTmdb) {
                if (key.equals(text(info, "tmdb_id"))) return info;
                continue;
            }
            for (String f : new String[] {"name", "title", "original_title", "tmdb_id"}) {
                if (k.equals(Stubs.norm(text(info, f)))) return info;
            }
            if (entry.has("keys")) {
                for (JsonElement alias : entry.getAsJsonArray("keys")) {
                    if (k.equals(Stubs.norm(alias.getAsString()))) return info;
                }
            }
        }
        return null;
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
