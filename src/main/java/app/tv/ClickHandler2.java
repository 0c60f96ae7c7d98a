/*
 * Handles clicks for five different screens from one View.OnClickListener, picking the behaviour
 * from kind and casting source, holder and target to the types that kind expects. Kinds 0 and 3
 * open a movie or series: an item with a bt_id goes through QueryBuilder.loadCache, and otherwise
 * the item's name is matched against the playlist data in AppConfig, and an info activity is
 * started with the matched entry's fields as string extras. Kind 1 moves a single selection in a
 * button list, kind 2 opens ProfileEdit, and kind 4 and the default branch report a settings menu
 * position. Whoever builds a handler must pass objects that match its kind, or the casts in
 * onClick throw ClassCastException.
 */
package app.tv;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.ProfileEdit;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.Settings;
import com.bridatia.tv.myandroidtv.Settings2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * kind chooses the onClick branch: 0 movie poster, 1 button list, 2 profile edit, 3 series
     * poster, 4 Settings menu, and any other value the Settings2 menu. The three Object fields
     * have no fixed type and are cast per kind.
     */
    public final int kind;
    public final Object source;
    public final Object holder;
    public final Object target;

    public ClickHandler2(Object source, Object holder, Object target, int kind) {
        this.kind = kind;
        this.source = source;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                MovieCardSource movieCardSource = (MovieCardSource) this.source;
                PosterAdapter3 posterAdapter3 = (PosterAdapter3) this.holder;
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.target;
                // A position of -1 is ignored. The size check also skips the click when the
                // position is not below the current item count, so items.get cannot throw.
                int position = movieCardSource.getPosition();
                if (position != -1 && position < posterAdapter3.items.size()) {
                    Map item = (Map) posterAdapter3.items.get(position);
                    String id;
                    Object btIdValue = item.get("bt_id");
                    // A missing bt_id and a value whose toString is null both become "", so either
                    // case goes on to the name lookup below.
                    if (btIdValue == null || (id = btIdValue.toString()) == null) {
                        id = "";
                    }
                    if (id.length() > 0) {
                        // A non-empty id hands the work to QueryBuilder.loadCache and ends the
                        // click, and the playlist lookup is skipped. Kind 3 makes the same call
                        // with true in both flag positions.
                        QueryBuilder.loadCache(false, new CacheLoadTask(id, movieInfoActivity, false));
                        return;
                    }
                    String name;
                    Object nameValue = item.get("name");
                    if (nameValue == null || (name = nameValue.toString()) == null) {
                        name = "";
                    }
                    // An item with neither a bt_id nor a name does nothing.
                    if (name.length() == 0) {
                        return;
                    }
                    // A null result means the name is not in the playlist, and the user gets a
                    // toast.
                    Map map = AppConfig.findCategory(name);
                    if (map == null) {
                        // The message language comes from AppConfig.language, or from the device
                        // locale when that is blank. It is lowercased with Locale.ROOT, so "FR"
                        // becomes "fr" and selects the French text, while "en" gets the English
                        // one.
                        String language = AppConfig.language;
                        if (StringUtils.isBlank(language)) {
                            language = Locale.getDefault().getLanguage();
                        }
                        Checks.checkNotNull(language);
                        Locale locale = Locale.ROOT;
                        String languageCode = StringUtils2.checkedLowerCase(locale, "ROOT", language, locale, "toLowerCase(...)");
                        movieInfoActivity.showToast(StringOps.startsWith(languageCode, "fr", false) ? "Ce film n'est pas dans votre playlist" : "The movie is not available in your playlist");
                        return;
                    }
                    Object streamIdValue = map.get("stream_id");
                    String rawStreamId;
                    String streamId;
                    // stream_id goes through substringBefore with "." before use. A missing or
                    // empty result is treated like a missing category and gives the same toast.
                    if (streamIdValue != null && (rawStreamId = streamIdValue.toString()) != null) {
                        streamId = StringUtils2.substringBefore(rawStreamId, ".");
                    } else {
                        streamId = null;
                    }
                    if (streamId == null) {
                        streamId = "";
                    }
                    if (streamId.length() == 0) {
                        String language = AppConfig.language;
                        if (StringUtils.isBlank(language)) {
                            language = Locale.getDefault().getLanguage();
                        }
                        Checks.checkNotNull(language);
                        Locale locale = Locale.ROOT;
                        String languageCode = StringUtils2.checkedLowerCase(locale, "ROOT", language, locale, "toLowerCase(...)");
                        movieInfoActivity.showToast(StringOps.startsWith(languageCode, "fr", false) ? "Ce film n'est pas dans votre playlist" : "The movie is not available in your playlist");
                        return;
                    }
                    // Every extra is put as a non-null String, so a key missing from map arrives
                    // as "" rather than null in MovieInfoActivity.
                    Intent intent = new Intent(movieInfoActivity, MovieInfoActivity.class);
                    intent.putExtra("stream_id", streamId);
                    Object movieNameValue = map.get("name");
                    String movieName = movieNameValue != null ? movieNameValue.toString() : null;
                    if (movieName == null) {
                        movieName = "";
                    }
                    intent.putExtra("movie_name", movieName);
                    Object plotValue = map.get("plot");
                    String plot = plotValue != null ? plotValue.toString() : null;
                    if (plot == null) {
                        plot = "";
                    }
                    intent.putExtra("movie_plot", plot);
                    Object releaseValue = map.get("releaseDate");
                    String release = releaseValue != null ? releaseValue.toString() : null;
                    if (release == null) {
                        release = "";
                    }
                    intent.putExtra("movie_release", release);
                    Object durationValue = map.get("duration");
                    String duration = durationValue != null ? durationValue.toString() : null;
                    if (duration == null) {
                        duration = "";
                    }
                    intent.putExtra("movie_duration", duration);
                    Object genreValue = map.get("genre");
                    String genre = genreValue != null ? genreValue.toString() : null;
                    if (genre == null) {
                        genre = "";
                    }
                    intent.putExtra("movie_genre", genre);
                    Object backdropValue = map.get("backdrop_path");
                    String backdrop;
                    // backdrop_path can be a List, and then only its first element is used (an
                    // empty list gives ""). Any other value is converted with toString.
                    if (backdropValue instanceof List) {
                        Object firstBackdrop = ListUtils.firstOrNull((List) backdropValue);
                        backdrop = firstBackdrop != null ? firstBackdrop.toString() : null;
                        if (backdrop == null) {
                            backdrop = "";
                        }
                    } else {
                        if (backdropValue != null) {
                            backdrop = backdropValue.toString();
                        } else {
                            backdrop = null;
                        }
                        if (backdrop == null) {
                            backdrop = "";
                        }
                    }
                    Object iconValue = map.get("stream_icon");
                    String poster;
                    if (iconValue != null) {
                        poster = iconValue.toString();
                    } else {
                        poster = null;
                    }
                    if (poster == null) {
                        poster = "";
                    }
                    // The poster falls back from stream_icon to cover to cover_big, and each later
                    // key is read only while the poster so far is blank. For example, stream_icon
                    // "" with cover "a.jpg" gives "a.jpg", and cover_big is not read.
                    if (StringUtils.isBlank(poster)) {
                        Object coverValue = map.get("cover");
                        if (coverValue != null) {
                            poster = coverValue.toString();
                        } else {
                            poster = null;
                        }
                        if (poster == null) {
                            poster = "";
                        }
                    }
                    if (StringUtils.isBlank(poster)) {
                        Object coverBigValue = map.get("cover_big");
                        if (coverBigValue != null) {
                            poster = coverBigValue.toString();
                        } else {
                            poster = null;
                        }
                        if (poster == null) {
                            poster = "";
                        }
                    }
                    Object logosValue = map.get("logos");
                    String logo;
                    // logos gets the same List-or-scalar handling as backdrop_path: the first list
                    // element or the value's toString.
                    if (logosValue instanceof List) {
                        Object firstLogo = ListUtils.firstOrNull((List) logosValue);
                        logo = firstLogo != null ? firstLogo.toString() : null;
                        if (logo == null) {
                            logo = "";
                        }
                    } else {
                        if (logosValue != null) {
                            logo = logosValue.toString();
                        } else {
                            logo = null;
                        }
                        if (logo == null) {
                            logo = "";
                        }
                    }
                    intent.putExtra("movie_backdrop", backdrop);
                    intent.putExtra("movie_poster", poster);
                    intent.putExtra("movie_logo", logo);
                    Object tmdbIdValue = map.get("tmdb_id");
                    String tmdbId = tmdbIdValue != null ? tmdbIdValue.toString() : null;
                    if (tmdbId == null) {
                        tmdbId = "";
                    }
                    intent.putExtra("tmdb_id", tmdbId);
                    Object extensionValue = map.get("container_extension");
                    String extension = extensionValue != null ? extensionValue.toString() : null;
                    intent.putExtra("extension", extension != null ? extension : "");
                    // The new MovieInfoActivity is started from the clicked MovieInfoActivity
                    // itself, so it goes on top of the current one.
                    movieInfoActivity.startActivity(intent);
                    return;
                }
                return;
            }
            case 1: {
                ButtonHolder buttonHolder = (ButtonHolder) this.source;
                ButtonCallbacks buttonCallbacks = (ButtonCallbacks) this.holder;
                Map map2 = (Map) this.target;
                int position = buttonHolder.getPosition();
                if (position != -1) {
                    // Single selection: the old position is stored before being overwritten so
                    // that both rows redraw. For example, if 2 is selected and 5 is clicked, rows
                    // 2 and 5 are notified. Clicking the selected row notifies it twice. The
                    // callback then receives the map bound into this handler's target.
                    int previous = buttonCallbacks.selectedPosition;
                    buttonCallbacks.selectedPosition = position;
                    if (previous != -1) {
                        buttonCallbacks.notifyItemChanged(previous);
                    }
                    buttonCallbacks.notifyItemChanged(position);
                    ((Callback2) buttonCallbacks.onItemSelected).invoke(map2);
                    return;
                }
                return;
            }
            case 2: {
                JSONObject json = (JSONObject) this.source;
                Context contextView = (Context) this.holder;
                String profileKey = (String) this.target;
                // The JSON "lang" value, or "fr" when it is absent, is passed to
                // AppConfig.setSelectedDate before ProfileEdit starts in "edit" mode for
                // profileKey.
                AppConfig.setSelectedDate(json.optString("lang", "fr"));
                Intent intent2 = new Intent(contextView, ProfileEdit.class);
                intent2.putExtra("mode", "edit");
                intent2.putExtra("profile_key", profileKey);
                contextView.startActivity(intent2);
                return;
            }
            case 3: {
                SeriesCardSource seriesCardSource = (SeriesCardSource) this.source;
                PosterAdapter posterAdapter = (PosterAdapter) this.holder;
                SerieInfoActivity serieInfoActivity = (SerieInfoActivity) this.target;
                int position = seriesCardSource.getPosition();
                if (position != -1 && position < posterAdapter.items.size()) {
                    // Focus moves and both rows are redrawn before any lookup, so the poster stays
                    // highlighted even when the lookup ends in a toast.
                    int previous = posterAdapter.focusedPosition;
                    posterAdapter.focusedPosition = position;
                    if (previous != -1) {
                        posterAdapter.notifyItemChanged(previous);
                    }
                    posterAdapter.notifyItemChanged(posterAdapter.focusedPosition);
                    Map item = (Map) posterAdapter.items.get(position);
                    String id;
                    Object btIdValue = item.get("bt_id");
                    if (btIdValue == null || (id = btIdValue.toString()) == null) {
                        id = "";
                    }
                    if (id.length() > 0) {
                        QueryBuilder.loadCache(true, new CacheLoadTask(id, serieInfoActivity, true));
                        return;
                    }
                    String name;
                    Object nameValue = item.get("name");
                    if (nameValue == null || (name = nameValue.toString()) == null) {
                        name = "";
                    }
                    if (name.length() == 0) {
                        return;
                    }
                    // Both the clicked name and each channel name go through normalizeChannelName
                    // and trim before a case-insensitive compare. A linear scan of
                    // AppConfig.tvChannels skips entries that are not Maps, and the first match
                    // wins. A name that normalizes to empty skips the scan and shows the toast.
                    String normalizedName = StringUtils.trim(AppConfig.normalizeChannelName(name)).toString();
                    Map map = null;
                    if (normalizedName.length() != 0) {
                        ArrayList channels = AppConfig.tvChannels;
                        int size = channels.size();
                        for (int index = 0; index < size; index++) {
                            Object next = channels.get(index);
                            Map candidate = next instanceof Map ? (Map) next : null;
                            if (candidate == null) {
                                continue;
                            }
                            Object candidateNameValue = candidate.get("name");
                            String candidateName = candidateNameValue != null ? candidateNameValue.toString() : null;
                            if (candidateName == null) {
                                candidateName = "";
                            }
                            if (normalizedName.equalsIgnoreCase(StringUtils.trim(AppConfig.normalizeChannelName(candidateName)).toString())) {
                                map = candidate;
                                break;
                            }
                        }
                    }
                    if (map == null) {
                        // Unlike the movie branch, this message is French only, whatever the
                        // language setting.
                        serieInfoActivity.showToast("La série n'est pas disponible dans votre playlist");
                        return;
                    }
                    Object seriesIdValue = map.get("series_id");
                    String rawSeriesId;
                    String seriesId;
                    // series_id gets the same substringBefore handling as stream_id. An empty
                    // result gives the not-available toast.
                    if (seriesIdValue != null && (rawSeriesId = seriesIdValue.toString()) != null) {
                        seriesId = StringUtils2.substringBefore(rawSeriesId, ".");
                    } else {
                        seriesId = null;
                    }
                    if (seriesId == null) {
                        seriesId = "";
                    }
                    if (seriesId.length() == 0) {
                        serieInfoActivity.showToast("La série n'est pas disponible dans votre playlist");
                        return;
                    }
                    Intent intent3 = new Intent(serieInfoActivity, SerieInfoActivity.class);
                    intent3.putExtra("series_id", seriesId);
                    Object seriesNameValue = map.get("name");
                    String seriesName = seriesNameValue != null ? seriesNameValue.toString() : null;
                    if (seriesName == null) {
                        seriesName = "";
                    }
                    intent3.putExtra("series_name", seriesName);
                    Object plotValue = map.get("plot");
                    String plot = plotValue != null ? plotValue.toString() : null;
                    if (plot == null) {
                        plot = "";
                    }
                    intent3.putExtra("series_plot", plot);
                    // The backdrop and poster extras are both read from the "cover" key, and a
                    // missing value becomes "".
                    Object backdropValue = map.get("cover");
                    String backdrop = backdropValue != null ? backdropValue.toString() : null;
                    if (backdrop == null) {
                        backdrop = "";
                    }
                    intent3.putExtra("series_backdrop", backdrop);
                    Object posterValue = map.get("cover");
                    String poster = posterValue != null ? posterValue.toString() : null;
                    intent3.putExtra("series_poster", poster != null ? poster : "");
                    serieInfoActivity.startActivity(intent3);
                    return;
                }
                return;
            }
            case 4: {
                SettingsMenuHolder settingsMenuHolder = (SettingsMenuHolder) this.source;
                Settings settings = (Settings) this.holder;
                ItemAdapter itemAdapter = (ItemAdapter) this.target;
                int position = settingsMenuHolder.getPosition();
                // While settings.clickLocked is set, clicks are dropped and selectedIndex keeps
                // its old value. Otherwise the index is stored before the adapter callback gets
                // the boxed position.
                if (position != -1 && !settings.clickLocked) {
                    settings.selectedIndex = position;
                    ((ActionFunction) itemAdapter.callback).invoke(Integer.valueOf(position));
                    return;
                }
                return;
            }
            default: {
                SettingsMenuHolder2 settingsMenuHolder2 = (SettingsMenuHolder2) this.source;
                Settings2 settings2 = (Settings2) this.holder;
                ItemAdapter itemAdapter2 = (ItemAdapter) this.target;
                int position = settingsMenuHolder2.getPosition();
                // Unlike kind 4, this branch has no lock check. It records the position as
                // Settings2.currentTab and then notifies the adapter callback.
                if (position != -1) {
                    settings2.currentTab = position;
                    ((ActionFunction) itemAdapter2.callback).invoke(Integer.valueOf(position));
                    return;
                }
                return;
            }
        }
    }
}
