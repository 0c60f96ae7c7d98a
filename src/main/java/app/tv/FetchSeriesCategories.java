/*
 * Fetches the series category list over HTTP, parses it with Gson and replaces the shared
 * AppConfig.groups list with it. When the noAdult preference is set, adult-looking categories are
 * dropped first. Errors are only logged and the body returns Unit. On a failed status, an empty
 * body or a parse error, groups keep their previous contents, because the list is cleared only
 * after parsing.
 */
package app.tv;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.content.SharedPreferences;
import android.util.Log;

import com.bridatia.tv.myandroidtv.Http_requestKt$getScategories$2$1$genreType$1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FetchSeriesCategories extends SuspendLambda implements Function2<Object, Object, Object> {
    public FetchSeriesCategories(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a new instance, so no state carries over between runs.
        return new FetchSeriesCategories(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchSeriesCategories) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final Unit unit = Unit.INSTANCE;
        ResultUtils.throwOnFailure(obj);
        // The action is added with "&", so baseUrl must already contain a query string.
        String url = StringUtils2.concat(AppConfig.baseUrl, "&action=get_series_categories");
        try {
            // execute blocks the current thread until the response or an error arrives.
            Response response = AppConfig.httpClient.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // A missing body counts as empty, as does a zero-length string.
                    String string = body != null ? body.string() : null;
                    if (string == null || string.length() == 0) {
                        Log.e("getScategories", "EMPTY RESPONSE");
                    } else {
                        // The anonymous type-token class supplies the generic list type that Gson
                        // needs to build a list of maps.
                        Type type = new Http_requestKt$getScategories$2$1$genreType$1().getType();
                        List list = (List) AppConfig.gson.fromJson(string, type);
                        // A JSON "null" makes Gson return null, which becomes an empty list and so
                        // empties groups.
                        if (list == null) {
                            list = java.util.Collections.EMPTY_LIST;
                        }
                        // Cleared only after parsing succeeded, so an error earlier in this block
                        // leaves the old categories in place.
                        AppConfig.groups.clear();
                        ArrayList arrayList = AppConfig.groups;
                        SharedPreferences preferences = LifecycleScopes.getPreferences();
                        // Missing preferences mean no filtering, the same as noAdult being false.
                        if (preferences != null ? preferences.getBoolean("noAdult", false) : false) {
                            ArrayList filtered = new ArrayList();
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                Map value = (Map) next;
                                TextRegex pattern = TitleCleaner.pipePrefixRegex;
                                Object categoryName = value.get("category_name");
                                // A missing category_name is checked as "", so such entries are
                                // kept unless isAdultTitle flags an empty title.
                                String name = categoryName != null ? categoryName.toString() : null;
                                if (name == null) {
                                    name = "";
                                }
                                if (!TitleCleaner.isAdultTitle(name)) {
                                    filtered.add(next);
                                }
                            }
                            list = filtered;
                        }
                        arrayList.addAll(list);
                    }
                } else {
                    Log.e("getScategories", "Failed to fetch data: " + response.code());
                }
            } catch (Throwable th) {
                Checks.closeFinally(response, th);
                throw th;
            }
            // Reached only on the normal path, so the response is closed exactly once.
            response.close();
        } catch (Exception e) {
            Log.e("getScategories", "Error fetching categories: " + e.getMessage(), e);
        }
        return unit;
    }
}
