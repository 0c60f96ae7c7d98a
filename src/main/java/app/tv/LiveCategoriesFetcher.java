/*
 * Coroutine body that makes a blocking GET to AppConfig.baseUrl with the get_live_categories
 * action through the shared OkHttp client. It parses the JSON body with the shared Gson and
 * replaces the global list. It never suspends. Any exception from the request, parsing or closing
 * is caught and logged under "Http_requests", and the log call's result is returned instead of
 * Unit.
 */
package app.tv;

import android.content.SharedPreferences;
import android.util.Log;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.google.gson.Gson;
import com.bridatia.tv.myandroidtv.Http_requestKt$getLiveCategories$2$1$1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the live categories and stores them in AppConfig.categoryList. When "noAdult" is
 * set, only entries that isAdultTitle does not flag are kept.
 */
public final class LiveCategoriesFetcher extends SuspendLambda implements TwoArgFunction {
   public LiveCategoriesFetcher(int var1, Continuation var2) {
      super(var1, var2);
   }

    @Override
   public final Continuation create(Object var1, Continuation var2) {
      // Ignores var1 and binds a fresh instance of arity 2 to the given continuation.
      return new LiveCategoriesFetcher(2, var2);
   }

    @Override
    public final Object invoke(Object var1, Object var2) {
        // Each call builds a new instance and runs it at once with Unit as the resume value.
        return ((LiveCategoriesFetcher)this.create((CoroutineScope)var1, (Continuation)var2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        Object var11 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resume value before any request is made.
        ResultChecks.throwOnFailure(var1);
        String var2 = StringUtils2.concat(AppConfig.baseUrl, "&action=get_live_categories");

        Exception var13;
        label111: {
            Response var6;
            try {
                Request var3 = (new Request.Builder()).url(var2).build();
                // execute blocks the calling thread until the response arrives. A failure here
                // jumps to logging with no response to close.
                var6 = AppConfig.httpClient.newCall(var3).execute();
            } catch (Exception var12) {
                var13 = var12;
                break label111;
            }

            try {
                // A non-success status leaves categoryList unchanged, and the response is still
                // closed below.
                if (var6.isSuccessful()) {
                    Gson var5 = AppConfig.gson;
                    ResponseBody var7 = var6.body();
                    // A missing body passes null to Gson, which returns null. The null check then
                    // throws, and that ends in the logged error path.
                    List var10000 = (List)var5.fromJson(var7 != null ? var7.string() : null, new Http_requestKt$getLiveCategories$2$1$1().getType());
                    Intrinsics.checkNotNullParameter(var10000, "<set-?>");
                    AppConfig.categoryList = var10000;
                    SharedPreferences var16 = LifecycleScopes.getPreferences();
                    // Without preferences, the filter counts as off.
                    boolean var15 = false;
                    if (var16 != null) {
                        var15 = var16.getBoolean("noAdult", false);
                    }

                    // drop adult categories when the filter is on
                    if (var15) {
                        Iterable group = AppConfig.categoryList;
                        // Despite its name, del collects the entries that are kept.
                        ArrayList del = new ArrayList();
                        Iterator var8 = group.iterator();

                        while(var8.hasNext()) {
                            // Entries that are not maps, or that lack category_name, are tested as
                            // the empty string.
                            Object doolb = var8.next();
                            Map var19 = null;
                            if (doolb instanceof Map) {
                                var19 = (Map)doolb;
                            }

                            Object var17 = var19 != null ? var19.get("category_name") : null;
                            String var18 = var17 != null ? var17.toString() : null;
                            if (var18 == null) {
                                var18 = "";
                            }

                            if (!TitleCleaner.isAdultTitle(var18)) {
                                del.add(doolb);
                            }
                        }

                        // Replaces the global list with a copy of the kept entries.
                        AppConfig.categoryList = ListUtils.toList(del);
                    }

                    String var9 = "genrelive = " + AppConfig.categoryList;
                    System.out.println((Object)var9);
                }
            } catch (Throwable var12) {
                // closeFinally closes the response with the failure attached, then the throwable
                // is rethrown. An Exception is caught and logged like the others, while an Error
                // propagates.
                try {
                    CloseableKt.closeFinally(var6, var12);
                    throw var12;
                } catch (Exception var14) {
                    var13 = var14;
                    break label111;
                }
            }

            try {
                // On the normal path the response is closed and Unit is returned. A failure while
                // closing is logged instead.
                var6.close();
                return Unit.INSTANCE;
            } catch (Exception var12) {
                var13 = var12;
            }
        }

        // Returns the Log.e result boxed as an Integer rather than Unit.
        int var4 = Log.e("Http_requests", "Error getLiveCategories: " + var13);
        return new Integer(var4);
    }
}
