/*
 * Builds the settings pages as plain Android views. buildSection creates a scrolling vertical
 * column, puts the uppercased section title at the top, and then adds tiles chosen by the section
 * key. buildTile builds each tile, and buildChoiceRow wraps buildTile for settings that cycle
 * through a fixed list of choices. Each tile shows a value chip that a value callback fills in,
 * runs its own click callback, and passes onTap to its key listener. Labels switch between French
 * and English from AppConfig.language, falling back to the device locale. Locked IPTV category ids
 * come from the "lockCats" preference, and the lower-case aliases at the end delegate to the main
 * methods.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Has only static members; no code here creates an instance.
 */
public abstract class SettingsBuilder {

    // --- Sections ---
    public static final List SECTIONS = ArrayUtils.listOf(new String[]{"restrict", "play", "display", "data", "about"});
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, where these
     * views have to be touched.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // Dialogue de choix des catégories IPTV verrouillées par le PIN
    public static void showLockedCategoriesDialog(HostActivity hostActivity, ArrayList categoryIds, ArrayList categoryNames, int selected, ActionCallback onTap) {
        // Reads the stored set once; pending is a separate ordered copy handed to
        // LockToggleHandler, so the dialog's toggles work on that copy rather than on the set just
        // read.
        Set locked = lockedCategories();
        Set pending = new LinkedHashSet<>(locked);
        // categoryIds and categoryNames must line up index by index; the loop runs over the names,
        // so an id list shorter than the names list makes get throw IndexOutOfBoundsException.
        ArrayList rows = new ArrayList<>(CollectionUtils2.sizeOrDefault(categoryNames));
        int size = categoryNames.size();
        for (int index = 0; index < size; index++) {
            String name = (String) categoryNames.get(index);
            // A row whose id is in pending gets a padlock icon and a localized badge; any other
            // row gets an empty icon and an empty badge.
            boolean isLocked = pending.contains(categoryIds.get(index));
            String badge = "";
            String icon = isLocked ? "🔒" : "";
            if (pending.contains(categoryIds.get(index))) {
                // Same language test as sectionTitle: a blank configured language falls back to
                // the device language, and any code starting with "fr" (for example "fr-CA"
                // lowercased to "fr-ca") picks French, while anything else picks English.
                String language = AppConfig.language;
                if (StringUtils.isBlank(language)) language = Locale.getDefault().getLanguage();
                String lowerCase = language.toLowerCase(Locale.ROOT);
                badge = IntParser.startsWith(lowerCase, "fr", false) ? "Verrouillée" : "Locked";
            }
            rows.add(new DialogRow(icon, name, badge));
        }
        // selected is the row that starts highlighted; the handler also receives the ids, the
        // names and onTap so it can act on the tapped row.
        OptionDialogs.showChoiceDialog(hostActivity, LocalizedText.localized("Catégories verrouillées", "Locked categories"),
                LocalizedText.localized("OK : verrouiller · Retour : fermer", "OK: lock · Back: close"), rows, selected,
                new LockToggleHandler(pending, categoryIds, onTap, hostActivity, categoryNames));
    }

    /** Titres traduits d'une section. */
    public static String sectionTitle(String section) {
        // A switch on a String throws NullPointerException for a null section; "about" and any
        // unknown key both fall to the default branch, and "restrict" reads "Restrictions" in both
        // languages.
        switch (section) {
            case "play": {
                String language = AppConfig.language;
                if (StringUtils.isBlank(language)) language = Locale.getDefault().getLanguage();
                Locale locale = Locale.ROOT;
                String lowerCase = language.toLowerCase(locale);
                return IntParser.startsWith(lowerCase, "fr", false) ? "Lecture" : "Playback";
            }
            case "display": {
                String language2 = AppConfig.language;
                if (StringUtils.isBlank(language2)) language2 = Locale.getDefault().getLanguage();
                Locale locale2 = Locale.ROOT;
                String lowerCase2 = language2.toLowerCase(locale2);
                return IntParser.startsWith(lowerCase2, "fr", false) ? "Affichage" : "Display";
            }
            case "restrict": {
                String language3 = AppConfig.language;
                if (StringUtils.isBlank(language3)) language3 = Locale.getDefault().getLanguage();
                Locale locale3 = Locale.ROOT;
                String lowerCase3 = language3.toLowerCase(locale3);
                return IntParser.startsWith(lowerCase3, "fr", false) ? "Restrictions" : "Restrictions";
            }
            case "data": {
                String language4 = AppConfig.language;
                if (StringUtils.isBlank(language4)) language4 = Locale.getDefault().getLanguage();
                Locale locale4 = Locale.ROOT;
                String lowerCase4 = language4.toLowerCase(locale4);
                return IntParser.startsWith(lowerCase4, "fr", false) ? "Données" : "Data";
            }
            default: {
                String language5 = AppConfig.language;
                if (StringUtils.isBlank(language5)) language5 = Locale.getDefault().getLanguage();
                Locale locale5 = Locale.ROOT;
                String lowerCase5 = language5.toLowerCase(locale5);
                return IntParser.startsWith(lowerCase5, "fr", false) ? "À propos" : "About";
            }
        }
    }

    // --- Construction d'une section : retourne le ScrollView ---
    public static ScrollView buildSection(HostActivity hostActivity, String section, ActionCallback onTap) {
        // Assigned only in the about branch, where it ends up as the playlist server host or "".
        String host;
        ScrollView scrollView = new ScrollView(hostActivity);
        // The ScrollView is not focusable, so D-pad focus lands on the tiles inside it;
        // findFirstFocusable skips ScrollViews for the same reason.
        scrollView.setFocusable(false);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(hostActivity);
        // Orientation 1 is LinearLayout.VERTICAL: tiles stack top to bottom, with 4 dp of padding
        // above and 20 dp below.
        linearLayout.setOrientation(1);
        linearLayout.setPadding(0, LocalizedText.dp(hostActivity, 4), 0, LocalizedText.dp(hostActivity, 20));
        scrollView.addView(linearLayout);
        String sectionTitle = sectionTitle(section);
        String upperCase = sectionTitle.toUpperCase(Locale.ROOT);
        TextView makeTextView = makeTextView(hostActivity, upperCase, 12.0f, R.color.bt_accent, true);
        makeTextView.setLetterSpacing(0.16f);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Converts 14 dp to pixels by hand and rounds to the nearest pixel: at density 1.5 that is
        // 21 + 0.5 = 21.5, cast to 21; at density 2.0 it is 28.5, cast to 28.
        layoutParams.bottomMargin = (int) ((14 * hostActivity.getResources().getDisplayMetrics().density) + 0.5f);
        makeTextView.setLayoutParams(layoutParams);
        linearLayout.addView(makeTextView);
        List choices;
        // Each case appends the tiles for one section; default serves "about" and any other key.
        switch (section) {
            case "display":
                String timeFormatTitle = LocalizedText.localized("Format de l'heure", "Time format");
                // Boolean.TRUE and Boolean.FALSE act as the stored keys of two-state choices; bool
                // and bool2 are reused as the keys of the date row below.
                Boolean bool = Boolean.TRUE;
                ButtonLabel btnPair = new ButtonLabel(bool, "24 h");
                Boolean bool2 = Boolean.FALSE;
                choices = ArrayUtils.listOf(new ButtonLabel[]{btnPair, new ButtonLabel(bool2, "12 h")});
                // Each choice row is given its own value callback, which the chip reads, and its
                // own change callback, which runs when a press cycles the choice.
                ExecutorConfig timeFormatValue = new ExecutorConfig(16);
                linearLayout.addView(buildChoiceRow(hostActivity, timeFormatTitle, "", onTap, choices, timeFormatValue, new DelayedAction(22)));
                String dateTitle = LocalizedText.localized("Date sous l'heure", "Date under the clock");
                String shownLabel = LocalizedText.localized("Affichée", "Shown");
                ButtonLabel shownPair = new ButtonLabel(bool, shownLabel);
                String hiddenLabel = LocalizedText.localized("Masquée", "Hidden");
                choices = ArrayUtils.listOf(new ButtonLabel[]{shownPair, new ButtonLabel(bool2, hiddenLabel)});
                ExecutorConfig dateValue = new ExecutorConfig(17);
                linearLayout.addView(buildChoiceRow(hostActivity, dateTitle, "", onTap, choices, dateValue, new DelayedAction(23)));
                String adultTitle = LocalizedText.localized("Masquer le contenu adulte", "Hide adult content");
                String adultSubtitle = LocalizedText.localized("Catégories XXX / 18+ en IPTV, films et séries", "XXX / 18+ categories in IPTV, movies and series");
                List onOffChoices = onOffChoices();
                ExecutorConfig adultValue = new ExecutorConfig(18);
                linearLayout.addView(buildChoiceRow(hostActivity, adultTitle, adultSubtitle, onTap, onOffChoices, adultValue, new DelayedAction(24)));
                String numbersTitle = LocalizedText.localized("Numéros des chaînes", "Channel numbers");
                String providerLabel = LocalizedText.localized("Du fournisseur", "From the provider");
                // This row uses the string keys "provider" and "index" instead of booleans.
                ButtonLabel providerPair = new ButtonLabel("provider", providerLabel);
                String indexLabel = LocalizedText.localized("1, 2, 3… par catégorie", "1, 2, 3… per category");
                choices = ArrayUtils.listOf(new ButtonLabel[]{providerPair, new ButtonLabel("index", indexLabel)});
                ExecutorConfig numbersValue = new ExecutorConfig(19);
                linearLayout.addView(buildChoiceRow(hostActivity, numbersTitle, "", onTap, choices, numbersValue, new DelayedAction(9)));
                String orderTitle = LocalizedText.localized("Ordre d’origine des listes", "Original list order");
                String orderSubtitle = LocalizedText.localized("Activé : catégories et chaînes dans l’ordre du fournisseur", "On: categories and channels in provider order");
                List onOffChoices2 = onOffChoices();
                ExecutorConfig orderValue = new ExecutorConfig(7);
                linearLayout.addView(buildChoiceRow(hostActivity, orderTitle, orderSubtitle, onTap, onOffChoices2, orderValue, new DelayedAction(11)));
                break;
            case "restrict":
                String hoursTitle = LocalizedText.localized("Horaires du contrôle parental", "Parental control hours");
                String hoursSubtitle = LocalizedText.localized("Le PIN n'est demandé que pendant ces heures", "The PIN is only asked during these hours");
                String alwaysLabel = LocalizedText.localized("Toujours", "Always");
                // The keys ("always", "6-22", "6-20", "8-23") are stored values, separate from the
                // labels shown on screen.
                choices = ArrayUtils.listOf(new ButtonLabel[]{new ButtonLabel("always", alwaysLabel), new ButtonLabel("6-22", "06:00 – 22:00"), new ButtonLabel("6-20", "06:00 – 20:00"), new ButtonLabel("8-23", "08:00 – 23:00")});
                ExecutorConfig hoursValue = new ExecutorConfig(8);
                linearLayout.addView(buildChoiceRow(hostActivity, hoursTitle, hoursSubtitle, onTap, choices, hoursValue, new DelayedAction(12)));
                String lockedTitle = LocalizedText.localized("Catégories verrouillées", "Locked categories");
                String lockedSubtitle = LocalizedText.localized("Code PIN demandé pour les chaînes de ces catégories IPTV", "PIN required for the channels of these IPTV categories");
                // Needs hostActivity to also be a BaseActivity, otherwise the cast throws
                // ClassCastException; the same applies to every ShortcutAction built below.
                ShortcutAction lockedAction = new ShortcutAction((BaseActivity) hostActivity, 0);
                linearLayout.addView(buildTile(hostActivity, lockedTitle, lockedSubtitle, onTap, new ExecutorConfig(9), lockedAction));
                break;
            case "data":
                String reloadTitle = LocalizedText.localized("Recharger la playlist", "Reload the playlist");
                String reloadSubtitle = LocalizedText.localized("Chaînes, films et séries ajoutés par le fournisseur", "Channels, movies and series added by the provider");
                ShortcutAction reloadAction = new ShortcutAction((BaseActivity) hostActivity, 1);
                linearLayout.addView(buildTile(hostActivity, reloadTitle, reloadSubtitle, onTap, new ExecutorConfig(10), reloadAction));
                // One CacheState object is shared by the chip callback and the click action of the
                // clear-cache tile, so both act on the same state.
                CacheState cacheState = new CacheState();
                String clearTitle = LocalizedText.localized("Vider le cache", "Clear the cache");
                String clearSubtitle = LocalizedText.localized("Images et listes gardées sur l'appareil", "Images and lists kept on the device");
                CacheOpenAction cacheValue = new CacheOpenAction(2, cacheState);
                CacheClearAction clearAction = new CacheClearAction(1, cacheState, hostActivity);
                linearLayout.addView(buildTile(hostActivity, clearTitle, clearSubtitle, onTap, cacheValue, clearAction));
                break;
            case "play":
                String failoverTitle = LocalizedText.localized("Changement auto. si panne", "Auto switch on failure");
                String failoverSubtitle = LocalizedText.localized("Essaie une autre qualité de la même chaîne", "Tries another quality of the same channel");
                List onOffChoices3 = onOffChoices();
                ExecutorConfig failoverValue = new ExecutorConfig(6);
                linearLayout.addView(buildChoiceRow(hostActivity, failoverTitle, failoverSubtitle, onTap, onOffChoices3, failoverValue, new DelayedAction(10)));
                String delayTitle = LocalizedText.localized("Délai avant changement", "Wait before switching");
                // The choice keys are integer seconds (10, 15, 30), and the labels add the unit.
                choices = ArrayUtils.listOf(new ButtonLabel[]{new ButtonLabel(10, "10 s"), new ButtonLabel(15, "15 s"), new ButtonLabel(30, "30 s")});
                ExecutorConfig delayValue = new ExecutorConfig(12);
                linearLayout.addView(buildChoiceRow(hostActivity, delayTitle, "", onTap, choices, delayValue, new DelayedAction(17)));
                String resumeTitle = LocalizedText.localized("Reprendre la dernière chaîne", "Resume last channel");
                String resumeSubtitle = LocalizedText.localized("À l'ouverture de l'IPTV", "When IPTV opens");
                List onOffChoices4 = onOffChoices();
                ExecutorConfig resumeValue = new ExecutorConfig(13);
                linearLayout.addView(buildChoiceRow(hostActivity, resumeTitle, resumeSubtitle, onTap, onOffChoices4, resumeValue, new DelayedAction(18)));
                String infoBarTitle = LocalizedText.localized("Durée de la barre d'infos", "Info bar duration");
                String infoBarSubtitle = LocalizedText.localized("En plein écran", "In full screen");
                choices = ArrayUtils.listOf(new ButtonLabel[]{new ButtonLabel(3, "3 s"), new ButtonLabel(6, "6 s"), new ButtonLabel(10, "10 s")});
                ExecutorConfig infoBarValue = new ExecutorConfig(14);
                linearLayout.addView(buildChoiceRow(hostActivity, infoBarTitle, infoBarSubtitle, onTap, choices, infoBarValue, new DelayedAction(19)));
                String formatTitle = LocalizedText.localized("Format du flux", "Stream format");
                String formatSubtitle = LocalizedText.localized("Direct : extensions proposées par votre fournisseur (TS par défaut)", "Live: extensions offered by your provider (TS by default)");
                // Format choices follow the order that preferredFormats returns; the key "hls" is
                // labelled HLS and every other key is labelled TS.
                Iterable<String> preferredFormats = OptionDialogs.preferredFormats();
                ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(preferredFormats));
                for (String format : preferredFormats) {
                    String formatLabel = Checks.areEqual(format, "hls") ? "HLS" : "TS";
                    arrayList.add(new ButtonLabel(format, formatLabel));
                }
                choices = arrayList;
                ExecutorConfig formatValue = new ExecutorConfig(15);
                linearLayout.addView(buildChoiceRow(hostActivity, formatTitle, formatSubtitle, onTap, choices, formatValue, new DelayedAction(20)));
                String sleepTitle = LocalizedText.localized("Mise en veille", "Sleep timer");
                String sleepSubtitle = LocalizedText.localized("Arrête la lecture après ce temps", "Stops playback after this time");
                ExecutorConfig sleepValue = new ExecutorConfig(11);
                // The sleep timer uses a plain tile instead of a choice row, so pressing it does
                // not cycle through a local list.
                linearLayout.addView(buildTile(hostActivity, sleepTitle, sleepSubtitle, onTap, sleepValue, new DelayedAction(16)));
                break;
            default: // about
                DisplayMetrics displayMetrics = hostActivity.getResources().getDisplayMetrics();
                String deviceTitle = LocalizedText.localized("Appareil", "Device");
                // Built from the manufacturer, the model and the Android release reported by
                // android.os.Build.
                String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " · Android " + Build.VERSION.RELEASE;
                ExecutorConfig deviceValue = new ExecutorConfig(10);
                linearLayout.addView(buildTile(hostActivity, deviceTitle, deviceInfo, onTap, deviceValue, new DelayedAction(13)));
                String screenTitle = LocalizedText.localized("Écran", "Screen");
                // The screen size in raw pixels, shown as width × height.
                String screenSize = displayMetrics.widthPixels + " × " + displayMetrics.heightPixels;
                ExecutorConfig screenValue = new ExecutorConfig(10);
                linearLayout.addView(buildTile(hostActivity, screenTitle, screenSize, onTap, screenValue, new DelayedAction(14)));
                String playlistTitle = LocalizedText.localized("Playlist utilisée", "Playlist in use");
                // Any parse failure, including a null baseUrl making the URI constructor throw,
                // lands in the catch, and a URI without a host also yields "".
                try {
                    URI uri = new URI(AppConfig.baseUrl);
                    if (uri.getHost() == null) {
                        host = ""; // sentinelle si l'host est null
                    } else {
                        host = uri.getHost();
                    }
                } catch (Exception e) {
                    host = "";
                }
                // A linear search for the first playlist entry that is a JSONObject whose "id"
                // (defaulting to -1), turned into text, equals AppConfig.sessionId; for example,
                // id 3 matches a sessionId of "3". Entries that are not JSONObjects compare as
                // null.
                Iterable<Object> iterable = (Iterable) AppConfig.playlistItems;
                Object obj = null;
                Iterator<Object> it = iterable.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        JSONObject candidate = !(next instanceof JSONObject) ? null : (JSONObject) next;
                        if (Checks.areEqual(candidate != null ? Integer.valueOf(candidate.optInt("id", -1)).toString() : null, AppConfig.sessionId)) {
                            obj = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // With no match, obj stays null, so there is no "titre" and only the host can
                // remain.
                JSONObject jSONObject = !(obj instanceof JSONObject) ? null : (JSONObject) obj;
                String serverHost = host;
                String optString = jSONObject != null ? jSONObject.optString("titre") : null;
                // Puts the playlist title before the server host; blank parts are dropped, so a
                // missing title leaves just the host, and with both blank the tile subtitle is
                // empty.
                String[] elements = {optString == null ? "" : optString, serverHost};
                ArrayList parts = new ArrayList();
                for (String element : elements) {
                    if (!StringUtils.isBlank(element))
                        parts.add(element);
                }
                String playlistInfo = CollectionUtils.joinToString(parts, " · ", null, null, null, 62);
                ExecutorConfig playlistValue = new ExecutorConfig(10);
                linearLayout.addView(buildTile(hostActivity, playlistTitle, playlistInfo, onTap, playlistValue, new DelayedAction(15)));
                // Each probe tile gets its own ProbeState, starting at "", which is shared by that
                // tile's chip callback and its click action.
                ProbeState probeState = new ProbeState();
                probeState.value = "";
                String testTitle = LocalizedText.localized("Tester la connexion", "Test connection");
                String testSubtitle = LocalizedText.localized("3 requêtes vers le serveur de la playlist", "3 requests to the playlist server");
                ProbeStartAction testValue = new ProbeStartAction(0, probeState);
                ProbeResultAction testAction = new ProbeResultAction(0, probeState);
                linearLayout.addView(buildTile(hostActivity, testTitle, testSubtitle, onTap, testValue, testAction));
                ProbeState probeState2 = new ProbeState();
                probeState2.value = "";
                String speedTitle = LocalizedText.localized("Mesurer le débit", "Measure speed");
                String speedSubtitle = LocalizedText.localized("Téléchargement pendant 6 s", "Download for 6 s");
                ProbeStartAction speedValue = new ProbeStartAction(1, probeState2);
                ProbeResultAction speedAction = new ProbeResultAction(1, probeState2);
                linearLayout.addView(buildTile(hostActivity, speedTitle, speedSubtitle, onTap, speedValue, speedAction));
                String shortcutsTitle = LocalizedText.localized("Raccourcis de la télécommande", "Remote shortcuts");
                String emptyString = "";
                ExecutorConfig shortcutsValue = new ExecutorConfig(10);
                // The shortcuts and restart tiles have no subtitle; buildTile leaves out the
                // subtitle view when the text is blank.
                linearLayout.addView(buildTile(hostActivity, shortcutsTitle, emptyString, onTap, shortcutsValue, new ShortcutAction((BaseActivity) hostActivity, 2)));
                String restartTitle = LocalizedText.localized("Redémarrer l'application", "Restart the app");
                String emptyString2 = "";
                ExecutorConfig restartValue = new ExecutorConfig(10);
                linearLayout.addView(buildTile(hostActivity, restartTitle, emptyString2, onTap, restartValue, new ShortcutAction((BaseActivity) hostActivity, 3)));
                break;
        }
        // The caller receives the ScrollView, not the inner column.
        return scrollView;
    }

    // Tuile dont la valeur parcourt la liste de choix à chaque appui
    public static LinearLayout buildChoiceRow(HostActivity hostActivity, String title, String subtitle, ActionCallback onTap, List choices, ActionCallback current, ParamCallback onChange) {
        // The same choices list and current callback go to the chip updater and to the cycler, so
        // the label that is shown and the next value picked on a press come from one source.
        return buildTile(hostActivity, title, subtitle, onTap, new LabelUpdater(choices, current), new ChoiceCycler(choices, onChange, current, 0));
    }

    // Première vue focusable de l'arbre, hors ScrollView
    public static final View findFirstFocusable(View view) {
        // Returns the view itself if it can take focus, but never a ScrollView; otherwise it
        // searches depth-first through the children in order and returns the first hit, or null
        // when nothing in the tree is focusable.
        if (view.isFocusable() && !(view instanceof ScrollView)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = group.getChildAt(i);
                View found = findFirstFocusable(childAt);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Identifiants des catégories verrouillées, stockés séparés par des virgules
    public static Set lockedCategories() {
        // With no application context there are no preferences, stored stays "", and the result is
        // an empty set.
        Context context = AppConfig.appContext;
        SharedPreferences sharedPreferences;
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            sharedPreferences = context.getSharedPreferences("bt_prefs", 0);
        } else {
            sharedPreferences = null;
        }
        String stored = "";
        if (sharedPreferences != null) {
            String value = sharedPreferences.getString("lockCats", "");
            if (value != null) {
                stored = value;
            }
        }
        // Splits the comma list, trims every piece and drops the empty ones, so " 12, ,7," gives
        // {"12", "7"}; converting to a set merges duplicate ids.
        Iterable pieces = StringUtils.split(stored, new String[]{","}, 6);
        ArrayList trimmed = new ArrayList<>(CollectionUtils2.sizeOrDefault(pieces));
        for (String piece : (Iterable<String>) pieces) {
            trimmed.add(StringUtils.trim(piece).toString());
        }
        ArrayList nonEmpty = new ArrayList<>();
        int size = trimmed.size();
        for (int i = 0; i < size; i++) {
            Object item = trimmed.get(i);
            if (((String) item).length() > 0) {
                nonEmpty.add(item);
            }
        }
        return CollectionUtils.toSet(nonEmpty);
    }

    /**
     * Builds a fresh list on every call, always On (TRUE) first and Off (FALSE) second, with
     * localized labels.
     */
    public static List onOffChoices() {
        Boolean bool = Boolean.TRUE;
        String onLabel = LocalizedText.localized("Activé", "On");
        ButtonLabel onPair = new ButtonLabel(bool, onLabel);
        Boolean bool2 = Boolean.FALSE;
        String offLabel = LocalizedText.localized("Désactivé", "Off");
        return ArrayUtils.listOf(new ButtonLabel[]{onPair, new ButtonLabel(bool2, offLabel)});
    }

    // Tuile focusable : titre, sous-titre optionnel et pastille de valeur à droite
    public static LinearLayout buildTile(HostActivity hostActivity, String title, String subtitle, ActionCallback onTap, ActionCallback value, ParamCallback onClick) {
        LinearLayout tile = new LinearLayout(hostActivity);
        // Orientation 0 is HORIZONTAL and gravity 16 is CENTER_VERTICAL: the text column and the
        // value chip sit side by side, centred vertically.
        tile.setOrientation(0);
        tile.setGravity(16);
        tile.setBackgroundResource(R.drawable.bt_sel_tile);
        tile.setFocusable(true);
        // Focusable in touch mode as well, so the tile can hold focus from a remote and take the
        // focused look from the bt_sel_tile background.
        tile.setFocusableInTouchMode(true);
        tile.setClickable(true);
        tile.setMinimumHeight(LocalizedText.dp(hostActivity, 46));
        int padStart = LocalizedText.dp(hostActivity, 18);
        float padVertical = 6;
        tile.setPadding(padStart, LocalizedText.dp(hostActivity, padVertical), LocalizedText.dp(hostActivity, 14), LocalizedText.dp(hostActivity, padVertical));
        // Every tile is 480 dp wide and wraps its height, with at least 46 dp enforced by the
        // minimum height and 7 dp of space below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LocalizedText.dp(hostActivity, 480), -2);
        params.bottomMargin = LocalizedText.dp(hostActivity, 7);
        tile.setLayoutParams(params);
        LinearLayout texts = new LinearLayout(hostActivity);
        texts.setOrientation(1);
        // Zero width with weight 1 makes the text column take whatever space is left, which pushes
        // the chip to the right edge.
        texts.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        View titleView = makeTextView(hostActivity, title, 14.0f, R.color.bt_txt_sel_white, true);
        // Duplicating the parent state lets the selector colours of the text follow the tile's
        // focused and pressed states; the subtitle and the chip below do the same.
        titleView.setDuplicateParentStateEnabled(true);
        texts.addView(titleView);
        if (!StringUtils.isBlank(subtitle)) {
            View subtitleView = makeTextView(hostActivity, subtitle, 10.5f, R.color.bt_txt_sel_sub, false);
            subtitleView.setDuplicateParentStateEnabled(true);
            texts.addView(subtitleView);
        }
        tile.addView(texts);
        // The chip starts empty and is filled straight away by refreshValue.invoke.
        TextView valueView = makeTextView(hostActivity, "", 12.0f, R.color.bt_txt_sel_accent, true);
        valueView.setDuplicateParentStateEnabled(true);
        valueView.setBackgroundResource(R.drawable.bt_chip_accent);
        float chipPadHorizontal = 10;
        int chipPadStart = LocalizedText.dp(hostActivity, chipPadHorizontal);
        float chipPadVertical = 3;
        valueView.setPadding(chipPadStart, LocalizedText.dp(hostActivity, chipPadVertical), LocalizedText.dp(hostActivity, chipPadHorizontal), LocalizedText.dp(hostActivity, chipPadVertical));
        tile.addView(valueView);
        // The same updater goes to the click listener, so the chip can be refreshed after onClick
        // has run.
        LabelUpdater refreshValue = new LabelUpdater(0, value, valueView);
        refreshValue.invoke();
        tile.setOnClickListener(new TileClickListener(1, onClick, refreshValue));
        // Key events on the tile go to TileKeyListener together with the caller's onTap.
        tile.setOnKeyListener(new TileKeyListener(0, onTap));
        return tile;
    }

    public static TextView makeTextView(HostActivity hostActivity, String text, float sizeSp, int colorRes, boolean semiBold) {
        TextView view = new TextView(hostActivity);
        view.setText(text);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so sizeSp follows the user's font scale.
        view.setTextSize(2, sizeSp);
        // semiBold chooses Rubik SemiBold, otherwise Rubik Regular.
        view.setTypeface(FontLoader.load(hostActivity, semiBold ? R.font.rubik_semibold : R.font.rubik_regular));
        view.setTextColor(ColorResolver.resolve(hostActivity, colorRes));
        return view;
    }


    // --- Other names the callers use for the members above ---

    /** SECTIONS; Settings shows them after its six fixed pages, in this order. */
    public static final List<String> sections = (List<String>) SECTIONS;

    /**
     * The same Handler instance as MAIN_HANDLER, not a second handler.
     */
    public static final Handler mainHandler = MAIN_HANDLER;

    public static String label(String section) {
        return sectionTitle(section);
    }

    /** The section page for Settings; onTap runs when a tile is pressed. */
    public static View createView(HostActivity hostActivity, String section, Runnable onTap) {
        // Adapts a plain Runnable to the callback type, which must return kotlin.Unit.INSTANCE
        // after running onTap.
        return buildSection(hostActivity, section, () -> {
            onTap.run();
            return kotlin.Unit.INSTANCE;
        });
    }

    public static View findFocusable(View view) {
        return findFirstFocusable(view);
    }

    public static Set loadLockedCategories() {
        return lockedCategories();
    }

    public static void showLockDialog(HostActivity hostActivity, ArrayList categoryIds, ArrayList categoryNames, int selected, ActionCallback onTap) {
        showLockedCategoriesDialog(hostActivity, categoryIds, categoryNames, selected, onTap);
    }
}
