/*
 * Packs several unrelated callbacks into one Action: kind selects the branch in invoke, and the
 * captured values first and second supply that branch's context, each cast to whatever the branch
 * expects. The branches produce a category sort key, reset the cache on a double refresh, save an
 * order payload, count related versions, restart the movie or series player at a position, forward
 * coroutine completions and switch a live channel. Any kind outside 0 to 7 falls into the
 * live-channel branch.
 */
package app.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.LiveActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.android.HandlerContext;

import org.json.JSONObject;

/**
 * Each instance is fixed to one branch at construction; invoke's argument type also depends on
 * that branch.
 */
public final class CallbackDispatcher implements Action {
    /**
     * Selects the branch in invoke; first and second must hold the types that branch casts them
     * to.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.second;
                Wrapper wrapper = (Wrapper) obj;
                Checks.checkNotNullParameter("it", wrapper);
                Object obj2 = this.first;
                // An empty first list gives every wrapper the key 0. Otherwise the category's
                // mapped position is used, and unmapped categories get 1000000 plus their index,
                // so index 3 gives 1000003 and unmapped entries keep their original order.
                if (!((List) obj2).isEmpty()) {
                    Handler handler = LiveCategoryOrder.mainHandler;
                    Integer num = (Integer) linkedHashMap.get(LiveCategoryOrder.categoryIdOf(wrapper.value));
                    return Integer.valueOf(num != null ? num.intValue() : wrapper.index + 1000000);
                }
                return 0;
            case 1:
                Callback callback = (Callback) obj;
                Handler handler2 = SettingsBuilder.mainHandler;
                Checks.checkNotNullParameter("refresh", callback);
                CacheState cacheState = (CacheState) this.first;
                BaseActivity baseActivity = (BaseActivity) this.second;
                // A second refresh within five seconds clears the cache and restarts instead.
                if (System.currentTimeMillis() - cacheState.lastRefreshMs < 5000) {
                    try {
                        File cacheDir = baseActivity.getCacheDir();
                        Checks.checkNotNullExpressionValue("getCacheDir(...)", cacheDir);
                        FileUtils.deleteRecursively(cacheDir);
                    } catch (Exception unused) {
                    }
                    // The bt_cache preferences are cleared even when deleting cache files failed,
                    // because that exception is caught and ignored.
                    baseActivity.getSharedPreferences("bt_cache", 0).edit().clear().apply();
                    // Message language is AppConfig.language or, when that is blank, the device
                    // locale, lowercased with Locale.ROOT; any code starting with fr gets the
                    // French text.
                    String str = AppConfig.language;
                    if (StringUtils.isBlank(str)) {
                        str = Locale.getDefault().getLanguage();
                    }
                    Checks.checkNotNull(str);
                    Locale locale = Locale.ROOT;
                    String str2 = TextHelpers.lowerCaseChecked(locale, "ROOT", str, locale, "toLowerCase(...)");
                    Toast.makeText(baseActivity, StringOps.startsWith(str2, "fr", false) ? "Cache vidé — redémarrage…" : "Cache cleared — restarting…", 0).show();
                    // The restart task runs 1200 ms after the toast is shown.
                    handler2.postDelayed(new ActivityTask(baseActivity, 0), 1200);
                } else {
                    // Records the press time, refreshes at once, and schedules the callback again
                    // through ActionRunnable 5100 ms later, just past the 5000 ms window checked
                    // above.
                    cacheState.lastRefreshMs = System.currentTimeMillis();
                    callback.invoke();
                    handler2.postDelayed(new ActionRunnable(0, callback), 5100);
                }
                return UnitValue.INSTANCE;
            case 2:
                JSONObject jSONObject = (JSONObject) obj;
                String str3 = (String) this.first;
                Context context = (Context) this.second;
                // The order is stored and saved only when first still matches the current
                // sessionId; a null payload or a different session is ignored.
                if (jSONObject != null && Checks.areEqual(str3, AppConfig.sessionId)) {
                    OrderStorage.orderJson = jSONObject;
                    Checks.checkNotNull(context);
                    OrderStorage.saveOrder(context);
                }
                return UnitValue.INSTANCE;
            case 3:
                Action action = (Action) this.first;
                String str4 = (String) this.second;
                LazyStore lazyStore = (LazyStore) obj;
                LazyStore[] lazyStoreArr = QueryBuilder.cache;
                // Passes the number of versions related to the key in second to the action in
                // first.
                action.invoke(Integer.valueOf(QueryBuilder.findRelatedVersions(lazyStore, str4).size()));
                return UnitValue.INSTANCE;
            case 4:
                // obj is the start position, forwarded to the new player as bt_start.
                long jLongValue = ((Long) obj).longValue();
                EPlayer ePlayer = (EPlayer) this.first;
                Channel3 channel3 = (Channel3) this.second;
                int i = EPlayer.initMarker;
                LazyStore[] lazyStoreArr2 = QueryBuilder.cache;
                Checks.checkNotNullParameter("a", ePlayer);
                Checks.checkNotNullParameter("v", channel3);
                String str5 = channel3.title;
                String str6 = channel3.poster;
                String str7 = channel3.streamId;
                String str8 = channel3.extension;
                // A blank extension falls back to the running intent's extension extra, then to
                // the empty string.
                if (StringUtils.isBlank(str8) && (str8 = ePlayer.getIntent().getStringExtra("extension")) == null) {
                    str8 = "";
                }
                String str9 = str8;
                // The new EPlayer receives every current extra before the video URL and title
                // fields are overwritten; the current activity then finishes, leaving only the new
                // one.
                Intent intent = new Intent(ePlayer, (Class<?>) EPlayer.class);
                intent.putExtras(ePlayer.getIntent());
                StringBuilder sbO = MessageUtils.builderOf(AppConfig.scheme, "://", AppConfig.host, ":", AppConfig.port);
                TextHelpers.appendAll(sbO, AppConfig.basePath, "/movie/", AppConfig.username, "/");
                sbO.append(AppConfig.password);
                sbO.append('/');
                sbO.append(str7);
                sbO.append('.');
                sbO.append(str9);
                intent.putExtra("video_url", sbO.toString());
                intent.putExtra("extension", str9);
                intent.putExtra("stream_id", str7);
                intent.putExtra("tmdb_id", channel3.tmdbId);
                intent.putExtra("title", str5);
                intent.putExtra("movie_name", str5);
                if (!StringUtils.isBlank(str6)) {
                    intent.putExtra("movie_poster", str6);
                }
                intent.putExtra("bt_start", jLongValue);
                ePlayer.startActivity(intent);
                ePlayer.finish();
                return UnitValue.INSTANCE;
            case 5:
                ESPlayer eSPlayer = (ESPlayer) this.first;
                JSONObject jSONObject2 = (JSONObject) this.second;
                Channel3 channel32 = (Channel3) obj;
                int i2 = ESPlayer.initMarker;
                Checks.checkNotNullParameter("v", channel32);
                LazyStore[] lazyStoreArr3 = QueryBuilder.cache;
                ExoPlayerCore exoPlayerCore = eSPlayer.exoPlayer;
                // Throws when exoPlayer has not been set yet.
                if (exoPlayerCore == null) {
                    Checks.throwUninitializedProperty("exoPlayer");
                    throw null;
                }
                long jI = exoPlayerCore.getCurrentPositionMs();
                // Without episode JSON nothing happens; otherwise the season defaults to 1 and a
                // label S plus season plus E plus episode is built from zeroPad(2, ...) of each
                // value.
                if (jSONObject2 != null) {
                    String strOptString = jSONObject2.optString("season");
                    if (StringUtils.isBlank(strOptString)) {
                        strOptString = "1";
                    }
                    String strOptString2 = jSONObject2.optString("episode_num");
                    String strR0 = StringUtils.zeroPad(2, strOptString);
                    Checks.checkNotNull(strOptString2);
                    String strConcat = "S".concat(strR0).concat("E").concat(StringUtils.zeroPad(2, strOptString2));
                    String str10 = AppConfig.language;
                    if (StringUtils.isBlank(str10)) {
                        str10 = Locale.getDefault().getLanguage();
                    }
                    Checks.checkNotNull(str10);
                    Locale locale2 = Locale.ROOT;
                    String str11 = TextHelpers.lowerCaseChecked(locale2, "ROOT", str10, locale2, "toLowerCase(...)");
                    Toast.makeText(eSPlayer, StringOps.startsWith(str11, "fr", false) ? "Chargement…" : "Loading…", 0).show();
                    // The lookup runs on a new thread and carries the playback position read
                    // above.
                    new Thread(new EpisodeLookupTask(channel32, strOptString2, strOptString, eSPlayer, strConcat, jI)).start();
                }
                return UnitValue.INSTANCE;
            case 6:
                // Kinds 6 and 7 forward the throwable to CoroutineHandlers along with the captured
                // future or handler context.
                return CoroutineHandlers.completeFuture((CompletableFuture) this.first, (Deferred) this.second, (Throwable) obj);
            case 7:
                return CoroutineHandlers.cancelResume((HandlerContext) this.first, (Runnable) this.second, (Throwable) obj);
            default:
                int iIntValue = ((Integer) obj).intValue();
                List list = (List) this.first;
                LiveActivity liveActivity = (LiveActivity) this.second;
                int i3 = LiveActivity.defaultMode;
                String str12 = ((Entry) list.get(iIntValue)).id;
                liveActivity.currentChannelId = str12;
                PlaybackState.pendingStreamId = str12;
                PlaybackState.selectedStreamId = str12;
                StringBuilder sbO2 = MessageUtils.builderOf(AppConfig.scheme, "://", AppConfig.host, ":", AppConfig.port);
                TextHelpers.appendAll(sbO2, AppConfig.basePath, "/", AppConfig.username, "/");
                sbO2.append(AppConfig.password);
                sbO2.append("/");
                sbO2.append(str12);
                liveActivity.playUrl(sbO2.toString());
                return UnitValue.INSTANCE;
        }
    }
}
