package app.tv;

import android.content.Context;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lists kept in the current profile's data (read) and the text of the ids stored in them
 * (idText).
 */
public final class ProfileLists {
    private ProfileLists() {
    }

    /**
     * An id value as text: null and "null" give "", numbers stored as decimals lose their
     * fraction ("12.0" gives "12"), and blanks are trimmed.
     */
    public static String idText(Object value) {
        if (value == null) {
            return "";
        }
        String raw = value.toString();
        if ((value instanceof Double || value instanceof Float) && raw.contains("E")) {
            raw = new BigDecimal(raw).toPlainString();
        }
        String text = StringUtils.trim(StringUtils.substringBefore(raw, ".")).toString();
        return text.equals("null") ? "" : text;
    }

    /**
     * The list stored under key in the current profile's data (files/profiles/data.json:
     * profiles / playlist key / profile key / key), JSON objects as maps. Missing data gives an
     * empty list.
     */
    public static List read(Context context, String key) {
        try {
            File file = new File(context.getFilesDir(), "profiles/data.json");
            if (!file.exists()) {
                return new ArrayList();
            }
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject profiles = root.optJSONObject("profiles");
            JSONObject playlist = profiles != null ? profiles.optJSONObject(AppConfig.serverUrl) : null;
            JSONObject profile = playlist != null ? playlist.optJSONObject(AppConfig.sessionId) : null;
            JSONArray array = profile != null ? profile.optJSONArray(key) : null;
            return array != null ? (List) fromJson(array) : new ArrayList();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, fromJson(object.opt(name)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
