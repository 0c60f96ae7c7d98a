/*
 * Keeps an index of channels for each content kind, keyed by id and by group key. The index is
 * built on a background thread, reused while it is fresh, and shared with every caller waiting on
 * it. Title helpers strip tag prefixes, brackets, release words and years so that versions of one
 * title in a group can be matched. Those versions are then labelled by language, resolution and
 * extras, deduplicated and sorted. Other helpers insert focusable TV buttons beside an existing
 * view, show a resume-or-restart dialog and start the movie or series info screen.
 */
package app.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers that index channels by id and group, build TV buttons and open info screens. In
 * loading, pendingCallbacks and cache, slot 0 is movies and slot 1 is series.
 */
public final class QueryBuilder {
    /**
     * True while a slot's index is loading. loadCache sets it under the pendingCallbacks lock, so
     * a request that arrives during a load only queues its callback and never starts a second
     * thread.
     */
    public static final boolean[] loading = new boolean[2];
    /**
     * Callbacks waiting on each slot's index. The array object itself is the lock for both these
     * lists and the loading flags.
     */
    public static final List[] pendingCallbacks = {new ArrayList(), new ArrayList()};
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The HTTP client of the lookups (the app's shared client, taken on first use). */
    public static final kotlin.Lazy httpClient = kotlin.LazyKt.lazy(() -> AppConfig.httpClient);

    /**
     * Last loaded index for each slot, null before the first load. loadCache checks its session
     * key and age before handing it out.
     */
    public static final LazyStore[] cache = new LazyStore[2];
    /**
     * Ranks each label that detectResolution can return, highest resolution first: 4K is 0, FHD 1,
     * HD 2 and the empty label 3.
     */
    public static final Object qualityLabels;

    public static final CachedExecutor lazyCollator;
    public static final RegexPattern languageTagPattern;
    public static final RegexPattern yearPattern;
    public static final RegexPattern tagPrefixPattern;
    public static final RegexPattern bracketPattern;
    public static final RegexPattern qualityPattern;
    public static final RegexPattern yearWordPattern;
    public static final RegexPattern nonAlnumPattern;

    static {
        lazyCollator = new CachedExecutor((kotlin.jvm.functions.Function0<Object>) java.text.Collator::getInstance);
        // Matches a leading tag of 2 to 6 letters between pipes and captures the letters, so " |
        // fr | Dune" yields "fr".
        languageTagPattern = new RegexPattern("^\\s*\\|\\s*([A-Za-z]{2,6})\\s*\\|");
        // Matches any 4-digit number from 1900 to 2099, even inside a longer run of digits.
        yearPattern = new RegexPattern("(19|20)[0-9]{2}");
        // Matches a leading pipe-delimited segment, whatever it holds, plus its spaces, so "|FR|
        // Dune" leaves "Dune".
        tagPrefixPattern = new RegexPattern("^\\s*\\|[^|]*\\|\\s*");
        // Matches one parenthesised or bracketed group. Nesting is not balanced: the first closing
        // bracket ends the match.
        bracketPattern = new RegexPattern("\\([^)]*\\)|\\[[^\\]]*\\]");
        qualityPattern = new RegexPattern("(?i)\\b(4k|uhd|fhd|hd|sd|hdr|hevc|bluray|webrip|vostfr|vost|multi|1080p|720p|2160p|3d)\\b");
        yearWordPattern = new RegexPattern("\\b(19|20)\\d{2}\\b");
        // Lists only lowercase letters, so any uppercase letter still in the text is replaced
        // along with punctuation and spaces.
        nonAlnumPattern = new RegexPattern("[^a-z0-9]+");
        qualityLabels = MapUtils.mapOf(
                new KeyValuePair("4K", 0),
                new KeyValuePair("FHD", 1),
                new KeyValuePair("HD", 2),
                new KeyValuePair("", 3));
    }

    /**
     * Adds a channel to the id index and appends it to the list for its group key. A blank id
     * keeps it out of both indexes, and a blank group key leaves it only in the id map. A repeated
     * id replaces the earlier entry in channelsById, but both channels stay in the group list.
     */
    public static void indexVersion(LinkedHashMap channelsById, HashMap channelsByGroup, Channel3 ch) {
        String id = ch.id;

        if (id.length() == 0) return;

        channelsById.put(id, ch);

        String groupKeyValue = (String) ch.groupKey.getValue();
        if (groupKeyValue.length() > 0) {
            List list = (List) channelsByGroup.get(groupKeyValue);
            if (list == null) {
                list = new ArrayList();
                channelsByGroup.put(groupKeyValue, list);
            }
            list.add(ch);
        }
    }

    /**
     * Builds a hidden, focusable pill holding an icon and a white label, and inserts it just after
     * `after` in the same LinearLayout. If the parent is not a LinearLayout, the button is still
     * returned but left unattached. The caller must make it visible.
     */
    public static LinearLayout createIconTextButton(final HostActivity activity, View after, final ActionCallback onUp, String label, int iconRes, final ActionCallback onClick) {
        Checks.checkNotNullParameter("after", after);

        ViewParent parentView = after.getParent();
        LinearLayout parent = parentView instanceof LinearLayout ? (LinearLayout) parentView : null;

        LinearLayout btn = new LinearLayout(activity);
        btn.setId(View.generateViewId());
        btn.setOrientation(LinearLayout.HORIZONTAL);
        btn.setGravity(17);
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(true);
        btn.setPadding(LocalizedText.toPx(activity, 16), 0, LocalizedText.toPx(activity, 16), 0);
        btn.setBackgroundResource(R.drawable.bg_movie_info_button);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LocalizedText.toPx(activity, 15), LocalizedText.toPx(activity, 15));
        iconParams.rightMargin = LocalizedText.toPx(activity, 6);
        btn.addView(icon, iconParams);

        TextView tv = new TextView(activity);
        tv.setText(label);
        tv.setTextColor(-1);
        tv.setTextSize(2, 13.0f);
        tv.setTypeface(FontLoader.load(activity, R.font.rubik_regular));
        btn.addView(tv);

        ViewGroup.LayoutParams afterParams = after.getLayoutParams();
        // Copies the height of the view it follows so both sit in one row. That height may be a
        // match or wrap constant; 34dp is used only when `after` has no layout params.
        int height = afterParams != null ? afterParams.height : LocalizedText.toPx(activity, 34);

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-2, height);
        btnParams.leftMargin = LocalizedText.toPx(activity, 12);

        if (parent != null) {
            parent.addView(btn, parent.indexOfChild(after) + 1, btnParams);
        }
        // 8 is View.GONE, so the button takes no space until it is shown.
        btn.setVisibility(8);

        btn.setOnFocusChangeListener(new FocusHighlightListener2(btn, tv, icon, 0));
        btn.setOnClickListener(new InvokeClickListener(1, onClick));
        btn.setOnKeyListener(new TvKeyListener(0, parent, btn, onUp, after));

        return btn;
    }

    public static LinearLayout createVersionsButton(HostActivity activity, View after, ActionCallback onUp, ActionCallback onClick) {
        String lang = AppConfig.language;
        if (StringUtils.isBlank(lang)) lang = Locale.getDefault().getLanguage();
        IntParser.startsWith(lang.toLowerCase(Locale.ROOT), "fr", false);

        return createIconTextButton(activity, after, onUp, "Versions", R.drawable.ic_bt_versions, onClick);
    }

    // SerieInfoActivity's name for the versions button.
    public static LinearLayout createTextButton(HostActivity activity, View after, ActionCallback onUp, ActionCallback onClick) {
        return createVersionsButton(activity, after, onUp, onClick);
    }

    /**
     * Inserts an icon-only versions button just before `cc`, sized and spaced like `cc`, and does
     * nothing if the parent is not a LinearLayout. Unlike createIconTextButton, this button stays
     * visible. The "bt_versions" tag lets findViewWithTag locate it later.
     */
    public static void addVersionsIcon(HostActivity activity, View cc, ActionCallback onUp, ActionCallback onClick) {
        Checks.checkNotNullParameter("cc", cc);

        ViewParent parentView = cc.getParent();
        LinearLayout parent = parentView instanceof LinearLayout ? (LinearLayout) parentView : null;
        if (parent == null) return;

        LinearLayout bt = new LinearLayout(activity);
        bt.setId(View.generateViewId());
        bt.setGravity(17);
        bt.setFocusable(true);
        bt.setFocusableInTouchMode(true);
        bt.setBackgroundResource(R.drawable.button_selector);
        bt.setTag("bt_versions");

        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.ic_bt_versions);

        // Converts 22dp to pixels with rounding. At density 2.0 this is 22 * 2 + 0.5 = 44.5,
        // truncated to 44.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (int) (22 * activity.getResources().getDisplayMetrics().density + 0.5f),
                (int) (22 * activity.getResources().getDisplayMetrics().density + 0.5f)
        );
        bt.addView(icon, iconParams);

        ViewGroup.LayoutParams ccParams = cc.getLayoutParams();
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(ccParams.width, ccParams.height);

        if (ccParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mmParams = (ViewGroup.MarginLayoutParams) ccParams;
            btParams.setMargins(mmParams.leftMargin, mmParams.topMargin, mmParams.rightMargin, mmParams.bottomMargin);
        }

        // Inserting at cc's own index puts the button before cc and shifts cc one place to the
        // right.
        parent.addView(bt, parent.indexOfChild(cc), btParams);

        bt.setOnClickListener(new InvokeClickListener(0, onClick));
        bt.setOnKeyListener(new FileKeyListenerPlaceholder(1, onUp));
    }

    /**
     * Positions under 15000 ms skip the dialog and report 0 at once. Otherwise the position is
     * shown as hh:mm:ss: 3725000 ms is 3725 s, which gives 01:02:05. The dialog title is the
     * version label and the subtitle is the display name. ResumeCallback receives startPos and
     * onResult and acts on the choice.
     */
    public static void showResumeDialog(Activity activity, Channel3 v, long startPos, Action onResult) {
        Checks.checkNotNullParameter("v", v);

        if (startPos < 15000) {
            onResult.invoke(0L);
            return;
        }

        String prefix = LocalizedText.localize("Continuer à", "Continue at");
        long totalSeconds = startPos / 1000;
        if (totalSeconds < 0) totalSeconds = 0;

        Object[] timeArgs = new Object[]{
                Long.valueOf(totalSeconds / 3600),
                Long.valueOf((totalSeconds % 3600) / 60),
                Long.valueOf(totalSeconds % 60)
        };
        Locale us = Locale.US;
        String formattedTime = String.format(us, "%02d:%02d:%02d", Arrays.copyOf(timeArgs, timeArgs.length));
        String resumeString = prefix + " " + formattedTime;

        TextTriple[] options = {
                new TextTriple("▶", resumeString, ""),
                new TextTriple("↺", LocalizedText.localize("Depuis le début", "Start over"), "")
        };
        List<TextTriple> optionList = ArrayUtils.asList(options);

        OptionDialogs.showOptionsDialog(activity, buildVersionLabel(v), normalizeSeparators(v.name), optionList, 0, new ResumeCallback(startPos, onResult));
    }

    /**
     * Maps each normalised category_id to the title detected from its category_name, reading
     * AppConfig.groups for movies and AppConfig.series otherwise. Categories whose title comes out
     * empty are skipped. Any exception ends the scan, and the entries gathered so far are
     * returned.
     */
    public static HashMap buildCategoryNames(boolean isMovies) {
        HashMap result = new HashMap();
        try {
            List categories = CollectionUtils.toList(isMovies ? AppConfig.groups : AppConfig.series);
            for (Object obj : categories) {
                Map cat = (Map) obj;
                HashMap aliases = HtmlUtil.languageAliases;
                Object rawName = cat.get("category_name");
                String name = (String) HtmlUtil.detectLanguage(rawName != null ? rawName.toString() : null).title;
                if (name.length() > 0) {
                    // normalizeId makes ids such as 12 and "12.0" share one key.
                    result.put(normalizeId(cat.get("category_id")), name);
                }
            }
        } catch (Throwable e) {
            // Ignore
        }
        return result;
    }

    /**
     * Requests the series index when isSeries is true and the movie index otherwise. An
     * ActionDispatcher then receives id, title and onResult once the index is ready, or
     * immediately when a fresh one is cached.
     */
    public static void loadAndShow(Activity activity, boolean isSeries, String id, String title, Action onResult) {
        Checks.checkNotNullParameter("a", activity);
        Checks.checkNotNullParameter("subtitle", title);
        loadCache(isSeries, new ActionDispatcher(activity, id, title, onResult, 1));
    }

    /**
     * Reduces a name to a bare key for comparing titles. The steps run in order: the tag, bracket
     * groups, release words and years are removed, normalizeForSearch is applied, then each run
     * outside a-z0-9 becomes one space and the result is trimmed. Before normalizeForSearch, "|FR|
     * Dune [MULTI] 2021 4K" is already just "Dune" plus spaces.
     */
    public static String normalizeTitle(String name) {
        Checks.checkNotNullParameter("name", name);
        String s = tagPrefixPattern.removeLeading(name);
        s = bracketPattern.replace(s, " ");
        s = qualityPattern.replace(s, " ");
        s = yearWordPattern.replace(s, " ");
        s = TitleCleaner.normalizeForSearch(s);
        return StringUtils.trim(nonAlnumPattern.replace(s, " ")).toString();
    }

    /**
     * Drops the leading tag and turns each remaining pipe and its spaces into " · ", so "|FR| Dune
     * | 4K" becomes "Dune · 4K".
     */
    public static String normalizeSeparators(String name) {
        Checks.checkNotNullParameter("name", name);
        String s = tagPrefixPattern.removeLeading(name);
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("\\s*\\|\\s*");
        Checks.checkNotNullExpressionValue("compile(...)", p);
        String res = p.matcher(s).replaceAll(" · ");
        Checks.checkNotNullExpressionValue("replaceAll(...)", res);
        return StringUtils.trim(res).toString();
    }

    /**
     * A fresh cache entry is passed to onLoaded right away, on the calling thread. Otherwise the
     * callback is queued, and only the caller that finds the slot idle sets loading and starts a
     * CacheLoadTask thread. The flag check and set share one synchronized block, so two callers
     * cannot both start a load.
     */
    public static void loadCache(boolean isSeries, Action onLoaded) {
        Encoder itemCache = cache[isSeries ? 1 : 0];
        // Reuse the cached index for up to 30 minutes within the same session
        if (itemCache != null && Checks.areEqual(itemCache.sessionKey, AppConfig.sessionId) && System.currentTimeMillis() - itemCache.timestamp < 1800000L) {
            onLoaded.invoke(itemCache);
            return;
        }

        synchronized (pendingCallbacks) {
            pendingCallbacks[isSeries ? 1 : 0].add(onLoaded);
            if (loading[isSeries ? 1 : 0]) return;
            loading[isSeries ? 1 : 0] = true;
        }

        new Thread(new CacheLoadTask(isSeries ? 1 : 0, isSeries)).start();
    }

    /**
     * Returns the uppercased letters of a leading pipe tag, so "|fr| Dune" gives "FR". Without
     * such a tag it returns "".
     */
    public static String extractLanguageTag(String name) {
        Checks.checkNotNullParameter("name", name);
        MatchResult match = RegexPattern.find(languageTagPattern, name);
        if (match != null) {
            String first = (String) ((MatchGroups) match.groups()).get(1);
            if (first != null) {
                String upper = first.toUpperCase(Locale.ROOT);
                Checks.checkNotNullExpressionValue("toUpperCase(...)", upper);
                return upper;
            }
        }
        return "";
    }

    /**
     * Null, blank or the text "null" become "". A trailing ".0" is dropped by cutting at the first
     * dot, so 42.0 gives "42", while "7" and "1.5" stay as they are.
     */
    public static String normalizeId(Object raw) {
        String v = raw != null ? StringUtils.trim(raw.toString()).toString() : null;
        if (v == null) v = "";
        return (v.length() == 0 || v.equals("null")) ? "" : (IntParser.endsWith(v, ".0", false) ? StringUtils.substringBefore(v, ".") : v);
    }

    /**
     * With finishCurrent, the new screen also receives the current intent's backdrop, logo, plot,
     * release, duration, genre and trailer id, each empty when absent. The current activity is
     * finished after the start call.
     */
    public static void openMovieInfo(Activity activity, Channel3 v, boolean finishCurrent) {
        Checks.checkNotNullParameter("v", v);

        Intent intent = new Intent(activity, MovieInfoActivity.class);
        intent.putExtra("stream_id", v.id);
        intent.putExtra("tmdb_id", v.tmdbId);
        intent.putExtra("extension", v.extension);
        intent.putExtra("movie_name", v.name);
        intent.putExtra("movie_poster", v.poster);

        if (finishCurrent) {
            String backdrop = activity.getIntent().getStringExtra("movie_backdrop");
            intent.putExtra("movie_backdrop", backdrop != null ? backdrop : "");
            String logo = activity.getIntent().getStringExtra("movie_logo");
            intent.putExtra("movie_logo", logo != null ? logo : "");
            String plot = activity.getIntent().getStringExtra("movie_plot");
            intent.putExtra("movie_plot", plot != null ? plot : "");
            String release = activity.getIntent().getStringExtra("movie_release");
            intent.putExtra("movie_release", release != null ? release : "");
            String duration = activity.getIntent().getStringExtra("movie_duration");
            intent.putExtra("movie_duration", duration != null ? duration : "");
            String genre = activity.getIntent().getStringExtra("movie_genre");
            intent.putExtra("movie_genre", genre != null ? genre : "");
            String trailer = activity.getIntent().getStringExtra("youtube_trailer_id");
            intent.putExtra("youtube_trailer_id", trailer != null ? trailer : "");
        }

        activity.startActivity(intent);
        if (finishCurrent) activity.finish();
    }

    /**
     * With finishCurrent, all extras of the current intent are copied and the current activity is
     * finished; otherwise the poster stands in as the backdrop. The puts after putExtras must stay
     * after it so that v's id, tmdb id, name and poster override the copied values.
     */
    public static void openSerieInfo(Activity activity, Channel3 v, boolean finishCurrent) {
        Checks.checkNotNullParameter("v", v);

        String poster = v.poster;
        Intent intent = new Intent(activity, SerieInfoActivity.class);

        if (finishCurrent) {
            intent.putExtras(activity.getIntent());
        } else {
            intent.putExtra("series_backdrop", poster);
        }

        intent.putExtra("series_id", v.id);
        intent.putExtra("tmdb_id", v.tmdbId);
        intent.putExtra("series_name", v.name);
        intent.putExtra("series_poster", poster);

        activity.startActivity(intent);
        if (finishCurrent) activity.finish();
    }

    /**
     * Checks from the highest resolution down, so a name with both "4K" and "HD" is 4K. Word
     * boundaries keep "hd" from matching inside "FHD" or "UHD".
     */
    public static String detectResolution(String name) {
        Checks.checkNotNullParameter("name", name);

        if (java.util.regex.Pattern.compile("(?i)\\b(4k|uhd|2160p?)\\b").matcher(name).find()) return "4K";
        if (java.util.regex.Pattern.compile("(?i)\\b(fhd|full ?hd|1080p?)\\b").matcher(name).find()) return "FHD";
        return java.util.regex.Pattern.compile("(?i)\\b(hd|720p?)\\b").matcher(name).find() ? "HD" : "";
    }

    /**
     * Takes the language from knownTitle, else from the leading tag, else "?". It then adds the
     * resolution if there is one, then VOST, MULTI and 3D, and joins the parts with " · ". An
     * empty knownTitle and the name "|fr| Dune 1080p MULTI" give "FR · FHD · MULTI".
     */
    public static String buildVersionLabel(Channel3 v) {
        Checks.checkNotNullParameter("v", v);

        String name = v.name;
        String known = v.knownTitle;

        Checks.checkNotNullParameter("name", name);
        Checks.checkNotNullParameter("known", known);

        if (known.length() == 0) {
            known = extractLanguageTag(name);
        }
        if (known.length() == 0) {
            known = "?";
        }

        ArrayList parts = new ArrayList(Arrays.asList(new String[]{known}));

        String res = detectResolution(name);
        if (res.length() > 0) {
            parts.add(res);
        }

        ArrayList extras = new ArrayList();
        if (java.util.regex.Pattern.compile("(?i)\\bvost(fr)?\\b").matcher(name).find()) {
            extras.add("VOST");
        }
        if (java.util.regex.Pattern.compile("(?i)\\bmulti\\b").matcher(name).find()) {
            extras.add("MULTI");
        }
        if (java.util.regex.Pattern.compile("(?i)\\b3d\\b").matcher(name).find()) {
            extras.add("3D");
        }

        parts.addAll(extras);
        return CollectionUtils.joinToString(parts, " · ", null, null, null, 62);
    }

    /**
     * Returns the item first, then other channels from its group unless one normalised title only
     * extends the other. With the base title "dune", "dune part two" is skipped, while "dune" and
     * even "arrival" are kept. A null index or an unknown id yields an empty list, and an
     * ungrouped item yields only itself.
     */
    public static List findRelatedVersions(Encoder c, String id) {
        if (c == null) return EmptyList.INSTANCE;

        Channel3 item = (Channel3) c.channelsById.get(normalizeId(id));
        if (item == null) return EmptyList.INSTANCE;

        CachedExecutor groupCollator = item.groupKey;
        ArrayList related = new ArrayList(Arrays.asList(new Channel3[]{item}));

        if (((String) groupCollator.getValue()).length() > 0) {
            String baseTitle = normalizeTitle(item.name);

            List groupList = (List) c.channelsByGroup.get((String) groupCollator.getValue());
            if (groupList != null) {
                Iterator iter = groupList.iterator();
                while (iter.hasNext()) {
                    Channel3 cand = (Channel3) iter.next();
                    // The item is already at the head of the list, so it is not added twice.
                    if (cand.id.equals(item.id)) continue;

                    String candTitle = normalizeTitle(cand.name);

                    // Skip titles where one only extends the other
                    if (!Checks.areEqual(candTitle, baseTitle) && (IntParser.startsWith(candTitle, baseTitle + " ", false) || IntParser.startsWith(baseTitle, candTitle + " ", false))) {
                        continue;
                    }
                    related.add(cand);
                }
            }
        }

        String itemKnown = item.knownTitle;
        HashSet seen = new HashSet();
        ArrayList deduped = new ArrayList();

        Iterator relIter = related.iterator();
        while (relIter.hasNext()) {
            Channel3 r = (Channel3) relIter.next();
            // Versions with the same label and display name count as one. The first one seen wins,
            // so the item outlives its duplicates.
            if (seen.add(buildVersionLabel(r) + "|" + normalizeSeparators(r.name))) {
                deduped.add(r);
            }
        }

        // Versions that share the item's knownTitle sort first; two further keys break ties.
        Comparator comparator = ImageLoader2.compareBy(
                v -> ((Channel3) v).knownTitle.equals(itemKnown) ? 0 : 1,
                new PrefHandler(27)::invoke,
                new PrefHandler(28)::invoke
        );

        return CollectionUtils.sortedWith(deduped, comparator);
    }
}
