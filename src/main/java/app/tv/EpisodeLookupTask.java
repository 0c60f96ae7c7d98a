/*
 * Fetches a series' info over HTTP, picks the episode list for the requested season, then finds
 * the position of the requested episode number in that list. The results go into three holder
 * objects: the season's episode array, the episode index, and a failure flag. After the lookup,
 * whether it succeeded or not, they are posted to the main handler inside a ShowUnavailableToast
 * runnable.
 */
package app.tv;

import android.app.Activity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpisodeLookupTask implements Runnable {
    public final Activity activity;
    public final Channel3 series;
    public final String season;
    public final String episodeNum;
    public final String episodeTitle;
    public final long timestamp;

    /**
     * The arguments arrive in a different order from the fields: str is the episode number and
     * str2 the season.
     */
    public EpisodeLookupTask(Channel3 series, String str, String str2, Activity activity, String str3, long j) {
        this.series = series;
        this.episodeNum = str;
        this.season = str2;
        this.activity = activity;
        this.episodeTitle = str3;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        ObjectRef probeState = new ObjectRef();
        IntHolder intHolder = new IntHolder();
        // -1 means no matching episode was found; it stays -1 on failure or when the season has no
        // such episode.
        intHolder.value = -1;
        BoolRef viewState = new BoolRef();
        try {
            // execute() is synchronous and blocks the calling thread until the response arrives or
            // the call throws.
            Response execute = ((OkHttpClient) QueryBuilder.httpClient.getValue()).newCall(new Request.Builder().url(AppConfig.baseUrl + "&action=get_series_info&series_id=" + series.id).build()).execute();
            try {
                ResponseBody body = execute.body();
                String str;
                // A missing body is treated as an empty JSON object, so no "episodes" value is
                // found and the season holder stays null.
                if (body == null || (str = body.string()) == null) {
                    str = "{}";
                }
                // The "episodes" value comes in two shapes: an object keyed by season, or an array
                // of per-season arrays.
                Object opt = new JSONObject(str).opt("episodes");
                if (opt instanceof JSONObject) {
                    // optJSONArray returns null when the season key is absent, which leaves the
                    // holder null.
                    probeState.value = ((JSONObject) opt).optJSONArray(this.season);
                } else if (opt instanceof JSONArray) {
                    int length2 = ((JSONArray) opt).length();
                    for (int i = 0; i < length2; i++) {
                        JSONArray optJSONArray = ((JSONArray) opt).optJSONArray(i);
                        if (optJSONArray != null) {
                            // Each group's season is read only from its first episode object, so a
                            // group whose first element is not an object is skipped.
                            JSONObject optJSONObject = optJSONArray.optJSONObject(0);
                            if (Checks.areEqual(optJSONObject != null ? optJSONObject.optString("season") : null, this.season)) {
                                probeState.value = optJSONArray;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                // Close the response while keeping the original failure as the primary one
                try {
                    throw th;
                } finally {
                    Checks.closeFinally(execute, th);
                }
            }
            execute.close();
            JSONArray jSONArray = (JSONArray) probeState.value;
            if (jSONArray != null) {
                int length = jSONArray.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject optJSONObject2 = jSONArray.optJSONObject(i2);
                    // optString gives "" for a missing key, so the episode number is compared as
                    // text.
                    if (Checks.areEqual(optJSONObject2 != null ? optJSONObject2.optString("episode_num") : null, this.episodeNum)) {
                        intHolder.value = i2;
                        break;
                    }
                }
            }
        } catch (Throwable unused) {
            // Any failure, whether network, I/O or JSON parsing, only raises the flag; whatever
            // was stored in the holders before the failure is still passed on.
            viewState.value = true;
        }
        QueryBuilder.mainHandler.post(new ShowUnavailableToast(this.activity, probeState, viewState, intHolder, this.episodeTitle, this.series, this.timestamp));
    }
}
