/*
 * Keeps a static index from keys to stream lists and rebuilds it on a background thread whenever
 * the channel list's identity or size changes. Lookups read whatever index is current, so a call
 * that starts a rebuild may still see the previous one.
 */
package app.tv;

import java.util.List;
import java.util.Map;
import kotlin.text.Regex;

public abstract class StreamIndex {
    public static volatile Object groupsByKey;
    /**
     * Both maps start empty, so lookups return an empty list until an index is built.
     */
    public static volatile Object keyAliases = groupsByKey = EmptyMap.INSTANCE;
    public static volatile String lastKey = "";
    public static volatile boolean loading = false;
    public static final Regex WHITESPACE = new Regex(" {2,}|[\t\n\r]+");

    /**
     * Resolves the text before '.' through keyAliases, then groupsByKey; a literal "null" or
     * missing text becomes the empty key, and a miss yields EmptyList.
     */
    public static List<Entry> listFor(String str) {
        refreshIndex();
        String text = str.toString();
        String trimmed;
        if (text != null) {
            trimmed = LocaleUtils.substringBefore(text, ".");
        } else {
            trimmed = null;
        }
        if (trimmed == null) {
            trimmed = "";
        }
        String lookupKey = "null".equals(trimmed) ? "" : trimmed;
        List list = (List) ((Map) groupsByKey).get(((Map) keyAliases).get(lookupKey));
        return list != null ? CollectionUtils.sortedCopy(list, new SortComparator(6)) : EmptyList.INSTANCE;
    }

    /**
     * Ranks labels as 4K 4, FHD 3, HD 2 and SD 1; any other label, including other letter case,
     * scores 1.5, between SD and HD.
     */
    public static double qualityScore(String str) {
        int hashCode = str.hashCode();
        if (hashCode == 1687) {
            if (str.equals("4K")) {
                return 4.0d;
            }
            return 1.5d;
        }
        if (hashCode == 2300) {
            if (str.equals("HD")) {
                return 2.0d;
            }
            return 1.5d;
        }
        if (hashCode == 2641) {
            if (str.equals("SD")) {
                return 1.0d;
            }
            return 1.5d;
        }
        if (hashCode == 69570 && str.equals("FHD")) {
            return 3.0d;
        }
        return 1.5d;
    }

    public static void refreshIndex() {
        List list = AppConfig.channelList;
        // Example: a list with identity hash 12345 and 200 items gives the key "12345:200".
        String key = System.identityHashCode(list) + ":" + list.size();
        if (Checks.sameValue(key, lastKey) || loading || list.isEmpty()) {
            return;
        }
        // Set before copying so concurrent callers return early; cleared if the copy throws, so a
        // later call can retry.
        loading = true;
        List copy;
        try {
            copy = CollectionUtils.copyOf(list);
        } catch (Throwable error) {
            loading = false;
            return;
        }
        new Thread(new TaskRunner2(8, copy, key)).start();
    }
}
