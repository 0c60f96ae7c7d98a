/*
 * Runs one of four series lookups as a suspend block, chosen by mode. Modes 0 and 2 delegate to
 * SeriesFragment.fetchSeriesInfo. Mode 1 fetches the query as a URL and returns a logo read from
 * its "info" object. Any other mode requests get_series_info with the query as the series id, and
 * returns the id and container extension of the first usable episode. create builds a fresh
 * instance with the same mode, fragment and query, and invoke runs that copy. Modes 1 and 3 make a
 * blocking HTTP call and turn any exception into a logged null.
 */
package app.tv;

import kotlin.coroutines.Continuation;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeriesInfoFetcher extends SuspendLambda implements SuspendBlock {
    public final int mode;
    public final SeriesFragment fragment;
    public final String query;

    public SeriesInfoFetcher(SeriesFragment fragment, String query, Continuation continuation, int mode) {
        // The arity 2 matches the two arguments invoke receives: the scope and the continuation.
        super(2, continuation);
        this.mode = mode;
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Any mode above 2 is rebuilt as mode 3, which invokeSuspend treats the same through its
        // default branch.
        switch(this.mode) {
            case 0: {
                return new SeriesInfoFetcher(this.fragment, this.query, continuation, 0);
            }
            case 1: {
                return new SeriesInfoFetcher(this.fragment, this.query, continuation, 1);
            }
            case 2: {
                return new SeriesInfoFetcher(this.fragment, this.query, continuation, 2);
            }
            default: {
                return new SeriesInfoFetcher(this.fragment, this.query, continuation, 3);
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch(this.mode) {
            case 0: {
                // invokeSuspend runs on the fresh copy bound to the new continuation, not on this
                // instance, so this one can be started again.
                return ((SeriesInfoFetcher)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(UnitValue.INSTANCE);
            }
            case 1: {
                return ((SeriesInfoFetcher)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(UnitValue.INSTANCE);
            }
            case 2: {
                return ((SeriesInfoFetcher)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(UnitValue.INSTANCE);
            }
            default: {
                return ((SeriesInfoFetcher)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(UnitValue.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Starts empty so a missing body is treated the same as a blank one.
        String text = "";
        switch(this.mode) {
            case 0: {
                // Rethrows when the block was resumed with a failure, before any work starts.
                ResultChecks.throwOnFailure(result);
                return SeriesFragment.fetchSeriesInfo(this.fragment, this.query);
            }
            case 1: {
                ResultChecks.throwOnFailure(result);
                SeriesFragment seriesFragment = this.fragment;
                try {
                    // The query is used directly as the URL. An unparsable URL throws from the
                    // builder, and the outer catch turns that into null.
                    Request request = new Request.Builder().url(this.query).get().build();
                    Response response = seriesFragment.httpClient.newCall(request).execute();
                    String logo;
                    try {
                        ResponseBody responseBody = response.body();
                        String bodyText = responseBody == null ? null : responseBody.string();
                        if(bodyText != null) {
                            text = bodyText;
                        }
                        // A non-2xx status or a blank body gives null without parsing.
                        if(response.isSuccessful() && !TextChecks.isBlank(text)) {
                            // Malformed JSON throws JSONException, which is logged by the outer
                            // catch and yields null.
                            JSONObject info = new JSONObject(text).optJSONObject("info");
                            logo = info == null ? null : SeriesFragment.logoUrl(info);
                        }
                        else {
                            logo = null;
                        }
                    }
                    catch(Throwable throwable) {
                        // Closes the response with the failure attached, then rethrows so the
                        // outer catch logs it.
                        RuntimeChecks.closeFinally(response, throwable);
                        throw throwable;
                    }
                    // Closed here only on the normal path; the failure path closed it above.
                    response.close();
                    return logo;
                }
                catch(Exception exception) {
                    Log.e("SERIES_LOGO", "fetchSeriesLogoFromName error", exception);
                    return null;
                }
            }
            case 2: {
                ResultChecks.throwOnFailure(result);
                return SeriesFragment.fetchSeriesInfo(this.fragment, this.query);
            }
            default: {
                ResultChecks.throwOnFailure(result);
                SeriesFragment seriesFragment = this.fragment;
                try {
                    // The id is URL-encoded as UTF-8, so "12 3" becomes "12+3". The parameters
                    // start with "&", so baseUrl must already hold a query string.
                    String url = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(this.query, "UTF-8");
                    Request request = new Request.Builder().url(url).get().build();
                    Response response = seriesFragment.httpClient.newCall(request).execute();
                    KeyValuePair firstEpisode = null;
                    try {
                        ResponseBody responseBody = response.body();
                        String bodyText = responseBody == null ? null : responseBody.string();
                        if(bodyText != null) {
                            text = bodyText;
                        }
                        if(response.isSuccessful() && !TextChecks.isBlank(text)) {
                            // "episodes" maps season keys to episode arrays. Seasons are visited
                            // in the order keys() yields them, and the first season with a usable
                            // first episode wins.
                            JSONObject seasons = new JSONObject(text).optJSONObject("episodes");
                            if(seasons != null) {
                                Iterator<String> keys = seasons.keys();
                                while(keys.hasNext()) {
                                    JSONArray episodes = seasons.optJSONArray(keys.next());
                                    // Missing or empty season arrays are skipped.
                                    if(episodes != null && episodes.length() != 0) {
                                        JSONObject episode = episodes.optJSONObject(0);
                                        // Only the first episode of each season is checked. If it
                                        // is not an object or lacks an id, the search moves to the
                                        // next season.
                                        if(episode == null) {
                                            continue;
                                        }
                                        String episodeId = episode.optString("id");
                                        // optString returns "" for a missing key, so both a blank
                                        // id and the literal text "null" count as absent.
                                        String id = TextChecks.isBlank(episodeId) || episodeId.equals("null") ? null : episodeId;
                                        if(id == null) {
                                            continue;
                                        }
                                        String ext = episode.optString("container_extension");
                                        String extension = TextChecks.isBlank(ext) || ext.equals("null") ? null : ext;
                                        if(extension == null) {
                                            // For example, id "101" with no extension gives the
                                            // pair ("101", "mp4").
                                            extension = "mp4";
                                        }
                                        firstEpisode = new KeyValuePair(id, extension);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    catch(Throwable throwable) {
                        RuntimeChecks.closeFinally(response, throwable);
                        throw throwable;
                    }
                    // A null throwable closes the response normally.
                    RuntimeChecks.closeFinally(response, null);
                    return firstEpisode;
                }
                catch(Exception exception) {
                    // Any exception, network or parsing, is logged and turned into null, so
                    // callers see no episode.
                    Log.e("SERIES_PREVIEW", "getFirstEpisodeForPreview error", exception);
                    return null;
                }
            }
        }
    }
}
