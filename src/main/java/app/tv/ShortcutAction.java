/*
 * Runs one of four settings actions for a BaseActivity, chosen by the actionId fixed at
 * construction; each branch requires a non-null ActionCallback argument and returns Unit. Action 0
 * gathers category ids and names from AppConfig.categoryList and opens a lock dialog, or shows a
 * toast when no category exists. Action 1 shows a reload toast and starts MainActivity, action 2
 * lists remote-control shortcuts in an options dialog, and any other id starts MainActivity
 * without a toast. The toasts use French text when the configured or default language starts with
 * fr.
 */
package app.tv;

import android.content.Intent;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShortcutAction implements Callback2 {
    /**
     * Values other than 0, 1 and 2 all take the default branch.
     */
    public final int actionId;
    public final BaseActivity activity;

    public ShortcutAction(BaseActivity activity, int n) {
        this.actionId = n;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        int actionId = this.actionId;
        BaseActivity activity = this.activity;
        UnitValue result = UnitValue.INSTANCE;
        switch (actionId) {
            case 0: {
                // An argument that is not an ActionCallback fails this cast with
                // ClassCastException before the null check runs.
                ActionCallback refresh = (ActionCallback) arg;
                RuntimeChecks.checkNotNullParameter("refresh", refresh);
                List sections = SettingsBuilder.SECTIONS;
                Iterable categories = AppConfig.categoryList;
                ArrayList categoryMaps = new ArrayList<>();
                Iterator iterator = categories.iterator();
                // Entries that are not Maps, nulls included, are dropped, so the id and name lists
                // built below have one entry per kept map, in the same order.
                while (iterator.hasNext()) {
                    Map map = null;
                    Object item = iterator.next();
                    if (item instanceof Map) {
                        map = (Map) item;
                    }
                    if (map != null) {
                        categoryMaps.add(map);
                    }
                }
                // With no usable category maps no dialog opens; only the toast appears.
                if (categoryMaps.isEmpty()) {
                    String language = AppConfig.language;
                    // A blank configured language falls back to the device locale; lower-casing
                    // with Locale.ROOT makes FR and fr match the same prefix test.
                    if (StringUtils.isBlank(language)) {
                        language = Locale.getDefault().getLanguage();
                    }
                    RuntimeChecks.checkNotNull(language);
                    Locale locale = Locale.ROOT;
                    Toast.makeText(activity,
                            StringOps.startsWith(StringUtils2.toLowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false)
                            ? "Catégories indisponibles" : "Categories unavailable", 0).show();
                } else {
                    ArrayList categoryIds = new ArrayList<>(CollectionUtils.collectionSize(categoryMaps));
                    for (Object item : categoryMaps) {
                        // The id text is cut at the first dot, so a value printed as 12.0 becomes
                        // 12; a missing id or the text null becomes an empty id, which keeps the
                        // list aligned with the names.
                        Object value = ((Map) item).get("category_id");
                        String text;
                        String id;
                        if (value != null && (text = value.toString()) != null) {
                            id = StringUtils2.substringBefore(text, ".");
                        } else {
                            id = null;
                        }
                        if (id == null) {
                            id = "";
                        }
                        if (id.equals("null")) {
                            id = "";
                        }
                        categoryIds.add(id);
                    }
                    ArrayList categoryNames = new ArrayList<>(CollectionUtils.collectionSize(categoryMaps));
                    for (Object item : categoryMaps) {
                        // A missing name becomes empty and every name is trimmed, so names stay at
                        // the same index as their ids.
                        Object value = ((Map) item).get("category_name");
                        String name;
                        if (value != null) {
                            name = value.toString();
                        } else {
                            name = null;
                        }
                        if (name == null) {
                            name = "";
                        }
                        categoryNames.add(StringUtils.trim(name).toString());
                    }
                    // Passes both aligned lists, start index 0 and refresh on to the dialog.
                    SettingsBuilder.showLockDialog(activity, categoryIds, categoryNames, 0, refresh);
                }
                return result;
            }
            case 1: {
                RuntimeChecks.checkNotNullParameter("it", (ActionCallback) arg);
                String language = AppConfig.language;
                if (StringUtils.isBlank(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                RuntimeChecks.checkNotNull(language);
                Locale locale = Locale.ROOT;
                // The toast is shown before startActivity, the same French test as action 0.
                Toast.makeText(activity,
                        StringOps.startsWith(StringUtils2.toLowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false)
                        ? "Playlist rechargée" : "Playlist reloaded", 0).show();
                List sections = SettingsBuilder.SECTIONS;
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(268468224);
                activity.startActivity(intent);
                return result;
            }
            case 2: {
                RuntimeChecks.checkNotNullParameter("it", (ActionCallback) arg);
                // Each row pairs a key label with a description that localize picks in French or
                // English.
                String okText = LocalizedText.localize("Choisir, lire une chaîne ; 2e appui : plein écran", "Select, play a channel; press again: full screen");
                KeyValuePair okPair = new KeyValuePair("OK", okText);
                String upDownText = LocalizedText.localize("Plein écran : chaîne suivante / précédente", "Full screen: next / previous channel");
                KeyValuePair upDownPair = new KeyValuePair("▲ ▼", upDownText);
                String leftRightText = LocalizedText.localize("Plein écran : programmes et boutons de la barre", "Full screen: programmes and bar buttons");
                KeyValuePair leftRightPair = new KeyValuePair("◀ ▶", leftRightText);
                String rightText = LocalizedText.localize("Sur une chaîne : menu Options", "On a channel: Options menu");
                KeyValuePair rightPair = new KeyValuePair("▶", rightText);
                String backText = LocalizedText.localize("Retour : revenir, fermer une fenêtre", "Back: go back, close a window");
                KeyValuePair backPair = new KeyValuePair("", backText);
                String playerText = LocalizedText.localize("Lecteur : ◀ ▶ avancer / reculer de 30 s ; OK lecture / pause", "Player: ◀ ▶ seek 30 s; OK play / pause");
                Iterable pairs = ArrayUtils.asList(new KeyValuePair[]{okPair, upDownPair, leftRightPair, rightPair, backPair, new KeyValuePair("", playerText)});
                String title = LocalizedText.localize("Raccourcis de la télécommande", "Remote shortcuts");
                // Each pair becomes a TextTriple built from first, second and a fixed third text,
                // in the listed order.
                ArrayList items = new ArrayList<>(CollectionUtils.collectionSize(pairs));
                for (KeyValuePair pair : (Iterable<KeyValuePair>) pairs) {
                    items.add(new TextTriple((String) pair.first, (String) pair.second, ""));
                }
                PrefHandler handler = new PrefHandler(21);
                // The dialog receives the localized title, the rows, index 0 and a PrefHandler
                // built with 21.
                OptionDialogs.showOptionsDialog(this.activity, title, "", items, 0, handler);
                return result;
            }
            // Starts MainActivity with the same flags as action 1 but shows no toast.
            default: {
                RuntimeChecks.checkNotNullParameter("it", (ActionCallback) arg);
                List sections = SettingsBuilder.SECTIONS;
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(268468224);
                activity.startActivity(intent);
                return result;
            }
        }
    }
}
