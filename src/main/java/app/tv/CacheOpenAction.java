/*
 * Runs one of several small actions chosen by kind, each taking its argument from payload. The
 * actions cover: starting category selection, hiding a live category in the saved profile file, a
 * confirmation label, grouping channels by normalised title, building a lookup key for a channel,
 * closing or posting work to activities, and reading a preview extra. Most of them work on static
 * state in LiveCategoryOrder and AppConfig and return UnitValue.INSTANCE. Kinds 2 and 5 return a
 * String, kind 4 a Map, and the default kind a Boolean. payload must have the type its kind
 * expects, or the cast throws ClassCastException.
 */
package app.tv;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.MainActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.Settings2;
import com.bridatia.tv.myandroidtv.WelcomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

// One callback type for several actions; kind selects the action, payload is its argument.
public final class CacheOpenAction implements Callback, ActionCallback {
    public final int kind;
    public final Object payload;

    public CacheOpenAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        // str doubles as the empty-string result for kinds 2 and 5 when no other value is chosen.
        String str = "";
        String group = null;
        UnitValue unit = UnitValue.INSTANCE;
        Object payload = this.payload;
        switch (n) {
            case 0:
                {
                    String categoryId = (String) payload;
                    kotlin.jvm.functions.Function0 categorySource = LiveCategoryOrder.categorySource;
                    // Nothing happens unless a category source is registered and returns a
                    // non-null list.
                    if (categorySource != null) {
                        List list = (List) categorySource.invoke();
                        if (list != null) {
                            // Selection starts with reorderMode false; the list snapshot, hint,
                            // dimming and scroll all refer to the chosen category.
                            LiveCategoryOrder.selectedKey = categoryId;
                            LiveCategoryOrder.reorderMode = false;
                            LiveCategoryOrder.currentOrder = ListUtils.copyOf(list);
                            TextView hintView = LiveCategoryOrder.hintView;
                            if (hintView != null) {
                                LiveCategoryOrder.setHintText(hintView, true);
                                hintView.setVisibility(0);
                                LiveCategoryOrder.alignOverlay();
                            }
                            LiveCategoryOrder.refreshDimming();
                            LiveCategoryOrder.scrollToCategory(0, categoryId);
                        }
                    }
                    return unit;
                }
            case 1:
                {
                    // payload is the category's field map; its entries are written as they are
                    // into the hidden-category record.
                    Map value3 = (Map) payload;
                    LiveActivity activity = LiveCategoryOrder.activity;
                    if (activity != null) {
                        String categoryId = LiveCategoryOrder.categoryIdOf(value3);
                        try {
                            // Read or parse failures jump to the catch below, which shows a "could
                            // not hide" toast and skips the pin and list updates.
                            File shopFile = new File(activity.getFilesDir(), "profiles/data.json");
                            JSONObject jSONObject = new JSONObject(FileUtils.readText(shopFile));
                            JSONObject optJSONObject = jSONObject.optJSONObject("profiles");
                            // The path profiles, then AppConfig.serverUrl, then
                            // AppConfig.sessionId, must already exist; a missing level returns
                            // silently without writing the file or touching pins.
                            if (optJSONObject == null) {
                                return unit;
                            }
                            JSONObject optJSONObject2 = optJSONObject.optJSONObject(AppConfig.serverUrl);
                            if (optJSONObject2 == null) {
                                return unit;
                            }
                            JSONObject optJSONObject3 = optJSONObject2.optJSONObject(AppConfig.sessionId);
                            if (optJSONObject3 == null) {
                                return unit;
                            }
                            JSONArray jSONArray = optJSONObject3.optJSONArray("hiddenLiveCategories");
                            // When the array is absent, it is created and attached so that the
                            // first hide for a profile can be recorded.
                            if (jSONArray == null) {
                                jSONArray = new JSONArray();
                                optJSONObject3.put("hiddenLiveCategories", jSONArray);
                            }
                            int length2 = jSONArray.length();
                            boolean z4 = false;
                            // Every entry is scanned for a matching category_id; a category
                            // already present is not added twice, but the file is still rewritten.
                            for (int i3 = 0; i3 < length2; i3++) {
                                JSONObject item = jSONArray.optJSONObject(i3);
                                if (NullChecks.areEqual(item != null ? item.optString("category_id") : null, categoryId)) {
                                    z4 = true;
                                }
                            }
                            if (!z4) {
                                JSONObject value6 = new JSONObject();
                                for (Map.Entry next : (Set<Map.Entry>) value3.entrySet()) {
                                    value6.put((String) next.getKey(), next.getValue());
                                }
                                jSONArray.put(value6);
                            }
                            String jSONObject2 = jSONObject.toString();
                            NullChecks.checkNotNullExpressionValue("toString(...)", jSONObject2);
                            FileUtils.writeText(shopFile, jSONObject2);
                        } catch (Exception e) {
                            // The toast language is AppConfig.language, or the device default when
                            // it is blank; it is lower-cased with Locale.ROOT and any value
                            // starting with "fr" (such as "fr-ca") selects French.
                            String language = AppConfig.language;
                            if (StringUtils.isBlank(language)) {
                                language = Locale.getDefault().getLanguage();
                            }
                            NullChecks.checkNotNull(language);
                            Locale locale = Locale.ROOT;
                            String message = StringOps.startsWith(
                                    CaseUtils.toLowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false)
                                    ? "Impossible de masquer la cat\u00e9gorie" : "Could not hide the category";
                            LiveActivity current = LiveCategoryOrder.activity;
                            if (current != null) {
                                Toast.makeText(current, message, 0).show();
                            }
                            return unit;
                        }
                        // The hidden id is removed from the pinned list, which is saved back under
                        // the same key; other pins keep their order.
                        String key = LiveCategoryOrder.pinKey();
                        ArrayList readCategoryList = LiveCategoryOrder.readCategoryList(activity, LiveCategoryOrder.pinKey());
                        ArrayList arrayList = new ArrayList<>();
                        int size = readCategoryList.size();
                        int i4 = 0;
                        while (i4 < size) {
                            Object next = readCategoryList.get(i4);
                            i4++;
                            if (!NullChecks.areEqual((String) next, categoryId)) {
                                arrayList.add(next);
                            }
                        }
                        LiveCategoryOrder.saveCategoryList(activity, key, arrayList);
                        kotlin.jvm.functions.Function0 categorySource = LiveCategoryOrder.categorySource;
                        if (categorySource != null) {
                            List list2 = (List) categorySource.invoke();
                            if (list2 != null) {
                                // i5 ends as the index of the hidden category in the source list,
                                // or -1 when it is not there.
                                Iterator iterator2 = list2.iterator();
                                int i5 = 0;
                                while (true) {
                                    if (!iterator2.hasNext()) {
                                        i5 = -1;
                                        break;
                                    }
                                    if (LiveCategoryOrder.categoryIdOf(iterator2.next()).equals(categoryId)) {
                                        break;
                                    }
                                    i5++;
                                }
                                // Prefer the following category, else fall back to the previous one.
                                Object nextId = ListUtils.getOrNull(i5 + 1, list2);
                                // Example with [A, B, C], hiding B: i5 is 1 and C is tried first;
                                // if C fails isNumericId, i5 drops to 0 and A is taken. A missing
                                // next element also falls back to the previous one, and that
                                // fallback is not checked with isNumericId.
                                if (nextId != null) {
                                    if (!LiveCategoryOrder.isNumericId(nextId)) {
                                        nextId = null;
                                    }
                                    if (nextId == null) {
                                        i5--;
                                        nextId = ListUtils.getOrNull(i5, list2);
                                    }
                                } else {
                                    i5--;
                                    nextId = ListUtils.getOrNull(i5, list2);
                                }
                                // The category is also removed from the global
                                // AppConfig.categoryList, which is replaced by a new list.
                                Iterable iterable = AppConfig.categoryList;
                                ArrayList arrayList2 = new ArrayList<>();
                                for (Object next2 : iterable) {
                                    if (!LiveCategoryOrder.categoryIdOf(next2).equals(categoryId)) {
                                        arrayList2.add(next2);
                                    }
                                }
                                AppConfig.categoryList = ListUtils.toList(arrayList2);
                                kotlin.jvm.functions.Function1 orderListener = LiveCategoryOrder.orderListener;
                                if (orderListener != null) {
                                    // The listener receives a filtered copy; the list returned by
                                    // the category source is not modified here.
                                    ArrayList arrayList3 = new ArrayList<>();
                                    for (Object next3 : list2) {
                                        if (!LiveCategoryOrder.categoryIdOf(next3).equals(categoryId)) {
                                            arrayList3.add(next3);
                                        }
                                    }
                                    orderListener.invoke(arrayList3);
                                }
                                // Scrolling happens only when a neighbouring category was found;
                                // otherwise the view stays where it is.
                                if (nextId != null) {
                                    LiveCategoryOrder.scrollToCategory(0, LiveCategoryOrder.categoryIdOf(nextId));
                                }
                                String language2 = AppConfig.language;
                                if (StringUtils.isBlank(language2)) {
                                    language2 = Locale.getDefault().getLanguage();
                                }
                                NullChecks.checkNotNull(language2);
                                Locale locale = Locale.ROOT;
                                String message = StringOps.startsWith(
                                        CaseUtils.toLowerCase(locale, "ROOT", language2, locale, "toLowerCase(...)"), "fr", false)
                                        ? "Cat\u00e9gorie masqu\u00e9e (Param\u00e8tres > G\u00e9rer les cat\u00e9gories pour la r\u00e9afficher)"
                                        : "Category hidden (Settings > Manage categories to show it again)";
                                LiveActivity current = LiveCategoryOrder.activity;
                                if (current != null) {
                                    Toast.makeText(current, message, 0).show();
                                }
                                return unit;
                            }
                        }
                    }
                    return unit;
                }
            case 2:
                {
                    CacheState cat3Tab = (CacheState) payload;
                    // Within 5000 ms of lastRefreshMs, the label becomes a confirmation prompt.
                    // Example: a refresh 3000 ms ago gives "Confirm?" (or "Confirmer ?" in
                    // French); a refresh 6000 ms ago gives the empty string.
                    if (System.currentTimeMillis() - cat3Tab.lastRefreshMs < 5000L) {
                        String language3 = AppConfig.language;
                        if (StringUtils.isBlank(language3)) {
                            language3 = Locale.getDefault().getLanguage();
                        }
                        NullChecks.checkNotNull(language3);
                        Locale locale = Locale.ROOT;
                        if (StringOps.startsWith(
                                CaseUtils.toLowerCase(locale, "ROOT", language3, locale, "toLowerCase(...)"), "fr", false)) {
                            str = "Confirmer ?";
                        } else {
                            str = "Confirm?";
                        }
                    }
                    return str;
                }
            case 3:
                {
                    ((kotlin.jvm.functions.Function1) payload).invoke(Boolean.FALSE);
                    return unit;
                }
            case 4:
                {
                    LazyStore store = (LazyStore) payload;
                    // Channels from store.ordered are grouped by normalised name; names that
                    // normalise to an empty string are skipped, and each list keeps the iteration
                    // order of the values.
                    HashMap map = new HashMap<>();
                    Iterable values = store.ordered.values();
                    NullChecks.checkNotNullExpressionValue("<get-values>(...)", values);
                    for (Channel3 next : (Iterable<Channel3>) values) {
                        String normalizeTitle = QueryBuilder.normalizeTitle(next.name);
                        if (normalizeTitle.length() > 0) {
                            Object list = map.get(normalizeTitle);
                            if (list == null) {
                                list = new ArrayList<>();
                                map.put(normalizeTitle, list);
                            }
                            ((List) list).add(next);
                        }
                    }
                    return map;
                }
            case 5:
                {
                    Channel3 epg2 = (Channel3) payload;
                    String epgId = epg2.tmdbId;
                    String name = epg2.name;
                    // A tmdbId that is non-empty and not "0" is used directly as the key.
                    if (epgId.length() > 0 && !epgId.equals("0")) {
                        str = epgId;
                    } else {
                        String normalizeTitle2 = QueryBuilder.normalizeTitle(name);
                        // Titles that normalise to fewer than two characters give the empty key.
                        if (normalizeTitle2.length() >= 2) {
                            String suffix = ""; // Channel3 carries no year: the year comes from the name
                            if (suffix.length() == 0) {
                                // With no year match, str is still empty here, so the key ends in
                                // "#". With a match M, the key becomes "t:" plus the normalised
                                // title, plus "#M".
                                RegexMatch find = RegexUtils.find(QueryBuilder.yearPattern, name);
                                if (find != null) {
                                    group = find.matcher.group();
                                    NullChecks.checkNotNullExpressionValue("group(...)", group);
                                }
                                if (group != null) {
                                    str = group;
                                }
                                suffix = str;
                            }
                            str = "t:" + normalizeTitle2 + "#" + suffix;
                        }
                    }
                    return str;
                }
            case 6:
                {
                    ((kotlin.jvm.functions.Function0) payload).invoke();
                    return unit;
                }
            case 7:
                {
                    MainActivity activity = (MainActivity) payload;
                    View loadingLayout = activity.findViewById(R.id.loading_layout);
                    if (loadingLayout != null) {
                        // 8 is View.GONE, so both views are removed from the layout before the
                        // activity closes.
                        loadingLayout.setVisibility(8);
                    }
                    View videoLauncher = activity.findViewById(R.id.video_launcher);
                    if (videoLauncher != null) {
                        videoLauncher.setVisibility(8);
                    }
                    // finishAffinity closes the other activities in this task as well as this one;
                    // finish follows on the same activity.
                    activity.finishAffinity();
                    activity.finish();
                    return unit;
                }
            case 8:
                {
                    MenuActivity activity = (MenuActivity) payload;
                    // The action is handed to the UI thread because this callback may be invoked
                    // from another thread.
                    activity.runOnUiThread(new ActionTask(8, activity));
                    return unit;
                }
            case 9:
                {
                    Activity activity = (NotificationsActivity) payload;
                    activity.runOnUiThread(new DispatchRunnable(27, activity));
                    return unit;
                }
            case 10:
                {
                    throw new IllegalStateException("CacheOpenAction kind " + n + ": a library's lambda, not carried over");
                }
            case 11:
                throw new IllegalStateException("CacheOpenAction kind " + n + ": a library's lambda, not carried over");
            case 12:
                {
                    throw new IllegalStateException("CacheOpenAction kind " + n + ": a library's lambda, not carried over");
                }
            case 13:
                {
                    Settings2 settings = (Settings2) payload;
                    View view = settings.rvSettings;
                    if (view == null) {
                        // rvSettings must be initialised before this action runs; otherwise an
                        // uninitialised-property exception is thrown.
                        NullChecks.throwUninitializedPropertyAccessException("rvSettings");
                        throw null;
                    }
                    // Posting to the view runs the task on the UI thread after the view's queued
                    // work.
                    view.post(new DelayedAction2(settings, 5));
                    return unit;
                }
            default:
                {
                    Activity activity = (WelcomeActivity) payload;
                    // Returns false when the intent has no "bt_preview" extra.
                    return activity.getIntent().getBooleanExtra("bt_preview", false);
                }
        }
    }
}
