/*
 * One lambda class with two fetches, chosen by kind. Kind 0 asks the panel API for get_series_info
 * using the id taken from the series key. Any other kind requests the full key from a fixed
 * metadata server. Both use the activity's OkHttp client in a blocking call and return a parsed
 * JSONObject, or null for a blank id, a failed status, a blank body or any exception; exceptions
 * are also logged. load runs the body at once on the calling thread, so the network call happens
 * on that thread.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.util.Log;

import com.bridatia.tv.myandroidtv.SerieInfoActivity;

import java.net.URLEncoder;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class SeriesInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0 fetches the series info, any other value the similar series.
    public final int kind;
    public final SerieInfoActivity this$0;
    public final String $seriesId;

    public SeriesInfoLoader(SerieInfoActivity serieInfoActivity, String str, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.this$0 = serieInfoActivity;
        this.$seriesId = str;
    }

    // The called form from SerieInfoLoader: runs the fetch at once and returns the JSON or null.
    public SeriesInfoLoader(SerieInfoActivity serieInfoActivity, String str, int i) {
        this(serieInfoActivity, str, null, i);
    }

    public final JSONObject load() {
        // The cast holds because invokeSuspend only ever returns a JSONObject or null.
        return (JSONObject) invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every non-zero kind is rebuilt as 1, which behaves the same because only kind 0 is
        // tested.
        switch (this.kind) {
            case 0:
                return new SeriesInfoLoader(this.this$0, this.$seriesId, continuation, 0);
            default:
                return new SeriesInfoLoader(this.this$0, this.$seriesId, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                return ((SeriesInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SeriesInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // str starts as "", so a missing body counts as blank and leads to null instead of a parse
        // attempt.
        String str = "";
        JSONObject jSONObject = null;
        String seriesKey = this.$seriesId;
        SerieInfoActivity serieInfoActivity = this.this$0;
        switch (this.kind) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                int defaultIndex = SerieInfoActivity.DEFAULT_INDEX;
                try {
                    // The id is whatever StringUtils.beforeDelimiter returns for ".", trimmed. If
                    // that is blank, null comes back with no request made.
                    String seriesId = StringUtils.trimmed(StringUtils.beforeDelimiter(seriesKey, ".")).toString();
                    if (StringUtils.isBlank(seriesId)) {
                        return jSONObject;
                    }
                    // baseUrl must already carry the start of a query string, because this appends
                    // "&action=..." to it. Only the id is URL-encoded.
                    String url = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(seriesId, "UTF-8");
                    Request request = new Request.Builder().url(url).get().build();
                    try (Response response = serieInfoActivity.httpClient.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        String bodyString;
                        if (body != null) {
                            // The body is read before the status check, so error responses are
                            // consumed as well, and try-with-resources closes them.
                            bodyString = body.string();
                        } else {
                            bodyString = null;
                        }
                        if (bodyString != null) {
                            str = bodyString;
                        }
                        // A non-2xx status or a blank body gives null. Malformed JSON throws a
                        // JSONException, which the catch below turns into null.
                        if (!response.isSuccessful() || StringUtils.isBlank(str)) {
                            return jSONObject;
                        }
                        return new JSONObject(str);
                    }
                } catch (Exception e) {
                    Log.e("SERIE_URL", "Erreur fetch: " + e.getMessage());
                    return jSONObject;
                }
            }
            default: {
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                int defaultIndex = SerieInfoActivity.DEFAULT_INDEX;
                try {
                    // Here the whole series key, not the trimmed id, is encoded with URLEncoder
                    // and appended as the last path segment.
                    String url = "http://metadata.example:8080/series/" + URLEncoder.encode(seriesKey, "UTF-8");
                    Request request = new Request.Builder().url(url).get().build();
                    try (Response response = serieInfoActivity.httpClient.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        String bodyString;
                        if (body != null) {
                            bodyString = body.string();
                        } else {
                            bodyString = null;
                        }
                        if (bodyString != null) {
                            str = bodyString;
                        }
                        if (!response.isSuccessful() || StringUtils.isBlank(str)) {
                            return jSONObject;
                        }
                        return new JSONObject(str);
                    }
                } catch (Exception e) {
                    // Failures of the similar-series fetch are logged under their own tag, and the
                    // method still returns null.
                    Log.e("SERIES_SIMILAR", "Erreur fetch: " + e.getMessage());
                    return jSONObject;
                }
            }
        }
    }
}
