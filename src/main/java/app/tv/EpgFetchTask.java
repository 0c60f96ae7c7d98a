/*
 * Coroutine body that downloads the programme guide for one stream and refreshes three shared
 * lists kept in IptvClient. It builds the request URL from IptvClient's static connection fields
 * and runs the call synchronously with OkHttp. It turns the "epg_listings" array into a list of
 * maps and rebuilds recentItems, pendingItems and downloads from that list through IptvClient's
 * and EpgDays' grouping helpers. HTTP and parse failures are logged and swallowed, so the result
 * is always Unit.
 */
package app.tv;

import android.util.Log;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import app.tv.SuspendLambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String streamId;
    public final String fallbackKey;

    public EpgFetchTask(String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.streamId = str;
        this.fallbackKey = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpgFetchTask(this.streamId, this.fallbackKey, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts a fresh copy and runs its body directly. The body never suspends, so the call
        // finishes before Unit is returned.
        EpgFetchTask task = (EpgFetchTask) create((CoroutineScope) obj, (Continuation) obj2);
        Object unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object unit = Unit.INSTANCE;
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the coroutine was resumed with a failure, that failure is rethrown here before any
        // network work starts.
        ResultKt.throwOnFailure(obj);
        StringBuilder sb = MessageUtils.newBuilder(IptvClient.scheme, "://", IptvClient.host, ":", IptvClient.port);
        StringUtils2.appendAll(sb, IptvClient.basePath, "/player_api.php?username=", IptvClient.username, "&password=");
        String password = IptvClient.password;
        sb.append(password);
        sb.append("&action=get_simple_data_table&stream_id=");
        sb.append(this.streamId);
        try {
            Request requestBuild = new Request.Builder().url(sb.toString()).build();
            // execute() performs the whole HTTP exchange on the current thread and blocks until
            // the response headers arrive.
            Response responseExecute = IptvClient.httpClient.newCall(requestBuild).execute();
            String str = this.fallbackKey;
            // If anything throws, the response is closed with that error attached and the error is
            // rethrown to the outer catch. On the normal path the response is closed after the
            // lists are updated.
            try {
                // On a non-2xx status only the code is logged, and the three shared lists keep
                // their previous contents.
                if (!responseExecute.isSuccessful()) {
                    Log.e("EPG_DATA", "Erreur HTTP: " + responseExecute.code());
                } else {
                    ResponseBody body = responseExecute.body();
                    String bodyText;
                    // A missing body becomes "". new JSONObject("") then throws a JSONException,
                    // which the outer catch logs.
                    if (body == null || (bodyText = body.string()) == null) {
                        bodyText = "";
                    }
                    JSONArray jSONArrayOptJSONArray = new JSONObject(bodyText).optJSONArray("epg_listings");
                    // An absent or non-array "epg_listings" counts as empty. The three lists are
                    // then cleared and refilled from no listings.
                    if (jSONArrayOptJSONArray == null) {
                        jSONArrayOptJSONArray = new JSONArray();
                    }
                    ArrayList arrayList = new ArrayList();
                    int length = jSONArrayOptJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        // If an element is not an object, this throws before any shared list is
                        // cleared, so the old contents stay.
                        JSONObject jSONObject = jSONArrayOptJSONArray.getJSONObject(i);
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        Iterator<String> itKeys = jSONObject.keys();
                        while (itKeys.hasNext()) {
                            String next = itKeys.next();
                            // Values are stored as org.json returns them: strings, numbers, nested
                            // JSON objects, or JSONObject.NULL.
                            linkedHashMap.put(next, jSONObject.get(next));
                        }
                        arrayList.add(linkedHashMap);
                    }
                    ArrayList arrayList2 = IptvClient.recentItems;
                    // The list is cleared and refilled in place, so any code holding a reference
                    // to it sees the new contents.
                    if (!arrayList2.isEmpty()) {
                        arrayList2.clear();
                    }
                    // The given key wins when not blank, else the selected date when not blank.
                    String dateKey = null;
                    // A blank fallback key is treated like null. For example, " " with
                    // selectedDate "d1" gives dateKey "d1", and if both are blank dateKey stays
                    // null.
                    if (str != null && StringUtils.isBlank(str)) {
                        str = null;
                    }
                    if (str == null) {
                        str = IptvClient.selectedDate;
                        if (!StringUtils.isBlank(str)) {
                            dateKey = str;
                        }
                    } else {
                        dateKey = str;
                    }
                    // A null or empty dateKey selects the upcoming-programme grouping. Any other
                    // value filters the listings to that date through EpgDays.ofDate.
                    arrayList2.addAll((dateKey == null || dateKey.length() == 0) ? IptvClient.groupUpcomingEpg(arrayList) : EpgDays.ofDate(dateKey, arrayList));
                    ArrayList arrayList3 = IptvClient.pendingItems;
                    if (!arrayList3.isEmpty()) {
                        arrayList3.clear();
                    }
                    arrayList3.addAll(ListUtils.toList(IptvClient.groupEpgByDay(arrayList)));
                    ArrayList arrayList4 = IptvClient.downloads;
                    if (!arrayList4.isEmpty()) {
                        arrayList4.clear();
                    }
                    arrayList4.addAll(IptvClient.groupArchivedByTitle(arrayList));
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(responseExecute, th);
                throw th;
            }
            responseExecute.close();
            return unit;
        } catch (Exception e) {
            // Network, I/O and JSON errors all end here under the "EPG_DATA" tag, and the caller
            // never sees them.
            Log.e("EPG_DATA", "Erreur: " + e.getMessage(), e);
            return unit;
        }
    }
}
