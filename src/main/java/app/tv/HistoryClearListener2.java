/*
 * Handles a click that wipes one part of the current session's saved profile data. It loads the
 * three-part profile, takes the session object stored under AppConfig.sessionId in the third part,
 * and replaces the chosen keys with fresh values. It then stores the session back, saves all three
 * parts and shows a short toast. Some actions first empty an in-memory AppConfig collection. That
 * clearing happens even when no profile or session is found, in which case nothing is saved and no
 * toast appears.
 */
package app.tv;

import android.view.View;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.Settings2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * action picks what to reset in the current session of the profile data. 0 resets watchList, 1
 * watchingMovies, 2 watchingSeries and watchingEpisodes, 3 favorites, and 4 myList. Any other
 * value resets mylistS.
 */
public final class HistoryClearListener2 implements View.OnClickListener {
    public final int action;
    /**
     * Serves both as the profile store and as the Context for the toasts.
     */
    public final Settings2 settings;

    public HistoryClearListener2(Settings2 settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        // JSONObject.put declares the checked JSONException. The catch below passes any throwable
        // on unchanged instead of wrapping it.
        try {
            int action = this.action;
            Settings2 settings = this.settings;
            switch(action) {
                case 0: {
                    int tabIndex = Settings2.ACCOUNT_TAB_INDEX;
                    // A null profile ends the click with no change to stored data.
                    ValueTriple profile = settings.loadProfileData();
                    if(profile != null) {
                        JSONObject firstPart = (JSONObject)profile.first;
                        JSONObject secondPart = (JSONObject)profile.second;
                        JSONObject sessions = (JSONObject)profile.third;
                        // optJSONObject yields null when the session key is missing or not an
                        // object, and the click then does nothing further.
                        JSONObject session = sessions.optJSONObject(AppConfig.sessionId);
                        if(session != null) {
                            session.put("watchList", new JSONArray());
                            // The session is written back under the same key so the sessions
                            // object passed to saveProfileData carries the change.
                            sessions.put(AppConfig.sessionId, session);
                            // The first and second parts are passed back untouched; only the
                            // sessions part differs from what was loaded.
                            settings.saveProfileData(firstPart, secondPart, sessions);
                            // 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(settings, "IPTV history cleared", 0).show();
                        }
                    }
                    return;
                }
                case 1: {
                    int tabIndex = Settings2.ACCOUNT_TAB_INDEX;
                    // Cleared before loading, so the cache is emptied even if the profile or
                    // session turns out to be missing.
                    AppConfig.cachedStreams.clear();
                    ValueTriple profile = settings.loadProfileData();
                    if(profile != null) {
                        JSONObject firstPart = (JSONObject)profile.first;
                        JSONObject secondPart = (JSONObject)profile.second;
                        JSONObject sessions = (JSONObject)profile.third;
                        JSONObject session = sessions.optJSONObject(AppConfig.sessionId);
                        if(session != null) {
                            session.put("watchingMovies", new JSONArray());
                            sessions.put(AppConfig.sessionId, session);
                            settings.saveProfileData(firstPart, secondPart, sessions);
                            Toast.makeText(settings, "Movie history cleared", 0).show();
                        }
                    }
                    return;
                }
                case 2: {
                    int tabIndex = Settings2.ACCOUNT_TAB_INDEX;
                    // Both collections are emptied, matching the two keys reset below.
                    AppConfig.filteredItems.clear();
                    AppConfig.pendingDownloads.clear();
                    ValueTriple profile = settings.loadProfileData();
                    if(profile != null) {
                        JSONObject firstPart = (JSONObject)profile.first;
                        JSONObject secondPart = (JSONObject)profile.second;
                        JSONObject sessions = (JSONObject)profile.third;
                        JSONObject session = sessions.optJSONObject(AppConfig.sessionId);
                        if(session != null) {
                            session.put("watchingSeries", new JSONArray());
                            session.put("watchingEpisodes", new JSONArray());
                            sessions.put(AppConfig.sessionId, session);
                            settings.saveProfileData(firstPart, secondPart, sessions);
                            Toast.makeText(settings, "Series history cleared", 0).show();
                        }
                    }
                    return;
                }
                case 3: {
                    int tabIndex = Settings2.ACCOUNT_TAB_INDEX;
                    ValueTriple profile = settings.loadProfileData();
                    if(profile != null) {
                        JSONObject firstPart = (JSONObject)profile.first;
                        JSONObject secondPart = (JSONObject)profile.second;
                        JSONObject sessions = (JSONObject)profile.third;
                        JSONObject session = sessions.optJSONObject(AppConfig.sessionId);
                        if(session != null) {
                            // Favorites are not left empty. They become one group, {"Favorites":
                            // []}, with an order list of just ["Favorites"], so later readers
                            // still find a default group.
                            JSONObject favorites = new JSONObject();
                            favorites.put("Favorites", new JSONArray());
                            JSONArray favoritesOrder = new JSONArray();
                            favoritesOrder.put("Favorites");
                            session.put("favorites", favorites);
                            session.put("favoritesOrder", favoritesOrder);
                            sessions.put(AppConfig.sessionId, session);
                            settings.saveProfileData(firstPart, secondPart, sessions);
                            Toast.makeText(settings, "IPTV favorites cleared", 0).show();
                        }
                    }
                    return;
                }
                case 4: {
                    int tabIndex = Settings2.ACCOUNT_TAB_INDEX;
                    // Emptied before the load, whatever the load returns.
                    AppConfig.cachedMovies.clear();
                    ValueTriple profile = settings.loadProfileData();
                    if(profile != null) {
                        JSONObject firstPart = (JSONObject)profile.first;
                        JSONObject secondPart = (JSONObject)profile.second;
                        JSONObject sessions = (JSONObject)profile.third;
                        JSONObject session = sessions.optJSONObject(AppConfig.sessionId);
                        if(session != null) {
                            session.put("myList", new JSONArray());
                            sessions.put(AppConfig.sessionId, session);
                            settings.saveProfileData(firstPart, secondPart, sessions);
                            Toast.makeText(settings, "Movie favorites cleared", 0).show();
                        }
                    }
                    return;
                }
                default: {
                    int tabIndex = Settings2.ACCOUNT_TAB_INDEX;
                    // Any action other than 0 to 4 lands here. For example, 7 clears the archive
                    // and resets mylistS.
                    AppConfig.archive.clear();
                    ValueTriple profile = settings.loadProfileData();
                    if(profile != null) {
                        JSONObject firstPart = (JSONObject)profile.first;
                        JSONObject secondPart = (JSONObject)profile.second;
                        JSONObject sessions = (JSONObject)profile.third;
                        JSONObject session = sessions.optJSONObject(AppConfig.sessionId);
                        if(session != null) {
                            session.put("mylistS", new JSONArray());
                            sessions.put(AppConfig.sessionId, session);
                            settings.saveProfileData(firstPart, secondPart, sessions);
                            Toast.makeText(settings, "Series favorites cleared", 0).show();
                        }
                    }
                    return;
                }
            }
        }
        catch(Throwable throwable) {
            // rethrowUnchecked throws by itself and never returns. The throw keyword only tells
            // the compiler this path ends.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged. Because
        // T is inferred as an unchecked type, the caller need not declare checked exceptions.
        throw (T) thrown;
    }
}
