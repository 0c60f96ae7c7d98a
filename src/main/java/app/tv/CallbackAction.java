/*
 * Implements one Callback2 whose invoke does one of five jobs chosen by kind, and reads its three
 * untyped args according to that kind. Kind 0 moves a keyed selection to its next entry. Kinds 1
 * and 2 handle a subtitle track list and a subtitle file for a SubtitleOverlay, and drop any reply
 * whose key no longer matches the overlay's requestKey. Kind 3 turns a list position into a
 * channel change, and any other kind builds a list of related channels from an Encoder. Kind 2
 * stores the chosen language as "on:<lang>" in the bt_subs preferences, and kind 1 reads it back
 * to reopen the same track for the same series.
 */
package app.tv;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;

public final class CallbackAction implements Callback2 {
    /**
     * Selects the branch of invoke. Kinds 3 and 4 have their own constructors, and every value
     * other than 0 to 3 runs the default branch.
     */
    public final int kind;
    /**
     * Its meaning depends on kind: the onSelect callback for 0, the SubtitleOverlay for 1 and 2,
     * the channel callback for 3, and the result callback otherwise.
     */
    public final Object arg0;
    /**
     * Holds the entry list for kinds 0 and 3, the request key for 1 and 2, and the channel id for
     * the default branch.
     */
    public final Object arg1;
    /**
     * Holds the current-value supplier for 0, the preferred languages for 1, the TrackOption for
     * 2, the current channel id for 3, and the list of title/label pairs otherwise.
     */
    public final Object arg2;

    /**
     * Parameters arrive as arg1, arg0, arg2, kind, which is not field order, so callers must pass
     * the arg1 value first.
     */
    public CallbackAction(Object arg1, Object arg0, Object arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg0 = arg0;
        this.arg2 = arg2;
    }

    // kind 3
    public CallbackAction(List list, String str, Callback2 callback) {
        // Puts the channel list in arg1, the current id in arg2 and the callback in arg0, to match
        // the casts in case 3.
        this.kind = 3;
        this.arg1 = list;
        this.arg2 = str;
        this.arg0 = callback;
    }

    // kind 4
    public CallbackAction(Callback2 callback, String str, List list) {
        // Puts the result callback in arg0, the channel id in arg1 and the title/label pairs in
        // arg2, as the default branch reads them.
        this.kind = 4;
        this.arg0 = callback;
        this.arg1 = str;
        this.arg2 = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                List list = (List) this.arg1;
                Callback2 onSelect = (Callback2) this.arg0;
                Callback currentValue = (Callback) this.arg2;
                Callback refresh = (Callback) obj;
                Intrinsics.checkNotNullParameter(refresh, "refresh");
                // Searches linearly for the entry whose key equals currentValue, and calls
                // currentValue again for each element. When nothing matches, i ends as -1.
                Iterator it = list.iterator();
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(((KeyValuePair) it.next()).first, currentValue.invoke())) {
                        break;
                    }
                    i++;
                }
                // Wraps around to the start: with three entries, index 2 goes to 0, and a missing
                // current value (-1) picks index 0. The list must be non-empty, because the modulo
                // divides by its size.
                onSelect.invoke(((KeyValuePair) list.get((i + 1) % list.size())).first);
                // refresh is called only after onSelect has received the new key.
                refresh.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                String key = (String) this.arg1;
                SubtitleOverlay overlay = (SubtitleOverlay) this.arg0;
                BaseActivity activity = overlay.activity;
                String preferredLangs = (String) this.arg2;
                String response = (String) obj;
                // A null reply, or one whose key differs from the overlay's current requestKey, is
                // ignored, so a late reply to an older request cannot replace newer tracks.
                if (response != null && Intrinsics.areEqual(key, overlay.requestKey)) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // The LinkedHashMap keeps JSON order and only the first file seen for each
                        // lowercased language. Entries with an empty "l" or "f" are skipped.
                        // Example: [{l:EN,f:a},{l:en,f:b}] yields only en -> a.
                        LinkedHashMap tracksByLang = new LinkedHashMap();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject trackJson = jsonArray.optJSONObject(i);
                            if (trackJson != null) {
                                String lang = trackJson.optString("l");
                                Intrinsics.checkNotNullExpressionValue(lang, "optString(...)");
                                String lowerCase = lang.toLowerCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                                String file = trackJson.optString("f");
                                if (lowerCase.length() > 0) {
                                    Intrinsics.checkNotNull(file);
                                    if (file.length() > 0 && !tracksByLang.containsKey(lowerCase)) {
                                        tracksByLang.put(lowerCase, new TrackOption(lowerCase, file));
                                    }
                                }
                            }
                        }
                        // Preferred languages come from the comma-separated string, and
                        // SortComparator decides the resulting order of tracks.
                        List preferred = StringUtils.split(preferredLangs, new String[]{","}, 6);
                        Collection<?> values = tracksByLang.values();
                        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                        overlay.tracks = ListUtils.sortedWith(values, new SortComparator(2, preferred));
                        String saved = "";
                        // A saved choice is reused only for series, and only when the stored scope
                        // equals "s:" plus series_id up to its first dot; for example, series_id
                        // 1234.5 gives s:1234.
                        if (overlay.isSeries) {
                            String scope = activity.getSharedPreferences("bt_subs", 0).getString("scope", "");
                            String seriesId = activity.getIntent().getStringExtra("series_id");
                            if (seriesId == null) seriesId = "";
                            if (Intrinsics.areEqual(scope, "s:".concat(StringUtils.substringBefore(seriesId, ".")))) {
                                String pref = activity.getSharedPreferences("bt_subs", 0).getString("pref", "");
                                if (pref != null) {
                                    saved = pref;
                                }
                            }
                        }
                        // A saved value such as "on:en" selects the first track whose language is
                        // exactly "en" and fetches it. No match, or any other prefix, leaves no
                        // track loaded.
                        if (StringOps.startsWith(saved, "on:", false)) {
                            Iterator it = overlay.tracks.iterator();
                            TrackOption trackOption = null;
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                TrackOption next = (TrackOption) it.next();
                                if (next.language.equals(saved.substring(3))) {
                                    trackOption = next;
                                    break;
                                }
                            }
                            if (trackOption != null) {
                                overlay.fetchTrack(trackOption);
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                String key = (String) this.arg1;
                SubtitleOverlay overlay = (SubtitleOverlay) this.arg0;
                BaseActivity activity = overlay.activity;
                TrackOption trackOption = (TrackOption) this.arg2;
                String language = trackOption.language;
                String content = (String) obj;
                // Applies the same staleness check as kind 1, but null content still goes ahead
                // and is treated as an empty cue list.
                if (Intrinsics.areEqual(key, overlay.requestKey)) {
                    List cues;
                    if (content != null) {
                        ArrayList parsed = new ArrayList();
                        // Carriage returns are removed first, so CRLF files split into the same
                        // lines as LF files.
                        List<String> lines = StringUtils.split(
                                StringOps.replace(content, "\r", ""), new String[]{"\n"}, 6);
                        int i = 0;
                        while (i < lines.size()) {
                            // A line matching timeRegex starts a cue, and its capture groups 1 and
                            // 2 are the start and end times. Lines that do not match are skipped
                            // one at a time.
                            MatchResult timeMatch = RegexPattern.find(overlay.timeRegex, lines.get(i));
                            if (timeMatch == null) {
                                i++;
                                continue;
                            }
                            StringBuilder sb = new StringBuilder();
                            i++;
                            // Cue text runs until the next blank line or the end of input. Each
                            // line is cleaned with tagRegex, trimmed and joined with newlines. The
                            // outer loop then skips the blank line that stopped this loop, since
                            // it does not match timeRegex.
                            while (i < lines.size() && !StringUtils.isBlank(lines.get(i))) {
                                if (sb.length() > 0) {
                                    sb.append('\n');
                                }
                                sb.append(
                                        StringUtils.trim(overlay.tagRegex.d(lines.get(i), "")).toString());
                                i++;
                            }
                            String joined = sb.toString();
                            Intrinsics.checkNotNullExpressionValue(joined, "toString(...)");
                            String text = StringUtils.trim(joined).toString();
                            // A cue whose text is empty after cleaning is dropped, timing
                            // included.
                            if (text.length() > 0) {
                                parsed.add(
                                        new SubtitleCue(SubtitleOverlay.parseTimestamp(
                                                        (String) ((GroupList) timeMatch.groups()).get(1)),
                                                SubtitleOverlay.parseTimestamp(
                                                        (String) ((GroupList) timeMatch.groups()).get(2)),
                                                text));
                            }
                        }
                        // Cues are sorted with EpgStartComparator before they are stored.
                        cues = ListUtils.sortedWith(parsed, new EpgStartComparator(5));
                    } else {
                        cues = CollectionsKt.emptyList();
                    }
                    // With no cues, the overlay's current cues and language stay as they were and
                    // only a short toast appears. The French text is used when the UI language
                    // starts with fr, falling back to the device language if AppConfig.language is
                    // blank.
                    if (cues.isEmpty()) {
                        String uiLanguage = AppConfig.language;
                        if (StringUtils.isBlank(uiLanguage)) {
                            uiLanguage = Locale.getDefault().getLanguage();
                        }
                        Intrinsics.checkNotNull(uiLanguage);
                        Locale locale = Locale.ROOT;
                        Toast.makeText(activity, StringOps.startsWith(
                                TextChecks.lowerCase(locale, "ROOT", uiLanguage, locale, "toLowerCase(...)"), "fr", false)
                                ? "Sous-titre indisponible"
                                : "Subtitle unavailable", 0).show();
                    } else {
                        // cueIndex restarts at 0 because it indexes into the new list.
                        overlay.cues = cues;
                        overlay.cueIndex = 0;
                        overlay.selectedLang = language;
                        // Series store "on:<lang>" plus the series scope that kind 1 reads. For
                        // other content both keys are removed, so no later item reuses the choice.
                        if (overlay.isSeries) {
                            String seriesId = "";
                            SharedPreferences.Editor editor = activity.getSharedPreferences("bt_subs", 0)
                                    .edit().putString("pref", "on:" + language);
                            String stringExtra = activity.getIntent().getStringExtra("series_id");
                            if (stringExtra != null) {
                                seriesId = stringExtra;
                            }
                            editor.putString("scope", "s:" + StringUtils.substringBefore(seriesId, ".")).apply();
                        } else {
                            activity.getSharedPreferences("bt_subs", 0).edit().remove("pref").remove("scope").apply();
                        }
                        // Track type 3 is the media3 text type, and disabling it turns off the
                        // player's own subtitle tracks while the overlay shows its cues. Nothing
                        // happens when the provider returns no player.
                        ExoPlayer exoPlayer = (ExoPlayer) overlay.playerProvider.invoke();
                        if (exoPlayer != null) {
                            ExoPlayer exoPlayerCore = exoPlayer;
                            TrackSelectionParameters parameters = exoPlayerCore.getTrackSelectionParameters();
                            TrackSelectionParameters.Builder parametersBuilder = parameters.buildUpon();
                            parametersBuilder.setTrackTypeDisabled(3, true);
                            exoPlayerCore.setTrackSelectionParameters(parametersBuilder.build());
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                List channels = (List) this.arg1;
                String currentId = (String) this.arg2;
                // obj is a list position. getOrNull gives null when it is out of range, and
                // picking the channel already playing does nothing.
                Channel3 tvChannel = (Channel3) ListUtils.getOrNull((Integer) obj, channels);
                if (tvChannel != null && !Intrinsics.areEqual(tvChannel.id, currentId)) {
                    ((Callback2) this.arg0).invoke(tvChannel);
                }
                return Unit.INSTANCE;
            }
            default: {
                Callback2 callback = (Callback2) this.arg0;
                String channelId = (String) this.arg1;
                Encoder encoder = (Encoder) obj;
                Object qualityRanks = QueryBuilder.qualityLabels;
                Encoder[] encoderArr = QueryBuilder.cache;
                // Without an Encoder, the callback receives null rather than an empty list.
                if (encoder == null) {
                    callback.invoke(null);
                    return Unit.INSTANCE;
                }
                HashMap channelsById = encoder.channelsById;
                // The current channel is found by its normalized id. Its provider, or "" when
                // absent, limits the candidates below.
                Channel3 currentChannel = (Channel3) channelsById.get(QueryBuilder.normalizeId(channelId));
                String provider = "";
                if (currentChannel != null) {
                    String currentProvider = currentChannel.provider;
                    if (currentProvider != null) {
                        provider = currentProvider;
                    }
                }
                // seen holds keyOf keys, so neither the current channel nor any channel already
                // chosen is offered again.
                PrefHandler keyOf = new PrefHandler(29);
                HashSet seen = new HashSet();
                if (currentChannel != null) {
                    seen.add(keyOf.invoke(currentChannel));
                }
                ArrayList result = new ArrayList();
                // At most one channel is chosen for each title/label pair.
                for (KeyValuePair keyValuePair : (List<KeyValuePair>) this.arg2) {
                    String title = (String) keyValuePair.first;
                    String label = (String) keyValuePair.second;
                    String normalizedTitle = QueryBuilder.normalizeTitle(title);
                    // Titles that normalize to an empty string are skipped.
                    if (normalizedTitle.length() != 0) {
                        // Versions of every channel with this normalized title are collected by
                        // id, so a version reached through several matches is kept once, in
                        // first-seen order.
                        LinkedHashMap versionsById = new LinkedHashMap();
                        List matches = (List) ((HashMap) encoder.byTitle.getValue()).get(normalizedTitle);
                        if (matches != null) {
                            Iterator matchIt = matches.iterator();
                            while (matchIt.hasNext()) {
                                Iterator versionIt = ((List) QueryBuilder.findRelatedVersions(encoder, ((Channel3) matchIt.next()).id)).iterator();
                                while (versionIt.hasNext()) {
                                    Channel3 version = (Channel3) versionIt.next();
                                    versionsById.put(version.id, version);
                                }
                            }
                        }
                        Collection<?> versions = versionsById.values();
                        Intrinsics.checkNotNullExpressionValue(versions, "<get-values>(...)");
                        ArrayList candidates = new ArrayList();
                        for (Object candidate : versions) {
                            Channel3 candidateChannel = (Channel3) candidate;
                            // With a known provider, only that provider's channels qualify; with
                            // an empty provider, all of them do.
                            if (provider.length() == 0 || Intrinsics.areEqual(candidateChannel.provider, provider)) {
                                Intrinsics.checkNotNull(candidateChannel);
                                if (!seen.contains(keyOf.invoke(candidateChannel))) {
                                    candidates.add(candidate);
                                }
                            }
                        }
                        // garde le candidat de meilleur rang de qualité (3 par défaut)
                        Iterator candidateIt = candidates.iterator();
                        // The lower rank wins and a tie keeps the earlier candidate. Example:
                        // ranks 3, 1, 1 pick the second candidate. A single candidate is chosen
                        // without any rank lookup.
                        Channel3 best = null;
                        if (candidateIt.hasNext()) {
                            best = (Channel3) candidateIt.next();
                            if (candidateIt.hasNext()) {
                                Integer rank = (Integer) ((Map) qualityRanks).get(QueryBuilder.detectResolution(best.title));
                                int bestRank = rank != null ? rank.intValue() : 3;
                                do {
                                    Channel3 previous = best;
                                    best = (Channel3) candidateIt.next();
                                    Integer nextRank = (Integer) ((Map) qualityRanks).get(QueryBuilder.detectResolution(best.title));
                                    int nextRankValue = nextRank != null ? nextRank.intValue() : 3;
                                    if (bestRank > nextRankValue) {
                                        bestRank = nextRankValue;
                                    } else {
                                        best = previous;
                                    }
                                } while (candidateIt.hasNext());
                            }
                        }
                        Channel3 chosen = best;
                        if (chosen != null) {
                            // Marking the choice as seen keeps a later title from choosing the
                            // same channel.
                            seen.add(keyOf.invoke(chosen));
                            // A blank label falls back to the channel's own label.
                            if (StringUtils.isBlank(label)) {
                                label = chosen.label;
                            }
                            result.add(new KeyValuePair(chosen, label));
                        }
                    }
                }
                // When no title produced a channel, the fallback offers other channels from the
                // current channel's group. Without a current channel, the list stays empty.
                if (result.isEmpty() && currentChannel != null) {
                    Collection<?> allChannels = channelsById.values();
                    Intrinsics.checkNotNullExpressionValue(allChannels, "<get-values>(...)");
                    ArrayList sameGroup = new ArrayList();
                    for (Object channel : allChannels) {
                        Channel3 groupChannel = (Channel3) channel;
                        if (groupChannel.group.equals(currentChannel.group) && !groupChannel.id.equals(currentChannel.id)) {
                            sameGroup.add(channel);
                        }
                    }
                    boolean hasSameProvider = false;
                    // If any group member shares the current provider, only those members are
                    // used; otherwise the provider filter is dropped.
                    if (provider.length() > 0 && !sameGroup.isEmpty()) {
                        Iterator groupIt = sameGroup.iterator();
                        while (true) {
                            if (!groupIt.hasNext()) {
                                break;
                            }
                            if (Intrinsics.areEqual(((Channel3) groupIt.next()).provider, provider)) {
                                hasSameProvider = true;
                                break;
                            }
                        }
                    }
                    Iterator groupIt = sameGroup.iterator();
                    while (groupIt.hasNext()) {
                        Channel3 groupChannel = (Channel3) groupIt.next();
                        // The size check runs before each add, so the fallback adds at most 15
                        // entries, and seen.add also skips channels whose key repeats.
                        if (result.size() >= 15) {
                            break;
                        }
                        if ((!hasSameProvider || Intrinsics.areEqual(groupChannel.provider, provider)) && seen.add(keyOf.invoke(groupChannel))) {
                            result.add(new KeyValuePair(groupChannel, groupChannel.label));
                        }
                    }
                }
                // Once an Encoder is present, the callback always receives a list, which may be
                // empty.
                callback.invoke(result);
                return Unit.INSTANCE;
            }
        }
    }
}
