/*
 * Runs one of two blocking HTTP lookups for an item as a coroutine body, chosen by mode. Mode 0
 * asks a TMDB endpoint and extracts a logo URL through MovieInfoActivity.getLogoUrl; any other
 * mode requests VOD info and returns the whole parsed JSON object. create builds a fresh copy with
 * the same activity and item id, bound to a new continuation, and invoke runs that copy's
 * invokeSuspend at once. Both paths use the activity's shared httpClient and close the response
 * themselves. Both turn network failures, non-success statuses and blank bodies into null.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import com.bridatia.tv.myandroidtv.MovieInfoActivity;

import java.net.URLEncoder;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class MovieInfoFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the body in create, invoke and invokeSuspend; create normalizes every value other
     * than 0 to 1 when it copies.
     */
    public final int mode;
    public final MovieInfoActivity activity;
    public final String itemId;

    public MovieInfoFetch(MovieInfoActivity activity, String itemId, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (mode) {
            case 0:
                return new MovieInfoFetch(this.activity, this.itemId, continuation, 0);
            default:
                return new MovieInfoFetch(this.activity, this.itemId, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                // create ignores the scope argument and carries over only the continuation; the
                // value of invokeSuspend is returned directly because no step ever returns the
                // suspended marker.
                return ((MovieInfoFetch) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
            default:
                return ((MovieInfoFetch) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Response response;
        JSONObject jSONObject2;
        switch (mode) {
            case 0:
                // Looks up the movie's TMDB entry and returns the logo URL from its "info" object
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                MovieInfoActivity movieInfoActivity = activity;
                String str = itemId;
                int initialPosition = MovieInfoActivity.initialPosition;
                try {
                    // URL-encoding keeps the id inside one path segment, for example "a b" becomes
                    // "a+b" and "/" becomes "%2F".
                    String encode = URLEncoder.encode(str, "UTF-8");
                    Request request = new Request.Builder().url("http://epg.tvservice.example:8080/movietmdb/" + encode).get().build();
                    // execute blocks the calling thread until a response arrives; a failure here
                    // returns null before any response exists that would need closing.
                    response = movieInfoActivity.httpClient.newCall(request).execute();
                } catch (Exception unused) {
                    return null;
                }
                String logoUrl = null;
                try {
                    String str2 = null;
                    String str3;
                    ResponseBody body = response.body();
                    if (body != null) {
                        str2 = body.string();
                    }
                    str3 = str2;
                    // A missing body becomes an empty string, which the blank check below rejects,
                    // so the result stays null.
                    if (str3 == null) {
                        str3 = "";
                    }
                    // A non-2xx status such as 404, a blank body, or JSON without an "info" object
                    // all leave logoUrl null.
                    if (response.isSuccessful() && !StringsKt.isBlank(str3)) {
                        JSONObject optJSONObject = new JSONObject(str3).optJSONObject("info");
                        if (optJSONObject != null) {
                            logoUrl = MovieInfoActivity.extractLogo(optJSONObject);
                        }
                    }
                } catch (Throwable th) {
                    // A read or parse failure closes the response and rethrows it; a rethrown
                    // Exception lands in the inner catch and yields null, while an Error
                    // propagates.
                    try {
                        CloseableKt.closeFinally(response, th);
                        throw th;
                    } catch (Exception unused2) {
                        return null;
                    }
                }
                try {
                    response.close();
                } catch (Exception unused3) {
                    return null;
                }
                return logoUrl;
            default:
                // Fetches the VOD info object for the item
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                MovieInfoActivity movieInfoActivity2 = activity;
                String str4 = itemId;
                int initialPosition2 = MovieInfoActivity.initialPosition;
                movieInfoActivity2.getClass();
                try {
                    String encode2 = URLEncoder.encode(str4, "UTF-8");
                    // The action and vod_id parameters are joined with "&", so they extend
                    // whatever query string baseUrl already ends with.
                    Request request2 = new Request.Builder().url(AppConfig.baseUrl + "&action=get_vod_info&vod_id=" + encode2).get().build();
                    response = movieInfoActivity2.httpClient.newCall(request2).execute();
                } catch (Exception unused4) {
                    return null;
                }
                jSONObject2 = null;
                try {
                    String str5 = null;
                    String str6;
                    ResponseBody body2 = response.body();
                    if (body2 != null) {
                        str5 = body2.string();
                    }
                    str6 = str5;
                    if (str6 == null) {
                        str6 = "";
                    }
                    if (response.isSuccessful() && !StringsKt.isBlank(str6)) {
                        // Unlike mode 0, the full top-level object is returned; invalid JSON
                        // throws here and ends in the null path above.
                        jSONObject2 = new JSONObject(str6);
                    }
                } catch (Throwable th) {
                    try {
                        CloseableKt.closeFinally(response, th);
                        throw th;
                    } catch (Exception unused5) {
                        return null;
                    }
                }
                try {
                    // A null cause means this only closes the response.
                    CloseableKt.closeFinally(response, null);
                } catch (Exception unused6) {
                    return null;
                }
                return jSONObject2;
        }
    }
}
