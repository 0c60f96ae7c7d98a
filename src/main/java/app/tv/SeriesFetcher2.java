/*
 * Fetches the series catalogue as a coroutine body and fills two slots of the shared
 * AppConfig.rows. It requests the base URL with "&action=get_series" appended and streams at most
 * 500 JSON objects from the returned array. It sorts them with EntryComparator(14) and puts the
 * first 20 in slot 1. It then keeps the entries with a usable rating, sorts those with
 * EntryComparator(15) and puts the first 10 in slot 3. Any exception is logged, and the body still
 * returns Unit.
 */
package app.tv;

import com.google.gson.stream.JsonReader;
import com.bridatia.tv.myandroidtv.Http_requestKt$getallS$2$1$item$1;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import app.tv.SuspendLambda;
import kotlin.text.Charsets;

public final class SeriesFetcher2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public SeriesFetcher2(int n, Continuation continuation) {
        super(n, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object unit = Unit.INSTANCE;
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the value this body was resumed with is a failure result.
        ResultKt.throwOnFailure(object);
        String string2 = AppConfig.baseUrl;
        String object2 = "&action=get_series";
        String string4 = StringUtils2.concat(string2, object2);
        try {
            Request request = new Request.Builder().url(string4).build();
            // execute() is OkHttp's synchronous call and blocks the current thread until the
            // response arrives, so this body must not run on the Android main thread.
            Response response = AppConfig.httpClient.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    InputStream stream = body != null ? body.byteStream() : null;
                    if (stream != null) {
                        Charset charset = Charsets.UTF_8;
                        // Decodes the body as UTF-8 regardless of what the response declares,
                        // through an 8192-char buffer, so the array is parsed element by element.
                        JsonReader reader = new JsonReader(new BufferedReader(new InputStreamReader(stream, charset), 8192));
                        ArrayList series = new ArrayList<>();
                        reader.beginArray();
                        // Only the first 500 entries of the array are read.
                        for (int i = 0; reader.hasNext() && i < 500; i++) {
                            // The type token from the anonymous class carries the generic map type
                            // to Gson, and each array element becomes one Map.
                            Object item = AppConfig.gson.fromJson(reader, new Http_requestKt$getallS$2$1$item$1().getType());
                            Intrinsics.checkNotNullExpressionValue(item, "fromJson(...)");
                            series.add((Map) item);
                        }
                        reader.close();
                        stream.close();
                        // A non-successful response, a missing body or an empty array all leave
                        // both rows untouched.
                        if (!series.isEmpty()) {
                            List sorted = CollectionsKt.sortedWith(series, new EntryComparator(14));
                            ArrayList rows = AppConfig.rows;
                            // rows must already hold at least four slots. Otherwise set throws,
                            // and the outer catch logs it.
                            rows.set(1, CollectionsKt.take(sorted, 20));
                            // Keep only entries that carry a usable rating.
                            ArrayList rated = new ArrayList<>();
                            Iterator iterator = sorted.iterator();
                            while (iterator.hasNext()) {
                                Object entry = iterator.next();
                                Object rating = ((Map) entry).get("rating");
                                String text;
                                if (rating != null) {
                                    text = rating.toString();
                                } else {
                                    text = null;
                                }
                                // A rating counts only when it is present and is neither the text
                                // "null" nor empty. For example, 7.5 stays as "7.5", while a JSON
                                // null or "" is dropped.
                                if (text != null && !text.equals("null") && text.length() > 0) {
                                    rated.add(entry);
                                }
                            }
                            rows.set(3, CollectionsKt.take(CollectionsKt.sortedWith(rated, new EntryComparator(15)), 10));
                            Objects.toString(AppConfig.rows);
                        }
                    }
                }
            } catch (Throwable throwable) {
                // On any failure inside the response block, the response is closed with the error
                // attached. The error is then rethrown to the outer catch, which logs it.
                CloseableKt.closeFinally(response, throwable);
                throw throwable;
            }
            response.close();
        } catch (Exception exception) {
            Log.e("SeriesFetcher2", "Series fetch failed", exception);
        }
        return unit;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Ignores the scope argument and builds a fresh instance with arity 2 on the given
        // continuation.
        return new SeriesFetcher2(2, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Runs the body directly on the fresh instance. The body never returns the suspended
        // marker, so invoke returns only after the fetch has finished.
        SeriesFetcher2 fetcher = (SeriesFetcher2) this.create((CoroutineScope) object, (Continuation) object2);
        Object unit = Unit.INSTANCE;
        fetcher.invokeSuspend(unit);
        return unit;
    }
}
