/*
 * Fetches the programme guide of one stream with a blocking OkHttp call, turns each entry of
 * "epg_listings" into a key-ordered map, and passes that one list to three AppConfig grouping
 * helpers. Their results replace the contents of AppConfig.recentItems, pendingItems and
 * downloads, in that order. create and invoke only rebuild the lambda with the same stream id and
 * run invokeSuspend, which never returns the suspended marker. An unsuccessful HTTP status leaves
 * all three lists as they were, and any exception is logged rather than thrown.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coroutine body that fetches the programme guide for one stream. It then replaces the contents of
 * three shared lists in AppConfig with different groupings of the same listings.
 */
public final class EpgLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $streamId;

    public EpgLoader(Continuation continuation, String str) {
        super(2, continuation);
        this.$streamId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpgLoader(continuation, this.$streamId);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs the body at once on the
        // calling thread.
        return ((EpgLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // The address and the credentials come from AppConfig fields and are joined into the
            // query string as they stand.
            Request build = new Request.Builder()
                    .url(AppConfig.scheme + "://" + AppConfig.host + ":" + AppConfig.port + AppConfig.basePath + "/player_api.php?username=" + AppConfig.username + "&password=" + AppConfig.password + "&action=get_simple_data_table&stream_id=" + this.$streamId)
                    .build();

            // try-with-resources closes the response on every path, including when JSON parsing
            // throws inside.
            try (Response response2 = AppConfig.httpClient.newCall(build).execute()) {
                if (response2.isSuccessful()) {
                    ResponseBody responseBody = response2.body();
                    String str;
                    // A null body becomes "", which new JSONObject rejects with a JSONException,
                    // so the catch below ends the call before any list is touched.
                    if (responseBody == null || (str = responseBody.string()) == null) {
                        str = "";
                    }
                    // A missing or non-array "epg_listings" gives an empty array, so the three
                    // lists are still cleared and then refilled from an empty list.
                    JSONArray optJSONArray = new JSONObject(str).optJSONArray("epg_listings");
                    if (optJSONArray == null) {
                        optJSONArray = new JSONArray();
                    }
                    ArrayList arrayList = new ArrayList();
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        // getJSONObject throws when an element is not an object, which aborts the
                        // whole load before the shared lists change.
                        JSONObject jSONObject = optJSONArray.getJSONObject(i2);
                        // Values are stored exactly as JSONObject.get returns them, so nested
                        // objects, arrays and JSONObject.NULL stay unconverted.
                        Map linkedHashMap = new LinkedHashMap();
                        Iterator<String> keys = jSONObject.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            linkedHashMap.put(next, jSONObject.get(next));
                        }
                        arrayList.add(linkedHashMap);
                    }
                    // Each list is cleared and refilled in place, so anything holding a reference
                    // to the same ArrayList sees the new contents. If a grouping helper throws,
                    // the lists updated before it keep their new data and the ones after it keep
                    // their old data.
                    ArrayList arrayList2 = AppConfig.recentItems;
                    if (!arrayList2.isEmpty()) {
                        arrayList2.clear();
                    }
                    arrayList2.addAll(AppConfig.groupUpcomingEpg(arrayList));
                    ArrayList arrayList3 = AppConfig.pendingItems;
                    if (!arrayList3.isEmpty()) {
                        arrayList3.clear();
                    }
                    arrayList3.addAll(CollectionsKt.toList(AppConfig.groupEpgByDay(arrayList)));
                    ArrayList arrayList4 = AppConfig.downloads;
                    if (!arrayList4.isEmpty()) {
                        arrayList4.clear();
                    }
                    arrayList4.addAll(AppConfig.groupArchivedByTitle(arrayList));
                }
            }
            return Unit.INSTANCE;
        } catch (Exception e) {
            // Log.e returns an int, and that boxed value becomes the coroutine result instead of
            // Unit.
            Integer num = new Integer(Log.e("EPG_DATA", "Erreur: " + e.getMessage()));
            return num;
        }
    }
}
