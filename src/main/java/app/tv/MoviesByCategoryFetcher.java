/*
 * Coroutine body that fetches the VOD streams of one category with a blocking OkHttp call and
 * parses the JSON into a List with Gson. A non-2xx status, an empty or missing body, JSON null and
 * any thrown Exception each log under "getMoviesByCat" and yield the empty list. The call never
 * suspends; it blocks whichever dispatcher runs it.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.util.Log;

import com.bridatia.tv.myandroidtv.Http_requestKt$getOneCategorieVod$2$1$type$1;

import java.lang.reflect.Type;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class MoviesByCategoryFetcher extends SuspendLambda implements SuspendBlock {
    public final String categoryId;

    public MoviesByCategoryFetcher(Continuation continuation, String categoryId) {
        super(2, continuation);
        this.categoryId = categoryId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each coroutine start gets a fresh instance carrying the same categoryId.
        return new MoviesByCategoryFetcher(continuation, this.categoryId);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MoviesByCategoryFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EmptyList emptyList = EmptyList.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure delivered with the resume value before doing any work.
        ResultKt.throwOnFailure(obj);
        // The parameters begin with '&', so baseUrl must already contain a query string.
        String str = StringUtils2.concat(AppConfig.baseUrl, "&action=get_vod_streams&category_id=", this.categoryId);
        try {
            Response execute = AppConfig.httpClient.newCall(new Request.Builder().url(str).build()).execute();
            try {
                Response response = execute;
                if (!response.isSuccessful()) {
                    Log.e("getMoviesByCat", "HTTP ERROR: " + response.code());
                    // Every return path closes the response, releasing the connection before the
                    // result is returned.
                    Intrinsics.closeFinally(execute, null);
                    return emptyList;
                }
                ResponseBody body = response.body();
                // string() reads the whole body into memory; a missing body is treated like an
                // empty one.
                String string = body != null ? body.string() : null;
                if (string == null || string.length() == 0) {
                    Log.e("getMoviesByCat", "Body is empty");
                    Intrinsics.closeFinally(execute, null);
                    return emptyList;
                }
                // The anonymous subclass supplies the generic List Type that Gson needs to build
                // typed elements.
                Type type = new Http_requestKt$getOneCategorieVod$2$1$type$1().getType();
                List list = (List) AppConfig.createGson().fromJson(string, type);
                // fromJson returns null for JSON null, which maps to the empty list here.
                List list2 = list == null ? emptyList : list;
                Intrinsics.closeFinally(execute, null);
                return list2;
            } catch (Throwable th) {
                // Close the response, keeping the original failure as the cause.
                Intrinsics.closeFinally(execute, th);
                throw th;
            }
        } catch (Exception e) {
            // This also catches IO failures and Gson's runtime parse errors, so callers never see
            // an exception from this block.
            Log.e("getMoviesByCat", "Error: " + e.getMessage());
            return emptyList;
        }
    }
}
