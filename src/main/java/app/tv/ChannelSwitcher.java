/*
 * Turns a number typed on the remote into a channel to play, and reports the result in an
 * on-screen banner. applyTypedChannel consumes typedInput: "0" goes to switchToPrevious, and any
 * other number is looked up in AppConfig.streams, either by position or by each stream's num
 * field, then in AppConfig.channelList. Both routes end in playChannel, which shows the cleaned
 * channel name and hands the channel map and its index to onChannelPlayed, with -1 for a channel
 * found only in channelList. All state is static and shared: a null activity makes playChannel
 * return early, and showOverlay skips null views.
 */
package app.tv;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.LiveActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Saisie type télécommande en plein écran :
 *   - numéro tapé affiché à l’écran (OSD) ;
 *   - recherche dans la liste des flux, selon le mode de numérotation ;
 *   - si aucune chaîne trouvée, repli sur la liste courante ;
 *   - « 0 » = retour à la chaîne précédente.
 */
public abstract class ChannelSwitcher {
    /**
     * Host screen; playChannel does nothing while it is null, and passes it to the parental-lock
     * checks.
     */
    public static LiveActivity activity;
    public static LinearLayout banner;
    public static TextView titleView;
    public static TextView subtitleView;
    /**
     * Bound to the main looper, so the hide and reset tasks posted or removed through it run on
     * the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static NoArgFunction primaryAction = new ExecutorConfig(1)::invoke;
    public static NoArgFunction secondaryAction = new ExecutorConfig(2)::invoke;
    /**
     * The default does nothing; it receives the channel map and its index into AppConfig.streams,
     * or -1 when the channel came from AppConfig.channelList.
     */
    public static TwoArgFunction onChannelPlayed = (channel, index) -> UnitValue.INSTANCE;
    /** buffer de frappe en cours (ex: "135") */
    public static String typedInput = "";
    public static String lastInput = "";
    /** chaîne précédente pour la touche 0 (mémorisée par stream_id) */
    public static String previousStreamId = "";
    /** stream_id en cours, relevé toutes les 700 ms (OverlayUpdater kind 3) */
    public static String currentValue = "";
    /** Plays the typed number (LiveActivity posts it 1800 ms after the last digit). */
    public static final IndexedRunnable applyTask = new IndexedRunnable(1);
    /**
     * Posted by showOverlay to hide the banner after its delay; each showOverlay call removes the
     * previous posting first.
     */
    public static final IndexedRunnable hideTask = new IndexedRunnable(2);
    public static final IndexedRunnable resetInputTask = new IndexedRunnable(3);

    /**
     * Consumes the typed digits and either plays the matching channel or shows a not-found
     * message; typedInput must hold only digits, and a number beyond int range makes parseInt
     * throw NumberFormatException.
     */
    public static void applyTypedChannel() {
        // Any pending resetInputTask is dropped before the buffer is consumed here.
        mainHandler.removeCallbacks(resetInputTask);
        String input = typedInput;
        // The buffer is cleared before the search, so the next key starts a new number whether or
        // not a channel is found; an empty buffer does nothing.
        typedInput = "";
        if (input.length() == 0) {
            return;
        }

        // Only a lone "0" means the previous channel; "00" parses to 0 and is searched as the
        // number 0 instead.
        if (input.equals("0")) {
            switchToPrevious();
            return;
        }

        int num = Integer.parseInt(input);
        ArrayList streams = AppConfig.streams;

        ValuePair found;
        // Labelled block: break search leaves with found set, while falling out of either stream
        // search runs the channelList fallback below.
        search:
        {
            // Mode « index » : le numéro tapé est la position dans la liste
            if (StringStrip.getString("chNum", "provider").equals("index")) {
                // Positions are 1-based for the viewer: typing 12 selects streams.get(11).
                int index = num - 1;
                Map stream = (Map) ListUtils.getOrNull(index, streams);
                if (stream != null) {
                    Object nameValue = stream.get("name");
                    String name;
                    if (nameValue != null) {
                        name = nameValue.toString();
                    } else {
                        name = null;
                    }
                    // A stream whose name TitleCleaner flags cannot be chosen by its position; the
                    // search then goes on to the fallback.
                    if (!TitleCleaner.hasTooManySymbolsCached(name == null ? "" : name)) {
                        found = new ValuePair(stream, index);
                        break search;
                    }
                }
            } else {
                // sinon : comparaison avec le champ « num »
                int size = streams.size();
                for (int index = 0; index < size; index++) {
                    Map stream = (Map) streams.get(index);
                    Object nameValue;
                    String name;
                    if (stream != null && (nameValue = stream.get("name")) != null) {
                        name = nameValue.toString();
                    } else {
                        name = null;
                    }
                    if (name == null) {
                        name = "";
                    }
                    // Flagged names are skipped here too, so a later stream with the same num can
                    // still match.
                    if (!TitleCleaner.hasTooManySymbolsCached(name)) {
                        Object numValue = stream.get("num");
                        String number;
                        if (numValue != null) {
                            // Cutting at the first dot makes a num stored as 12.0 read as "12";
                            // the typed side goes through parseInt, so "012" also matches "12".
                            number = StringHelper.substringBefore(numValue.toString(), ".");
                        } else {
                            number = null;
                        }
                        if (number == null) {
                            number = "";
                        }
                        // A num whose text is "null" counts as empty and never matches.
                        if (number.equals("null")) {
                            number = "";
                        }
                        // The first matching stream in list order wins.
                        if (number.equals(String.valueOf(num))) {
                            found = new ValuePair(stream, index);
                            break search;
                        }
                    }
                }
            }

            // Repli : recherche du numéro dans la liste courante
            found = null;
            for (Object item : AppConfig.channelList) {
                Map channel = item instanceof Map ? (Map) item : null;
                if (channel == null) {
                    continue;
                }
                Object numValue = channel.get("num");
                String number;
                if (numValue != null) {
                    number = StringHelper.substringBefore(numValue.toString(), ".");
                } else {
                    number = null;
                }
                if (number == null) {
                    number = "";
                }
                if (number.equals("null")) {
                    number = "";
                }
                if (number.equals(String.valueOf(num))) {
                    // Index -1 marks a channel that is not in AppConfig.streams; playChannel uses
                    // it to decide whether to run the lock check.
                    found = new ValuePair(channel, -1);
                    break;
                }
            }
        }

        // Nothing matched: the typed number stays on the first line with a message for 1800 ms.
        if (found == null) {
            String language = AppConfig.language;
            // An unset app language falls back to the device language; only a language starting
            // with "fr" gets the French text.
            if (StringHelper.isBlank(language)) {
                language = Locale.getDefault().getLanguage();
            }
            // Lowercasing with Locale.ROOT keeps the "fr" test independent of the device's own
            // case rules.
            Locale locale = Locale.ROOT;
            showOverlay(
                    input,
                    TextMatch.startsWith(language.toLowerCase(locale), "fr", false)
                            ? "Chaîne introuvable" : "Channel not found",
                    1800L);
            return;
        }
        playChannel(found, input);
    }

    /** Lit la chaîne ; une chaîne verrouillée hors liste des flux affiche un message au lieu d’être lue. */
    public static void playChannel(ValuePair found, String input) {
        Object idx = found.second;
        LiveActivity host = activity;
        if (host == null) {
            return;
        }
        Object ch = found.first;
        // Only entries from channelList (negative index) go through the lock check; entries from
        // streams are played without it here.
        if (((Number) idx).intValue() < 0) {
            String streamId = streamIdOf((Map) ch);
            // Both must hold, parental control on and this stream_id locked; the lock message then
            // stays 2600 ms and nothing is played.
            if (AppUtils.isParentalLocked(host) && AppUtils.isChannelLocked(host, streamId)) {
                String language = AppConfig.language;
                if (StringHelper.isBlank(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                Locale locale = Locale.ROOT;
                showOverlay(
                        "🔒",
                        TextMatch.startsWith(language.toLowerCase(locale), "fr", false)
                                ? "Chaîne verrouillée : ouvrez-la depuis sa catégorie"
                                : "Locked channel: open it from its category",
                        2600L);
                return;
            }
        }
        Map map = (Map) ch;
        Object nameValue;
        String name;
        if (map != null && (nameValue = map.get("name")) != null) {
            name = nameValue.toString();
        } else {
            name = null;
        }
        // retire le préfixe « |…| » du nom
        Pattern pattern = Pattern.compile("^\\s*\\|[^|]*\\|\\s*");
        String cleaned = pattern.matcher(name == null ? "" : name).replaceAll("");
        // The banner shows the number on top and the name below for 2200 ms, and only then is the
        // callback run.
        showOverlay(input, StringHelper.trim(cleaned).toString(), 2200L);
        onChannelPlayed.invoke(ch, idx);
    }

    /** stream_id de la chaîne, sans partie décimale ("" si absent). */
    public static String streamIdOf(Map map) {
        String id = null;
        Object value;
        if (map != null) {
            value = map.get("stream_id");
        } else {
            value = null;
        }
        // Examples: a stream_id read as 1234.0 gives "1234"; a null map, a missing key or the text
        // "null" gives "".
        if (value != null) {
            id = StringHelper.substringBefore(value.toString(), ".");
        }
        if (id == null) {
            id = "";
        }
        if (id.equals("null")) {
            return "";
        }
        return id;
    }

    /** Touche 0 : rejoue la chaîne précédente (par son stream_id mémorisé). */
    public static void switchToPrevious() {
        // A blank remembered id means there is no previous channel and goes straight to the
        // message.
        String prevId = previousStreamId;
        if (StringHelper.isBlank(prevId)) {
            prevId = null;
        }
        ValuePair found;
        if (prevId != null) {
            // Retrouve dans AppConfig.streams par identifiant de flux (chaîne précédente)
            ArrayList streams = AppConfig.streams;
            int size = streams.size();
            int idx = -1;
            // AppConfig.streams is searched first, so the channel keeps its real index; the first
            // equal stream_id wins.
            for (int position = 0; position < size; position++) {
                if (streamIdOf((Map) streams.get(position)).equals(prevId)) {
                    idx = position;
                    break;
                }
            }
            if (idx >= 0) {
                found = new ValuePair(AppConfig.streams.get(idx), idx);
            } else {
                Object match = null;
                // Only when no stream has that id is channelList searched; a hit there gets index
                // -1 and so the lock check in playChannel.
                for (Object item : AppConfig.channelList) {
                    if (streamIdOf(item instanceof Map ? (Map) item : null).equals(prevId)) {
                        match = item;
                        break;
                    }
                }
                Map channel = match instanceof Map ? (Map) match : null;
                if (channel != null) {
                    found = new ValuePair(channel, -1);
                } else {
                    found = null;
                }
            }
        } else {
            found = null;
        }

        // No previous channel: a dash and a message for 1600 ms.
        if (found == null) {
            String language = AppConfig.language;
            if (StringHelper.isBlank(language)) {
                language = Locale.getDefault().getLanguage();
            }
            Locale locale = Locale.ROOT;
            showOverlay(
                    "—",
                    TextMatch.startsWith(language.toLowerCase(locale), "fr", false)
                            ? "Pas de chaîne précédente" : "No previous channel",
                    1600L);
            return;
        }

        Object relIdx = found.second;
        // OSD avec le numéro tel qu’il serait tapé si mode « index »
        Number position;
        String numShown;
        // In index mode a streams entry shows its 1-based position, e.g. index 4 shows "5";
        // otherwise the num field without decimals is shown, or "" when missing.
        if (StringStrip.getString("chNum", "provider").equals("index") && (position = (Number) relIdx).intValue() >= 0) {
            numShown = String.valueOf(position.intValue() + 1);
        } else {
            Object numValue = ((Map) found.first).get("num");
            String number = null;
            if (numValue != null) {
                number = StringHelper.substringBefore(numValue.toString(), ".");
            }
            numShown = "";
            if (number == null) {
                number = "";
            }
            if (!number.equals("null")) {
                numShown = number;
            }
        }
        // Goes through the same lock check and banner as a typed number.
        playChannel(found, numShown);
    }

    /**
     * Fills the two banner lines, hides the second line when line2 is blank, shows the banner in
     * front of its siblings and arms the hide timer; each null view is skipped.
     */
    public static void showOverlay(CharSequence line1, String line2, long autoHideMs) {
        TextView title = titleView;
        if (title != null) {
            title.setText(line1);
        }
        TextView subtitle = subtitleView;
        if (subtitle != null) {
            subtitle.setText(line2);
        }
        View subtitleBox = subtitleView;
        if (subtitleBox != null) {
            subtitleBox.setVisibility(StringHelper.isBlank(line2) ? View.GONE : View.VISIBLE);
        }
        View bannerView = banner;
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
        View bannerFront = banner;
        if (bannerFront != null) {
            bannerFront.bringToFront();
        }
        Handler handler = mainHandler;
        IndexedRunnable hide = hideTask;
        // Removing the earlier hide first keeps an old timer from cutting this message short; an
        // autoHideMs of 0 or less leaves the banner up with no timer.
        handler.removeCallbacks(hide);
        if (autoHideMs > 0L) {
            handler.postDelayed(hide, autoHideMs);
        }
    }
}
