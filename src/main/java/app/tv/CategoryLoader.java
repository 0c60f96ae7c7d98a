/*
 * Fetches VOD categories over HTTP as a coroutine body and replaces the contents of
 * AppConfig.series with them. invoke builds a fresh CategoryLoader through create and runs
 * invokeSuspend at once; that body never suspends and always returns Unit. The request goes
 * through AppConfig.httpClient, and AppConfig.gson parses the JSON into a list of maps. When the
 * noAdult preference is on, categories whose name TitleCleaner flags as adult are dropped.
 * Failures are logged under the getMcategories tag rather than thrown.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.content.SharedPreferences;
import android.util.Log;

import com.bridatia.tv.myandroidtv.Http_requestKt$getMcategories$2$1$genreType$1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CategoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public CategoryLoader(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CategoryLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CategoryLoader loader = (CategoryLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String url = StringUtils2.e(AppConfig.baseUrl, "&action=get_vod_categories");
        try {
            // execute runs the call synchronously, so the calling thread blocks until a response
            // arrives or an IOException is thrown and caught below.
            Response response = AppConfig.httpClient.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    Log.e("getMcategories", "Failed to fetch data: " + response.code());
                } else {
                    ResponseBody responseBody = response.body();
                    String bodyText = responseBody != null ? responseBody.string() : null;
                    // A null body and an empty string are both logged as an empty response, and
                    // AppConfig.series is left as it was.
                    if (bodyText == null || bodyText.length() == 0) {
                        Log.e("getMcategories", "EMPTY RESPONSE");
                    } else {
                        Type type = new Http_requestKt$getMcategories$2$1$genreType$1().getType();
                        // The anonymous type token gives Gson the generic list type to build; a
                        // body holding the JSON literal null makes fromJson return null, which the
                        // next check replaces.
                        List listMaps = (List) AppConfig.gson.fromJson(bodyText, type);
                        if (listMaps == null) {
                            listMaps = EmptyList.e;
                        }
                        // Clearing happens only after a successful parse, so a failed request or
                        // parse keeps the previous categories.
                        AppConfig.series.clear();
                        List<Map<String, Object>> list = AppConfig.series;
                        SharedPreferences sharedPreferences = LifecycleScopes.c0();
                        // If the preferences are unavailable, the adult filter is off.
                        boolean noAdult = sharedPreferences != null ? sharedPreferences.getBoolean("noAdult", false) : false;
                        if (noAdult) {
                            List<Map<String, Object>> list2 = listMaps;
                            ArrayList arrayList = new ArrayList();
                            Iterator it = list2.iterator();
                            while (it.hasNext()) {
                                Map<String, Object> map = (Map<String, Object>) it.next();
                                Object categoryName = map.get("category_name");
                                String name = categoryName != null ? categoryName.toString() : null;
                                // A missing category_name is passed to the adult check as empty
                                // text rather than skipped.
                                if (name == null) {
                                    name = "";
                                }
                                if (!TitleCleaner.isAdultTitle(name)) {
                                    arrayList.add(map);
                                }
                            }
                            listMaps = arrayList;
                        }
                        list.addAll(listMaps);
                    }
                }
            } catch (Throwable th) {
                // Exceptions rethrown here reach the outer catch and are logged, while Errors
                // propagate to the caller.
                Intrinsics.D(response, th);
                throw th;
            }
            // This is reached only on the normal path, after every logged-failure branch above as
            // well as after success.
            response.close();
            return unit;
        } catch (Exception e) {
            Log.e("getMcategories", "Error fetching categories: " + e.getMessage(), e);
            return unit;
        }
    }
}
