/*
 * Fetches a URL with a blocking OkHttp GET through the SeasonsActivity's shared client and turns a
 * successful, non-blank body into a JSONObject, returning null in every other case. create copies
 * url and activity into a fresh task, and invoke runs that copy's invokeSuspend. invokeSuspend
 * never suspends, so the whole request runs on whichever thread resumes the coroutine.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import app.tv.SuspendLambda;

import com.bridatia.tv.myandroidtv.SeasonsActivity;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class JsonFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;
    public final SeasonsActivity activity;

    public JsonFetchTask(String url, SeasonsActivity seasonsActivity, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.activity = seasonsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String url = this.url;
        return new JsonFetchTask(url, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((JsonFetchTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Response response;
        try {
            Request request = new Request.Builder().url(this.url).get().build();
            OkHttpClient httpClient = activity.httpClient;
            // execute blocks until the response arrives; a network or URL error returns null
            // before any response exists that would need closing.
            response = httpClient.newCall(request).execute();
        } catch (Exception ex) {
            return null;
        }
        JSONObject json;
        try {
            ResponseBody body = response.body();
            String responseText = body != null ? body.string() : null;
            if (responseText == null) {
                responseText = "";
            }
            // An error status or a blank body gives null, for example a 404 with a body or a 200
            // containing only spaces, and the response is still closed below.
            if (response.isSuccessful() && !StringUtils.isBlank(responseText)) {
                json = new JSONObject(responseText);
            } else {
                json = null;
            }
        } catch (Throwable error) {
            // Close the response with the failure attached, then rethrow it
            try {
                // An invalid body makes the JSONObject constructor throw; the response is closed
                // with that error attached and the error is rethrown, so an Exception ends as null
                // while an Error escapes the task.
                CloseableKt.closeFinally(response, error);
                throw error;
            } catch (Exception ex) {
                return null;
            }
        }
        try {
            CloseableKt.closeFinally(response, null);
            return json;
        } catch (Exception ex) {
            return null;
        }
    }
}
