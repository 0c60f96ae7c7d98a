/*
 * Rewrites https server addresses to http for hosts that carry a recent mark, and collects hosts
 * to test for such a mark. Every decision goes through a key from normalizeHostPort, a lowercase
 * host:port taken from an https URL, which hasRecentFallback looks up in preferences.
 * applyFallbacks applies useFallbackScheme to playlist entries, the current playlist URL and the
 * configured API address. probeFallbackHosts claims untested hosts in probingHosts and passes
 * https player_api URLs to a background HttpFallbackProbe. isValidPlayerApi and
 * isConnectionFailure are single-request checks on the shared httpClient.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

// Repli en HTTP pour les serveurs IPTV marqués dans bt_httpfb (marque "h_" valable 30 jours).
// Les hôtes reconnus par hostPattern ne sont jamais repliés.
public final class ServerFallback {

    /**
     * Host keys currently claimed for probing. Every access synchronizes on the set, and a key can
     * only be added again after it has been removed.
     */
    public static final LinkedHashSet probingHosts      = new java.util.LinkedHashSet();
    /**
     * normalizeHostPort returns "" for hosts matching this pattern, and hasRecentFallback treats
     * "" as unmarked.
     */
    public static final RegexPattern           hostPattern       = new RegexPattern("(^|\\.)(streamhub\\.example|mediaplay\\.example|castzone\\.example|videoline\\.example|manage-setiptv\\.com)$", 0);
    /**
     * Shared client used by both request checks, obtained through getValue() and cast to
     * OkHttpClient.
     */
    public static final CachedExecutor httpClient       = new CachedExecutor(new ExecutorConfig(5));

    /**
     * Null becomes "" and blank input is returned as is. Otherwise the URL is rewritten only when
     * its host key has a recent mark; non-https input gets an empty key and stays unchanged.
     */
    public static String useFallbackScheme(String str) {
        if (str == null || StringUtils.isBlank(str)) return str == null ? "" : str;
        return ServerFallback.hasRecentFallback(ServerFallback.normalizeHostPort(str)) ? ServerFallback.toHttpUrl(str) : str;
    }

    public static void applyFallbacks(List list) {
        try {
            Intrinsics.checkNotNullParameter(list, "list");
            for (Object item : list) {
                JSONObject jsonObject = item instanceof JSONObject ? (JSONObject)item : null;
                if (jsonObject != null) {
                    for (String key : new String[]{"m3u", "url"}) {
                        String value = jsonObject.optString(key, "");
                        Intrinsics.checkNotNull(value);
                        if (StringOps.startsWith(value, "https://", true)) {
                            String fallback = ServerFallback.useFallbackScheme(value);
                            if (!Intrinsics.areEqual(fallback, value)) jsonObject.put(key, fallback);
                        }
                    }
                }
            }
            // The current playlist URL gets the same rewrite.
            if (StringOps.startsWith(AppConfig.currentPlaylistUrl, "https://", true)) {
                String use = ServerFallback.useFallbackScheme(AppConfig.currentPlaylistUrl);
                Intrinsics.checkNotNullParameter(use, "<set-?>");
                AppConfig.currentPlaylistUrl = use;
            }
            // The configured API address is checked with a key built straight from the AppConfig
            // host and port, where a blank port counts as 443; for example, host TV.Example with
            // no port gives tv.example:443.
            if (StringOps.textEquals(AppConfig.scheme, "https") && !StringUtils.isBlank(AppConfig.host)) {
                String lowerCase = AppConfig.host.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String port = AppConfig.port;
                if (ServerFallback.hasRecentFallback(lowerCase + ":" + String.valueOf(StringUtils.isBlank(port) ? "443" : port))) {
                    // On a mark, the scheme becomes http, an explicit 443 becomes 80, and baseUrl
                    // is rebuilt as a player_api URL from the current host, port and credentials.
                    // Other ports are kept.
                    AppConfig.scheme = "http";
                    if (Intrinsics.areEqual(AppConfig.port, "443")) AppConfig.port = "80";
                    String apiUrl = "http://" + AppConfig.host + ":" + AppConfig.port + "/player_api.php" + "?username=" + AppConfig.username + "&password=" + AppConfig.password;
                    Intrinsics.checkNotNullParameter(apiUrl, "<set-?>");
                    AppConfig.baseUrl = apiUrl;
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including a checked one from JSONObject.put, reaches the caller
            // unchanged, and rewrites already made to earlier list items stay applied.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns true only for a successful response whose buffered start contains user_info. Any
     * exception, HTTP error status or missing body gives false.
     */
    public static boolean isValidPlayerApi(String url) {
        try {
            Response response = ((OkHttpClient)httpClient.getValue()).newCall(new Request.Builder().url(url).build()).execute();
            try {
                boolean success = response.isSuccessful();
                boolean valid = false;
                if (success) {
                    ResponseBody body = response.body();
                    okio.BufferedSource source = body != null ? body.source() : null;
                    String result;
                    if (source != null) {
                        // request(4096) asks the source to buffer 4096 bytes, or fewer if the body
                        // is shorter. Reading a clone of the buffer leaves the body itself
                        // unconsumed before it is closed.
                        source.request(4096L);
                        result = source.getBuffer().clone().readUtf8();
                    } else {
                        result = "";
                    }
                    if (StringUtils.contains(result, "user_info", false)) valid = true;
                }
                response.close();
                return valid;
            } catch (Throwable throwable) {
                // The response is closed before the error is rethrown, and an Exception then
                // reaches the outer catch and yields false.
                try { CloseableKt.closeFinally(response, throwable); } catch (Exception exception) { return false; }
                throw throwable;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Returns false when the request completes, whatever its status. Returns true only for SSL,
     * connect, no-route and unknown-service errors, and for socket timeouts whose message contains
     * connect in any case; every other exception gives false.
     */
    public static boolean isConnectionFailure(String str) {
        try {
            // The response is closed at once, since only whether the call threw matters.
            CloseableKt.closeFinally(((OkHttpClient)httpClient.getValue()).newCall(new Request.Builder().url(str).build()).execute(), null);
            return false;
        } catch (Exception exception) {
            if ((exception instanceof SSLException) || (exception instanceof ConnectException)
                    || (exception instanceof NoRouteToHostException) || (exception instanceof UnknownServiceException))
                return true;
            if (!(exception instanceof SocketTimeoutException)) return false;
            String message = exception.getMessage();
            return StringUtils.contains(message != null ? message : "", "connect", true);
        }
    }

    public static String normalizeHostPort(String url) {
        // 66 = CASE_INSENSITIVE | UNICODE_CASE
        Pattern compile = Pattern.compile("^https://([^/?#:]+)(?::(\\d+))?", 66);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        String input = StringUtils.trim(url).toString();
        Intrinsics.checkNotNullParameter(input, "input");
        Matcher matcher = compile.matcher(input);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        MatchResult result = RegexUtils.findNext(matcher, 0, input);
        if (result != null) {
            String lowerCase = ((String) ((GroupList)result.groups()).get(1)).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (!ServerFallback.hostPattern.e.matcher(lowerCase).find()) {
                CharSequence grpPort = (CharSequence) ((GroupList)result.groups()).get(2);
                return lowerCase + ":" + String.valueOf(grpPort.length() == 0 ? "443" : grpPort);
            }
        }
        return "";
    }

    /**
     * An empty key or a missing app context counts as unmarked. The window is 2592000000 ms, which
     * is 30 × 86400000, measured from the stored time; a zero or absent timestamp never counts.
     */
    public static boolean hasRecentFallback(String str) {
        if (str.length() != 0) {
            Context ctx = AppConfig.appContext;
            SharedPreferences sp  = ctx != null ? ctx.getSharedPreferences("bt_httpfb", 0) : null;
            long ts = 0L;
            if (sp != null) ts = sp.getLong("h_" + str, 0L);
            if (ts > 0L && System.currentTimeMillis() - ts < 2592000000L) return true;
        }
        return false;
    }

    /**
     * Everything runs on the caller's thread except the probes, which run on one new thread
     * started only when at least one job exists.
     */
    public static void probeFallbackHosts(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        ArrayList probeJobs = new ArrayList();
        for (Object item : list) {
            JSONObject jsonObject = item instanceof JSONObject ? (JSONObject)item : null;
            if (jsonObject == null) continue;
            // Only the "m3u" value is considered. Entries with no https host key, or whose host is
            // already marked, are skipped.
            String rawUrl = jsonObject.optString("m3u", "");
            Intrinsics.checkNotNullExpressionValue(rawUrl, "optString(...)");
            String url = StringUtils.trim(rawUrl).toString();
            String hostKey = ServerFallback.normalizeHostPort(url);
            if (hostKey.length() == 0 || ServerFallback.hasRecentFallback(hostKey)) continue;
            Context ctx = AppConfig.appContext;
            SharedPreferences sp = ctx != null ? ctx.getSharedPreferences("bt_httpfb", 0) : null;
            // A missing timestamp reads as 0, so a host that was never recorded passes the wait at
            // once.
            long cooldownTs = 0L;
            if (sp != null) cooldownTs = sp.getLong("c_" + hostKey, 0L);
            // attente de 24 h après la date enregistrée sous "c_<hôte>"
            if (System.currentTimeMillis() - cooldownTs < 86400000L) continue;
            LinkedHashSet set = ServerFallback.probingHosts;
            boolean added;
            // Adding under the lock claims the host. It is skipped when another caller, or an
            // earlier entry in this list, already holds the claim.
            synchronized (set) { added = set.add(hostKey); }
            if (!added) continue;
            try {
                URI uri = new URI(url);
                String rawQuery = uri.getRawQuery();
                if (rawQuery == null) rawQuery = "";
                // Query parts that do not split on = into exactly two pieces are dropped before
                // username and password are looked up.
                Iterable parts = StringUtils.split(rawQuery, new String[]{"&"}, 6);
                ArrayList pairs = new ArrayList();
                for (Object part : parts) {
                    List kv = StringUtils.split((String)part, new String[]{"="}, 2);
                    KeyValuePair pair = kv.size() == 2 ? new KeyValuePair(kv.get(0), kv.get(1)) : null;
                    if (pair != null) pairs.add(pair);
                }
                Map params = MapUtils.toMap(pairs);
                String username = (String) params.get("username");
                if (username == null) username = "";
                // Without a username no probe URL is built, so the claim is released at once.
                if (username.length() == 0) {
                    LinkedHashSet unlock = ServerFallback.probingHosts;
                    synchronized (unlock) { unlock.remove(hostKey); }
                } else {
                    // The port suffix appears only when the URL gives an explicit port. The probe
                    // URL keeps https and the original credentials.
                    String userPresent = uri.getPort() != -1 ? ":" + uri.getPort() : "";
                    String host = uri.getHost();
                    String password = (String) params.get("password");
                    if (password == null) password = "";
                    String probeUrl = "https://" + host + userPresent + "/player_api.php" + "?username=" + username + "&password=" + password;
                    // The claim stays held for every host handed to the probe thread.
                    probeJobs.add(new KeyValuePair(hostKey, probeUrl));
                }
            } catch (Exception exception) {
                // A malformed URL releases the claim, so a later call can try the host again.
                LinkedHashSet unlock = ServerFallback.probingHosts;
                synchronized (unlock) { unlock.remove(hostKey); }
            }
        }
        if (!probeJobs.isEmpty()) {
            // The probe thread receives the jobs together with the same list that was scanned.
            new Thread(new HttpFallbackProbe(probeJobs, list)).start();
            return;
        }
    }

    // Remplace "https://" par "http://" et retire un port 443 explicite
    public static String toHttpUrl(String str) {
        String sub = StringUtils.trim(str).toString().substring(8);
        Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
        // Only a :443 directly after the host and followed by /, ?, # or the end is removed. For
        // example, tv.example:443/live becomes tv.example/live, while tv.example:4430 is
        // unchanged.
        Pattern cacheGuard = Pattern.compile("^([^/?#:]+):443(?=[/?#]|$)");
        Intrinsics.checkNotNullExpressionValue(cacheGuard, "compile(...)");
        String host = cacheGuard.matcher(sub).replaceFirst("$1");
        Intrinsics.checkNotNullExpressionValue(host, "replaceFirst(...)");
        return "http://" + host;
    }

    // Relance une exception vérifiée (JSONException) sans la déclarer
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
