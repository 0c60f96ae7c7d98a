/*
 * Reads the stored "recently watched" history for the current server and session. When that
 * history has entries, it places a synthetic "bt_recent" category at the front of a category list.
 * The history is a JSON array kept in the "bt_recent" preferences file under a key derived from
 * IptvClient.serverUrl and IptvClient.sessionId. Each entry's "ch" object is turned into a map.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RecentHistory {
    public static Context context;
    public static boolean enabled;
    public static Map recentCache;
    public static final PeriodicTask dispatcher = new PeriodicTask(2);
    /**
     * This handler posts to the main thread's looper and is created when the class first loads.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    static {
        // The flag starts as true when the class is initialised.
        enabled = true;
    }

    /**
     * Entries that are not objects, or that have no "ch" object, are skipped. Stored order is
     * kept. Missing and JSON-null values become "", so every map value is non-null.
     */
    public static ArrayList loadRecentItems(Context context) {
        JSONArray jSONArrayReadRecentJson = readRecentJson(context);
        ArrayList arrayList = new ArrayList();
        int length = jSONArrayReadRecentJson.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObjectOptJSONObject = jSONArrayReadRecentJson.optJSONObject(i);
            if (jSONObjectOptJSONObject != null) {
                JSONObject jSONObjectOptJSONObject2 = jSONObjectOptJSONObject.optJSONObject("ch");
                if (jSONObjectOptJSONObject2 != null) {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    Iterator<String> itKeys = jSONObjectOptJSONObject2.keys();
                    Intrinsics.checkNotNullExpressionValue(itKeys, "keys(...)");
                    while (itKeys.hasNext()) {
                        String next = itKeys.next();
                        Object objOpt = jSONObjectOptJSONObject2.opt(next);
                        if (objOpt == null || objOpt == JSONObject.NULL) {
                            objOpt = "";
                        }
                        linkedHashMap.put(next, objOpt);
                    }
                    arrayList.add(linkedHashMap);
                }
            }
        }
        return arrayList;
    }

    public static JSONArray readRecentJson(Context context) {
        try {
            // Mode 0 is MODE_PRIVATE. The key joins the server and session with "_", so server
            // "srv" and session "42" read "srv_42".
            SharedPreferences sharedPreferences = context.getSharedPreferences("bt_recent", 0);
            StringBuilder sb = new StringBuilder();
            sb.append(IptvClient.serverUrl);
            sb.append('_');
            sb.append(IptvClient.sessionId);
            // A missing key defaults to "[]". Unparseable JSON or any other exception yields an
            // empty array, so callers never see an error and simply get no history.
            return new JSONArray(sharedPreferences.getString(sb.toString(), "[]"));
        } catch (Exception unused) {
            return new JSONArray();
        }
    }

    // Puts a "recently watched" category in front when there is history and the list has none yet.
    public static List addRecentCategory(Context context, List cats) {
        // The whole history is loaded and parsed only to check whether it is empty.
        if (!loadRecentItems(context).isEmpty()) {
            for (Object item : cats) {
                Map map = item instanceof Map ? (Map) item : null;
                String categoryId = null;
                if (map != null) {
                    Object id = map.get("category_id");
                    if (id != null) {
                        categoryId = id.toString();
                    }
                }
                // If the list already contains a "bt_recent" category, it is returned unchanged,
                // so repeated calls do not add it twice. Items that are not maps, or that have no
                // category_id, never match.
                if (Intrinsics.areEqual(categoryId, "bt_recent")) {
                    return cats;
                }
            }
            KeyValue idEntry = new KeyValue("category_id", "bt_recent");
            String language = IptvClient.language;
            // The label language comes from IptvClient.language. When that is blank, the device's
            // default locale is used.
            if (StringUtils.isBlank(language)) {
                language = Locale.getDefault().getLanguage();
            }
            Locale locale = Locale.ROOT;
            // A lowercased language starting with "fr", such as "fr" or "fr-ca", gets the French
            // label. Every other language gets "Recently watched".
            String name = TextMatch.startsWith(StringUtils2.lowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false)
                    ? "R\u00e9cemment regard\u00e9es" : "Recently watched";
            // The result is the single map {category_id: "bt_recent", category_name: label} placed
            // first, followed by the original categories in their order.
            return ListUtils.plus(CollectionUtils.listOf(MapUtils.mapOf(idEntry, new KeyValue("category_name", name))), cats);
        }
        return cats;
    }

    // The live screen's category list: the stored categories with the recent one in front.
    public static List buildCategories(Context context, List cats) {
        return addRecentCategory(context, cats);
    }
}
