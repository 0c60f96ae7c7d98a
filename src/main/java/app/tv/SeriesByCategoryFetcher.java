/*
 * Fetches the series in one category from the get_series action and decodes the JSON array with
 * Gson into a List. It returns an empty list on an HTTP error, an empty body, a null decode or any
 * Exception. The request runs synchronously on AppConfig.httpClient. invoke creates a fresh
 * instance for the given continuation and runs its body at once.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import android.util.Log;

import com.bridatia.tv.myandroidtv.Http_requestKt$getOneCategorieSeries$2$1$type$1;

import java.lang.reflect.Type;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SeriesByCategoryFetcher extends SuspendLambda implements TwoArgFunction {
    public final String categoryId;

    public SeriesByCategoryFetcher(Continuation continuation, String str) {
        super(2, continuation);
        this.categoryId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SeriesByCategoryFetcher(continuation, this.categoryId);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = "getSeriesByCat";
        // The same empty list is returned on every failure path.
        List list = EmptyList.INSTANCE;
        CoroutineSingletons coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        // categoryId is concatenated as is, without URL encoding.
        String url = StringUtils2.concat(AppConfig.baseUrl, "&action=get_series&category_id=", this.categoryId);
        try {
            Request build = new Request.Builder().url(url).build();
            Response execute = AppConfig.httpClient.newCall(build).execute();
            List result;
            try {
                if (!execute.isSuccessful()) {
                    Log.e(str, "HTTP ERROR: " + execute.code());
                    result = list;
                } else {
                    ResponseBody body = execute.body();
                    String string = body != null ? body.string() : null;
                    if (string == null || string.length() == 0) {
                        Log.e(str, "Body is empty");
                        result = list;
                    } else {
                        // The full generic List type comes from that class's getType(), so Gson
                        // can decode each element to its declared type.
                        Type type = new Http_requestKt$getOneCategorieSeries$2$1$type$1().getType();
                        result = (List) AppConfig.createGson().fromJson(string, type);
                        if (result == null) {
                            result = list;
                        }
                        Log.e("result", "Result count: " + result.size());
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // The response is closed with the original throwable before it is rethrown to
                    // the outer catch, which logs the message and returns the empty list.
                    RuntimeChecks.closeFinally(execute, th);
                    throw th2;
                }
            }
            RuntimeChecks.closeFinally(execute, null);
            return result;
        } catch (Exception e) {
            Log.e(str, "Error: " + e.getMessage());
            return list;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SeriesByCategoryFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
