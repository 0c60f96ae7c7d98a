/*
 * Handles clicks on the series details screen, with the branch fixed by the action given at
 * construction. Action 0 closes the screen, 1 plays an episode in ESPlayer, 2 opens
 * SeasonsActivity, 3 plays the first episode in TrailerActivity, and any other value adds the
 * series to or removes it from the stored my-list. The play branches read the activity's episodes
 * array and build the stream URL from the server fields in AppConfig. The other branches copy the
 * screen's title, text and image extras into an Intent or a list entry. The list toggle rewrites
 * profiles/data.json and keeps AppConfig.archive and categoryCache in step.
 */
package app.tv;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.SeasonsActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.TrailerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeriesInfoClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Values other than 0 to 3 all fall through to the my-list
     * toggle.
     */
    public final int action;
    public final SerieInfoActivity activity;

    public SeriesInfoClickListener(SerieInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SerieInfoActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = SerieInfoActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            case 1:
                String str;
                JSONArray jSONArray = activity.episodes;
                // There is nothing to play without episodes, so the click is ignored without
                // feedback.
                if (jSONArray == null || jSONArray.length() == 0) {
                    return;
                }
                String stringExtra = activity.getIntent().getStringExtra("series_id");
                if (stringExtra != null) {
                    // The id is cut with prefixBefore at '.'. The saved entries below are cut the
                    // same way, so both sides are compared in the same form.
                    str = LocaleUtils.prefixBefore(stringExtra, ".");
                } else {
                    str = null;
                }
                if (str == null) {
                    str = "";
                }
                // Episode to start from: the one recorded for this series, else the first one
                int i3 = 0;
                // A resume point is looked up only when filteredItems holds an entry for this
                // series. The outer search stops at the first such entry, through the break at its
                // end, whether or not an episode index was found.
                ArrayList arrayList = AppConfig.filteredItems;
                if (!arrayList.isEmpty()) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Object r2 = ((Map) it.next()).get("series_id");
                        String obj = r2 != null ? r2.toString() : null;
                        if (Checks.areEqual(obj != null ? LocaleUtils.prefixBefore(obj, ".") : null, str)) {
                            Map map = null;
                            // The recorded episode comes from the first pendingDownloads entry
                            // whose cut series_id matches.
                            Iterator it2 = AppConfig.pendingDownloads.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                Map map2 = (Map) it2.next();
                                Object r5 = map2.get("series_id");
                                String obj2 = r5 != null ? r5.toString() : null;
                                if (Checks.areEqual(obj2 != null ? LocaleUtils.prefixBefore(obj2, ".") : null, str)) {
                                    map = map2;
                                    break;
                                }
                            }
                            if (map != null) {
                                Object r12 = map.get("episode_id");
                                String obj3 = r12 != null ? r12.toString() : null;
                                String r3 = obj3 != null ? LocaleUtils.prefixBefore(obj3, ".") : null;
                                if (r3 == null) {
                                    r3 = "";
                                }
                                // A blank recorded episode_id leaves i3 at 0.
                                if (!StringUtils.isBlank(r3)) {
                                    int length = jSONArray.length();
                                    for (int episodeIndex = 0; episodeIndex < length; episodeIndex++) {
                                        JSONObject optJSONObject = jSONArray.optJSONObject(episodeIndex);
                                        if (optJSONObject != null) {
                                            String optString = optJSONObject.optString("id");
                                            Checks.checkNotNullExpressionValue("optString(...)", optString);
                                            // Episode ids are compared after cutting at '.' and
                                            // trimming. For example, with ids "101" and "102.0"
                                            // and a recorded id whose cut form is "102", i3
                                            // becomes 1. Without a match i3 stays 0.
                                            if (Checks.areEqual(StringUtils.trim(StringUtils.substringBefore(optString, ".")).toString(), r3)) {
                                                i3 = episodeIndex;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // i3 is either 0 or an index found in the loop, so it is always in range.
                // optJSONObject returns null here only when that element is not an object.
                JSONObject optJSONObject2 = jSONArray.optJSONObject(i3);
                if (optJSONObject2 != null) {
                    String optString2 = optJSONObject2.optString("title");
                    if (optString2 == null) {
                        optString2 = "";
                    }
                    String optString3 = optJSONObject2.optString("id");
                    Checks.checkNotNullExpressionValue("optString(...)", optString3);
                    String obj4 = StringUtils.trim(StringUtils.substringBefore(optString3, ".")).toString();
                    String optString4 = optJSONObject2.optString("container_extension");
                    Checks.checkNotNullExpressionValue("optString(...)", optString4);
                    String obj5 = StringUtils.trim(optString4).toString();
                    // Both the id and the extension are needed to form the URL, so either one
                    // being blank aborts the click without feedback.
                    if (StringUtils.isBlank(obj4) || StringUtils.isBlank(obj5)) {
                        return;
                    }
                    String str2 = AppConfig.scheme;
                    String str3 = AppConfig.host;
                    String str4 = AppConfig.port;
                    String str5 = AppConfig.basePath;
                    String str6 = AppConfig.username;
                    String str7 = AppConfig.password;
                    StringBuilder o = StringBuilderFactory.create(str2, "://", str3, ":", str4);
                    LocaleUtils.appendAll(o, str5, "/series/", str6, "/");
                    LocaleUtils.appendAll(o, str7, "/", obj4, ".");
                    o.append(obj5);
                    String sb = o.toString();
                    Intent intent = new Intent(activity, ESPlayer.class);
                    intent.putExtra("video_url", sb);
                    String stringExtra2 = activity.getIntent().getStringExtra("tmdb_id");
                    if (stringExtra2 == null) {
                        stringExtra2 = "";
                    }
                    intent.putExtra("tmdb_id", stringExtra2);
                    // An untitled episode falls back to the series_name extra that the activity
                    // was started with.
                    if (StringUtils.isBlank(optString2)) {
                        String stringExtra3 = activity.getIntent().getStringExtra("series_name");
                        optString2 = stringExtra3 == null ? "" : stringExtra3;
                    }
                    intent.putExtra("title", optString2);
                    intent.putExtra("episode_id", obj4);
                    // The player gets the cut series id, not the raw extra.
                    intent.putExtra("series_id", str);
                    TextView textView = activity.titleText;
                    // A view field that was never set aborts the click with an exception, and the
                    // throw null after the call ends the branch in any case. The same pattern
                    // repeats for every view read below.
                    if (textView == null) {
                        Checks.throwUninitialized("txtTitle");
                        throw null;
                    }
                    intent.putExtra("series_name", textView.getText().toString());
                    TextView textView2 = activity.releaseDateText;
                    if (textView2 == null) {
                        Checks.throwUninitialized("txtReleaseDate");
                        throw null;
                    }
                    intent.putExtra("series_release", textView2.getText().toString());
                    TextView textView3 = activity.durationText;
                    if (textView3 == null) {
                        Checks.throwUninitialized("txtDuration");
                        throw null;
                    }
                    intent.putExtra("series_duration", textView3.getText().toString());
                    TextView textView4 = activity.genreText;
                    if (textView4 == null) {
                        Checks.throwUninitialized("txtGenre");
                        throw null;
                    }
                    intent.putExtra("series_genre", textView4.getText().toString());
                    TextView textView5 = activity.descriptionText;
                    if (textView5 == null) {
                        Checks.throwUninitialized("txtDescription");
                        throw null;
                    }
                    intent.putExtra("series_plot", textView5.getText().toString());
                    // A non-blank pendingLabel is used as the backdrop unless it is the literal
                    // string "null". Otherwise the series_backdrop extra is used, or "" when it is
                    // absent.
                    if (!StringUtils.isBlank(activity.pendingLabel) && !Checks.areEqual(activity.pendingLabel, "null")) {
                        stringExtra = activity.pendingLabel;
                    } else {
                        stringExtra = activity.getIntent().getStringExtra("series_backdrop");
                        if (stringExtra == null) {
                            stringExtra = "";
                        }
                    }
                    intent.putExtra("series_backdrop", stringExtra);
                    String stringExtra4 = activity.getIntent().getStringExtra("series_logo");
                    intent.putExtra("series_logo", stringExtra4 == null ? "" : stringExtra4);
                    String stringExtra5 = activity.getIntent().getStringExtra("series_poster");
                    intent.putExtra("series_poster", stringExtra5 == null ? "" : stringExtra5);
                    // The player receives the full episodes array as JSON text plus the start
                    // index i3, which is the same episode that video_url points to.
                    intent.putExtra("season_episodes_json", jSONArray.toString());
                    intent.putExtra("current_episode_index", i3);
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 2:
                int i4 = SerieInfoActivity.DEFAULT_INDEX;
                Intent intent2 = new Intent(activity, SeasonsActivity.class);
                // Unlike case 1, the raw series_id extra is passed on without cutting at '.'.
                String stringExtra6 = activity.getIntent().getStringExtra("series_id");
                intent2.putExtra("series_id", stringExtra6 == null ? "" : stringExtra6);
                TextView textView6 = activity.titleText;
                if (textView6 == null) {
                    Checks.throwUninitialized("txtTitle");
                    throw null;
                }
                intent2.putExtra("series_name", textView6.getText().toString());
                TextView textView7 = activity.descriptionText;
                if (textView7 == null) {
                    Checks.throwUninitialized("txtDescription");
                    throw null;
                }
                intent2.putExtra("series_plot", textView7.getText().toString());
                TextView textView8 = activity.releaseDateText;
                if (textView8 == null) {
                    Checks.throwUninitialized("txtReleaseDate");
                    throw null;
                }
                intent2.putExtra("series_release", textView8.getText().toString());
                TextView textView9 = activity.genreText;
                if (textView9 == null) {
                    Checks.throwUninitialized("txtGenre");
                    throw null;
                }
                intent2.putExtra("series_genre", textView9.getText().toString());
                // Same backdrop choice as in case 1.
                if (!StringUtils.isBlank(activity.pendingLabel) && !Checks.areEqual(activity.pendingLabel, "null")) {
                    stringExtra = activity.pendingLabel;
                } else {
                    stringExtra = activity.getIntent().getStringExtra("series_backdrop");
                    if (stringExtra == null) {
                        stringExtra = "";
                    }
                }
                intent2.putExtra("series_backdrop", stringExtra);
                String stringExtra7 = activity.getIntent().getStringExtra("series_logo");
                intent2.putExtra("series_logo", stringExtra7 == null ? "" : stringExtra7);
                String stringExtra8 = activity.getIntent().getStringExtra("series_poster");
                intent2.putExtra("series_poster", stringExtra8 != null ? stringExtra8 : "");
                activity.startActivity(intent2);
                return;
            case 3:
                // This branch looks up no resume point. It always uses element 0 and sends only
                // the URL and the series title.
                JSONArray jSONArray2 = activity.episodes;
                if (jSONArray2 == null || jSONArray2.length() == 0) {
                    return;
                }
                JSONObject optJSONObject3 = jSONArray2.optJSONObject(0);
                if (optJSONObject3 != null) {
                    optJSONObject3.optString("title");
                    String optString6 = optJSONObject3.optString("id");
                    Checks.checkNotNullExpressionValue("optString(...)", optString6);
                    String obj6 = StringUtils.trim(StringUtils.substringBefore(optString6, ".")).toString();
                    String optString7 = optJSONObject3.optString("container_extension");
                    Checks.checkNotNullExpressionValue("optString(...)", optString7);
                    String obj7 = StringUtils.trim(optString7).toString();
                    if (StringUtils.isBlank(obj6) || StringUtils.isBlank(obj7)) {
                        return;
                    }
                    String str10 = AppConfig.scheme;
                    String str11 = AppConfig.host;
                    String str12 = AppConfig.port;
                    String str13 = AppConfig.basePath;
                    String str14 = AppConfig.username;
                    String str15 = AppConfig.password;
                    // Same URL form as in case 1, built here for the first episode.
                    StringBuilder o2 = StringBuilderFactory.create(str10, "://", str11, ":", str12);
                    LocaleUtils.appendAll(o2, str13, "/series/", str14, "/");
                    LocaleUtils.appendAll(o2, str15, "/", obj6, ".");
                    o2.append(obj7);
                    String sb2 = o2.toString();
                    Intent intent3 = new Intent(activity, TrailerActivity.class);
                    intent3.putExtra("video_url", sb2);
                    TextView textView10 = activity.titleText;
                    if (textView10 == null) {
                        Checks.throwUninitialized("txtTitle");
                        throw null;
                    }
                    intent3.putExtra("title", textView10.getText().toString());
                    activity.startActivity(intent3);
                    return;
                }
                return;
            default:
                int i5 = SerieInfoActivity.DEFAULT_INDEX;
                try {
                    // A blank id stops the toggle with a toast before any file is touched.
                    String seriesId = activity.getSeriesId();
                    if (StringUtils.isBlank(seriesId)) {
                        activity.showToast("Invalid series");
                        return;
                    }
                    // The entry stored in mylistS holds series_id, name, plot, releaseDate, genre
                    // and backdrop_path. cover and stream_icon both take the series_poster extra,
                    // and logos takes series_logo.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("series_id", seriesId);
                    TextView textView11 = activity.titleText;
                    if (textView11 == null) {
                        Checks.throwUninitialized("txtTitle");
                        throw null;
                    }
                    jSONObject.put("name", textView11.getText().toString());
                    TextView textView12 = activity.descriptionText;
                    if (textView12 == null) {
                        Checks.throwUninitialized("txtDescription");
                        throw null;
                    }
                    jSONObject.put("plot", textView12.getText().toString());
                    TextView textView13 = activity.releaseDateText;
                    if (textView13 == null) {
                        Checks.throwUninitialized("txtReleaseDate");
                        throw null;
                    }
                    jSONObject.put("releaseDate", textView13.getText().toString());
                    TextView textView14 = activity.genreText;
                    if (textView14 == null) {
                        Checks.throwUninitialized("txtGenre");
                        throw null;
                    }
                    jSONObject.put("genre", textView14.getText().toString());
                    if (!StringUtils.isBlank(activity.pendingLabel) && !Checks.areEqual(activity.pendingLabel, "null")) {
                        stringExtra = activity.pendingLabel;
                    } else {
                        stringExtra = activity.getIntent().getStringExtra("series_backdrop");
                        if (stringExtra == null) {
                            stringExtra = "";
                        }
                    }
                    jSONObject.put("backdrop_path", stringExtra);
                    String stringExtra9 = activity.getIntent().getStringExtra("series_poster");
                    jSONObject.put("cover", stringExtra9 == null ? "" : stringExtra9);
                    String stringExtra10 = activity.getIntent().getStringExtra("series_poster");
                    jSONObject.put("stream_icon", stringExtra10 == null ? "" : stringExtra10);
                    String stringExtra11 = activity.getIntent().getStringExtra("series_logo");
                    jSONObject.put("logos", stringExtra11 == null ? "" : stringExtra11);
                    // The list sits in this file at profiles, then the key AppConfig.serverUrl,
                    // then playlist_id as a string, then mylistS. A missing file or playlist id
                    // gets a toast; any other missing level returns silently.
                    File file = new File(activity.getFilesDir(), "profiles/data.json");
                    if (!file.exists()) {
                        activity.showToast("Profiles file not found");
                        return;
                    }
                    JSONObject jSONObject2 = new JSONObject(FileUtils.readText(file));
                    JSONObject optJSONObject4 = jSONObject2.optJSONObject("profiles");
                    if (optJSONObject4 == null) {
                        return;
                    }
                    JSONObject optJSONObject5 = optJSONObject4.optJSONObject(AppConfig.serverUrl);
                    if (optJSONObject5 == null) {
                        return;
                    }
                    // -1 is both the default for a missing playlist_id and the signal that no
                    // playlist is set.
                    int optInt = optJSONObject5.optInt("playlist_id", -1);
                    if (optInt == -1) {
                        String str17 = "Playlist introuvable";
                        // The message language is AppConfig.deviceKey, or the device locale's
                        // language when that is blank. A lower-cased value starting with "fr"
                        // selects French and anything else English; the same choice repeats for
                        // each toast below.
                        String str18 = AppConfig.deviceKey;
                        if (StringUtils.isBlank(str18)) {
                            str18 = Locale.getDefault().getLanguage();
                        }
                        Checks.checkNotNull(str18);
                        Locale locale = Locale.ROOT;
                        Checks.checkNotNullExpressionValue("ROOT", locale);
                        String lowerCase = str18.toLowerCase(locale);
                        Checks.checkNotNullExpressionValue("toLowerCase(...)", lowerCase);
                        if (!IntParser.startsWith(lowerCase, "fr", false)) {
                            str17 = "Playlist not found";
                        }
                        activity.showToast(str17);
                        return;
                    }
                    JSONObject optJSONObject6 = optJSONObject5.optJSONObject(String.valueOf(optInt));
                    if (optJSONObject6 == null) {
                        return;
                    }
                    JSONArray optJSONArray = optJSONObject6.optJSONArray("mylistS");
                    if (optJSONArray == null) {
                        // A missing array is treated as empty, so the first toggle adds the entry.
                        optJSONArray = new JSONArray();
                    }
                    int length2 = optJSONArray.length();
                    int i6 = 0;
                    // Linear search for the first entry whose series_id equals seriesId exactly,
                    // with no cutting at '.'. i6 ends as that index or -1.
                    while (true) {
                        if (i6 >= length2) {
                            i6 = -1;
                            break;
                        }
                        JSONObject optJSONObject7 = optJSONArray.optJSONObject(i6);
                        if (optJSONObject7 != null && Checks.areEqual(optJSONObject7.optString("series_id"), seriesId)) {
                            break;
                        }
                        i6++;
                    }
                    if (i6 != -1) {
                        // The array is rebuilt without index i6. For example, mylistS [{series_id
                        // 7}, {series_id 9}] with seriesId 9 gives i6 = 1 and a new array holding
                        // only the first entry. Only the first match is dropped.
                        JSONArray jSONArray3 = new JSONArray();
                        int length3 = optJSONArray.length();
                        for (int i7 = 0; i7 < length3; i7++) {
                            if (i7 != i6) {
                                jSONArray3.put(optJSONArray.get(i7));
                            }
                        }
                        optJSONObject6.put("mylistS", jSONArray3);
                        // The file is written here and again after the branches, so the change is
                        // already on disk if a later step throws.
                        FileUtils.writeText(file, jSONObject2.toString(4));
                        // AppConfig.archive is also updated, through removeWhere with a
                        // ListReloadTask built from this series id.
                        CollectionUtilsKt.removeWhere(AppConfig.archive, new ListReloadTask(seriesId, 6));
                        TextView textView15 = activity.txtFavorite;
                        if (textView15 == null) {
                            Checks.throwUninitialized("txtFavorite");
                            throw null;
                        }
                        // -1 is opaque white, the colour used after a removal; -256 below is
                        // opaque yellow, used after an add.
                        textView15.setTextColor(-1);
                        String str19 = "Retiré de ma liste";
                        String str20 = AppConfig.deviceKey;
                        if (StringUtils.isBlank(str20)) {
                            str20 = Locale.getDefault().getLanguage();
                        }
                        Checks.checkNotNull(str20);
                        Locale locale2 = Locale.ROOT;
                        Checks.checkNotNullExpressionValue("ROOT", locale2);
                        String lowerCase2 = str20.toLowerCase(locale2);
                        Checks.checkNotNullExpressionValue("toLowerCase(...)", lowerCase2);
                        if (!IntParser.startsWith(lowerCase2, "fr", false)) {
                            str19 = "Removed from My List";
                        }
                        activity.showToast(str19);
                    } else {
                        // No match was found, so the new entry is appended at the end.
                        optJSONArray.put(jSONObject);
                        optJSONObject6.put("mylistS", optJSONArray);
                        FileUtils.writeText(file, jSONObject2.toString(4));
                        ArrayList arrayList2 = AppConfig.archive;
                        // The archive receives a map copy of the entry, with keys kept in
                        // insertion order and any null value replaced by "".
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        JSONObject jSONObject3 = jSONObject;
                        Iterator<String> keys = jSONObject3.keys();
                        Checks.checkNotNullExpressionValue("keys(...)", keys);
                        while (keys.hasNext()) {
                            String next = keys.next();
                            Object opt = jSONObject3.opt(next);
                            if (opt == null) {
                                opt = "";
                            }
                            linkedHashMap.put(next, opt);
                        }
                        arrayList2.add(linkedHashMap);
                        TextView textView16 = activity.txtFavorite;
                        if (textView16 == null) {
                            Checks.throwUninitialized("txtFavorite");
                            throw null;
                        }
                        textView16.setTextColor(-256);
                        String str21 = "Ajouté à ma liste";
                        String str22 = AppConfig.deviceKey;
                        if (StringUtils.isBlank(str22)) {
                            str22 = Locale.getDefault().getLanguage();
                        }
                        Checks.checkNotNull(str22);
                        Locale locale3 = Locale.ROOT;
                        Checks.checkNotNullExpressionValue("ROOT", locale3);
                        String lowerCase3 = str22.toLowerCase(locale3);
                        Checks.checkNotNullExpressionValue("toLowerCase(...)", lowerCase3);
                        if (!IntParser.startsWith(lowerCase3, "fr", false)) {
                            str21 = "Added to My List";
                        }
                        activity.showToast(str21);
                    }
                    // These puts reattach the same nested objects edited above. The file is then
                    // rewritten with 4-space indentation.
                    optJSONObject5.put(String.valueOf(optInt), optJSONObject6);
                    optJSONObject4.put(AppConfig.serverUrl, optJSONObject5);
                    jSONObject2.put("profiles", optJSONObject4);
                    String jSONObject4 = jSONObject2.toString(4);
                    Checks.checkNotNullExpressionValue("toString(...)", jSONObject4);
                    FileUtils.writeText(file, jSONObject4);
                    // categoryCache for this server is set to the updated profile object before
                    // highlightFavorite is called on the activity.
                    AppConfig.categoryCache.put(AppConfig.serverUrl, optJSONObject5);
                    activity.highlightFavorite();
                    return;
                } catch (Exception e) {
                    Log.e("MYLIST_SERIES", "Erreur add/remove mylistS", e);
                    activity.showToast("Error");
                    return;
                }
        }
    }
}
