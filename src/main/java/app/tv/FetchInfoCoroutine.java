/*
 * Performs one of several blocking HTTP lookups for the Home screen, chosen by variant, and
 * returns the parsed result or null. Requests use home.httpClient with a synchronous execute, so
 * the work runs on whatever thread calls invokeSuspend, and the response is closed after reading.
 * Variants 0 and 2 return Home.firstLogo of the reply's "info" object, and variant 1 returns the
 * whole series-info JSON. Variants 3 and 4 delegate to Home.fetchVodInfo, and any other variant
 * returns a series' first episode as a KeyValuePair of id and extension. In the variants that make
 * their own request, an Exception yields null.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import android.util.Log;

import com.bridatia.tv.myandroidtv.Home;

import java.net.URLEncoder;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchInfoCoroutine extends SuspendLambda implements TwoArgFunction {
    // Selects which request this coroutine performs
    public final int variant;
    /**
     * Supplies the httpClient used by the variants that make their own request, and is passed to
     * Home.fetchVodInfo in variants 3 and 4.
     */
    public final Home home;
    /**
     * Its meaning depends on variant. In 0 it is URL-encoded and appended to a fixed address; in 1
     * and the default it is the series_id; in 2 it is the full request URL; in 3 and 4 it is
     * passed through unchanged.
     */
    public final String argument;

    /** MovieInfoLoader's form (home, argument, variant), run through invoke(). */
    public FetchInfoCoroutine(Home home, String str, int i) {
        this(home, str, null, i);
    }

    /** Runs the chosen fetch at once on the caller's thread (its body does not suspend). */
    public final Object invoke() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Arity 2 matches the two-argument invoke(scope, continuation); the continuation given here is
     * the one create binds the new instance to.
     */
    public FetchInfoCoroutine(Home home, String str, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.home = home;
        this.argument = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every branch builds the same kind of instance. Any variant outside 0 to 4 becomes 5,
        // which still takes the default branch in invokeSuspend.
        switch (this.variant) {
            case 0:
                return new FetchInfoCoroutine(this.home, this.argument, continuation, 0);
            case 1:
                return new FetchInfoCoroutine(this.home, this.argument, continuation, 1);
            case 2:
                return new FetchInfoCoroutine(this.home, this.argument, continuation, 2);
            case 3:
                return new FetchInfoCoroutine(this.home, this.argument, continuation, 3);
            case 4:
                return new FetchInfoCoroutine(this.home, this.argument, continuation, 4);
            default:
                return new FetchInfoCoroutine(this.home, this.argument, continuation, 5);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0: {
                CoroutineSingletons coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when resumed with a failure result, before any request is made.
                ResultChecks.throwOnFailure(obj);
                try {
                    // The argument is percent-encoded as UTF-8 so reserved characters form a valid
                    // path segment. URLEncoder turns spaces into '+'.
                    String string = "http://epg.service.example:8080/movietmdb/" + URLEncoder.encode(this.argument, "UTF-8");
                    Request build = new Request.Builder().url(string).get().build();
                    // execute() blocks until the reply arrives. Network errors throw IOException,
                    // which the outer catch turns into null.
                    Response response = this.home.httpClient.newCall(build).execute();
                    Object result;
                    try {
                        ResponseBody responseBody = response.body();
                        // A missing body is treated like an empty one, and blank text is never
                        // parsed. An HTTP error or an empty reply therefore gives null rather than
                        // a JSON exception.
                        String string2 = responseBody != null ? responseBody.string() : null;
                        if (string2 == null) {
                            string2 = "";
                        }
                        String str = string2;
                        if (response.isSuccessful() && !StringUtils.isBlank(str)) {
                            JSONObject optJSONObject = new JSONObject(str).optJSONObject("info");
                            // Only the "info" object is handed to Home.firstLogo; a reply without
                            // it yields null.
                            result = optJSONObject != null ? Home.firstLogo(optJSONObject) : null;
                        } else {
                            result = null;
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            // Closes the response with the original throwable before rethrowing it
                            // to the outer catch, which returns null.
                            RuntimeChecks.closeFinally(response, th);
                            throw th2;
                        }
                    }
                    // Closes the response on the success path; the catch above covers the failure
                    // path.
                    response.close();
                    return result;
                } catch (Exception e) {
                    return null;
                }
            }
            case 1: {
                CoroutineSingletons coroutineSuspendMarker2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(obj);
                try {
                    // The action and series_id parameters are appended to baseUrl with a leading
                    // '&'; only series_id is URL-encoded.
                    String url = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(this.argument, "UTF-8");
                    Request build2 = new Request.Builder().url(url).get().build();
                    Response response2 = this.home.httpClient.newCall(build2).execute();
                    JSONObject result;
                    try {
                        ResponseBody responseBody2 = response2.body();
                        String string3 = responseBody2 != null ? responseBody2.string() : null;
                        if (string3 == null) {
                            string3 = "";
                        }
                        String str2 = string3;
                        if (response2.isSuccessful() && !StringUtils.isBlank(str2)) {
                            // Returns the whole series-info object unfiltered. Malformed JSON
                            // throws JSONException, which the outer catch maps to null.
                            result = new JSONObject(str2);
                        } else {
                            result = null;
                        }
                    } catch (Throwable th3) {
                        try {
                            throw th3;
                        } catch (Throwable th4) {
                            RuntimeChecks.closeFinally(response2, th3);
                            throw th4;
                        }
                    }
                    // Passing null closes the response normally on the success path.
                    RuntimeChecks.closeFinally(response2, null);
                    return result;
                } catch (Exception e) {
                    return null;
                }
            }
            case 2: {
                CoroutineSingletons coroutineSuspendMarker3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(obj);
                try {
                    // Here the argument is the complete URL and is not encoded. A malformed URL
                    // makes the OkHttp builder throw IllegalArgumentException, which also yields
                    // null.
                    Request build3 = new Request.Builder().url(this.argument).get().build();
                    Response response3 = this.home.httpClient.newCall(build3).execute();
                    Object result;
                    try {
                        ResponseBody responseBody3 = response3.body();
                        String string4 = responseBody3 != null ? responseBody3.string() : null;
                        if (string4 == null) {
                            string4 = "";
                        }
                        String str3 = string4;
                        if (response3.isSuccessful() && !StringUtils.isBlank(str3)) {
                            JSONObject optJSONObject2 = new JSONObject(str3).optJSONObject("info");
                            result = optJSONObject2 != null ? Home.firstLogo(optJSONObject2) : null;
                        } else {
                            result = null;
                        }
                    } catch (Throwable th5) {
                        try {
                            throw th5;
                        } catch (Throwable th6) {
                            RuntimeChecks.closeFinally(response3, th5);
                            throw th6;
                        }
                    }
                    response3.close();
                    return result;
                } catch (Exception e) {
                    return null;
                }
            }
            case 3: {
                CoroutineSingletons coroutineSuspendMarker4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(obj);
                // Variants 3 and 4 behave identically. Both return whatever Home.fetchVodInfo
                // gives and do no exception handling here.
                return Home.fetchVodInfo(this.home, this.argument);
            }
            case 4: {
                CoroutineSingletons coroutineSuspendMarker5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(obj);
                return Home.fetchVodInfo(this.home, this.argument);
            }
            default: {
                CoroutineSingletons coroutineSuspendMarker6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(obj);
                try {
                    String string5 = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(this.argument, "UTF-8");
                    Request build4 = new Request.Builder().url(string5).get().build();
                    Response response4 = this.home.httpClient.newCall(build4).execute();
                    KeyValuePair firstEpisode = null;
                    try {
                        ResponseBody responseBody4 = response4.body();
                        String string6 = responseBody4 != null ? responseBody4.string() : null;
                        if (string6 == null) {
                            string6 = "";
                        }
                        String str4 = string6;
                        if (response4.isSuccessful() && !StringUtils.isBlank(str4)) {
                            JSONObject optJSONObject3 = new JSONObject(str4).optJSONObject("episodes");
                            if (optJSONObject3 != null) {
                                // First season that has a usable first episode
                                Iterator<String> keys = optJSONObject3.keys();
                                while (keys.hasNext()) {
                                    JSONArray optJSONArray = optJSONObject3.optJSONArray(keys.next());
                                    // Skips a season whose value is not an array, whose array is
                                    // empty, or whose first entry is not an object. Seasons are
                                    // visited in the order JSONObject.keys() returns them, not
                                    // sorted.
                                    if (optJSONArray == null || optJSONArray.length() == 0) {
                                        continue;
                                    }
                                    JSONObject optJSONObject4 = optJSONArray.optJSONObject(0);
                                    if (optJSONObject4 == null) {
                                        continue;
                                    }
                                    String optString = optJSONObject4.optString("id");
                                    // optString returns "" for a missing key and "null" for a JSON
                                    // null. Those values and blank ids all count as no id, and
                                    // that season is skipped.
                                    if (StringUtils.isBlank(optString) || optString.equals("null")) {
                                        optString = null;
                                    }
                                    if (optString == null) {
                                        continue;
                                    }
                                    String optString2 = optJSONObject4.optString("container_extension");
                                    if (StringUtils.isBlank(optString2) || optString2.equals("null")) {
                                        optString2 = null;
                                    }
                                    // A missing extension falls back to "mp4"; for example, a
                                    // first episode {"id":"42"} yields the pair ("42", "mp4").
                                    firstEpisode = new KeyValuePair(optString, optString2 == null ? "mp4" : optString2);
                                    break;
                                }
                            }
                        }
                    } catch (Throwable th7) {
                        try {
                            throw th7;
                        } catch (Throwable th8) {
                            RuntimeChecks.closeFinally(response4, th7);
                            throw th8;
                        }
                    }
                    RuntimeChecks.closeFinally(response4, null);
                    return firstEpisode;
                } catch (Exception e14) {
                    // Of the variants that catch exceptions, only this one logs the failure before
                    // returning null.
                    Log.e("HOME_PREVIEW", "getFirstEpisodeForPreview error", e14);
                    return null;
                }
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Every branch does the same thing: a fresh instance bound to the continuation
                // runs its body at once with a Unit input and returns the fetch result directly.
                return ((FetchInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 1:
                return ((FetchInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 2:
                return ((FetchInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 3:
                return ((FetchInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
            case 4:
                return ((FetchInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
            default:
                return ((FetchInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
        }
    }
}
