/*
 * Translates visible English interface text into French when the app language, or the device
 * language if none is set, starts with "fr". translateView walks a view tree and rewrites each
 * non-editable TextView whose trimmed text is a key in the table. It tags each view once and
 * attaches listeners, so later text changes and newly added children are translated too. translate
 * returns null for unknown text or a non-French language, which leaves the text unchanged.
 */
package app.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.BtKeyboardView;

import java.util.Locale;
import java.util.Map;

public abstract class Translator {
    /**
     * Keys must match exactly after trimming, including case, so "Search" and "SEARCH" need
     * separate entries. "FAVORITES" appears twice with different values; a map keeps one value per
     * key, so only one of them is ever returned.
     */
    public static final Object translations = MapUtils.mapOf(
        new KeyValuePair("Add to Favorites", "Ajouter aux favoris"),
        new KeyValuePair("Remove from Favorites", "Retirer des favoris"),
        new KeyValuePair("Add to watchlist", "Ajouter à la liste de surveillance"),
        new KeyValuePair("Remove from watchlist", "Retirer de la liste de surveillance"),
        new KeyValuePair("Lock", "Verrouiller"),
        new KeyValuePair("Unlock", "Déverrouiller"),
        new KeyValuePair("Search", "Rechercher"),
        new KeyValuePair("SEARCH", "RECHERCHER"),
        new KeyValuePair("Epg", "Guide TV"),
        new KeyValuePair("TV Guide", "Guide TV"),
        new KeyValuePair("Timeshift", "Replay"),
        new KeyValuePair("TimeShift", "Replay"),
        new KeyValuePair("In progress", "En cours"),
        new KeyValuePair("Next", "Suivant"),
        new KeyValuePair("No Information", "Pas d'information"),
        new KeyValuePair("No Program Information", "Pas d'information"),
        new KeyValuePair("CATEGORIES", "CATÉGORIES"),
        new KeyValuePair("Categories", "Catégories"),
        new KeyValuePair("FAVORITES", "FAVORIS"),
        new KeyValuePair("WATCHLIST", "À SURVEILLER"),
        new KeyValuePair("WATCH LIST", "LISTE DE SURVEILLANCE"),
        new KeyValuePair("Favorites list", "Liste des favoris"),
        new KeyValuePair("New Favorite", "+ Nouvelle liste"),
        new KeyValuePair("Delete Favorite", "Supprimer la liste"),
        new KeyValuePair("Save", "Enregistrer"),
        new KeyValuePair("Cancel", "Annuler"),
        new KeyValuePair("Back", "Retour"),
        new KeyValuePair("Return", "Retour"),
        new KeyValuePair("Yes", "Oui"),
        new KeyValuePair("No", "Non"),
        new KeyValuePair("Delete", "Supprimer"),
        new KeyValuePair("DELETE", "SUPPRIMER"),
        new KeyValuePair("SPACE", "ESPACE"),
        new KeyValuePair("Enter a keyword to search", "Rechercher…"),
        new KeyValuePair("Enter favorite name", "Nom de la liste…"),
        new KeyValuePair("Loading...", "Chargement…"),
        new KeyValuePair("Loading ....", "Chargement…"),
        new KeyValuePair("Chargement...", "Chargement…"),
        new KeyValuePair("List servers", "Mes playlists"),
        new KeyValuePair("Playlist info", "Playlist"),
        new KeyValuePair("Delete this playlist?", "Supprimer cette playlist ?"),
        new KeyValuePair("Select Playlist ✓", "Utiliser cette playlist"),
        new KeyValuePair("Selected Playlist  ✓", "Playlist utilisée ✓"),
        new KeyValuePair("Scan this code To add a playlist, or go to\nhttps://cms.bayip.tv/tv10", "Scannez ce code pour ajouter une playlist, ou allez sur\nhttps://portal.example/my-tv"),
        new KeyValuePair("Release date", "Date de sortie"),
        new KeyValuePair("Favorites", "Favoris"),
        new KeyValuePair("LAST WATCHING", "REPRENDRE"),
        new KeyValuePair("FAVORITES", "MES FAVORIS"),
        new KeyValuePair("Play", "Lire"),
        new KeyValuePair("Trailer", "Bande-annonce"),
        new KeyValuePair("More seasons", "Plus de saisons"),
        new KeyValuePair("Recommendations", "Recommandations"),
        new KeyValuePair("Subtitle", "Sous-titres"),
        new KeyValuePair("Audio", "Audio"),
        new KeyValuePair("Your subtitles will appear like this.", "Vos sous-titres apparaîtront ainsi."),
        new KeyValuePair("Live now", "En direct"),
        new KeyValuePair("Days", "Jours"),
        new KeyValuePair("Channel info", "Infos de la chaîne"),
        new KeyValuePair("Settings", "Paramètres"),
        new KeyValuePair("Manage favorites", "Gérer les favoris"),
        new KeyValuePair("Manage viewing history", "Gérer l'historique de visionnage"),
        new KeyValuePair("Hide categories", "Masquer les catégories"),
        new KeyValuePair("Hide categories iptv", "Masquer les catégories du direct"),
        new KeyValuePair("Hide categories films", "Masquer les catégories des films"),
        new KeyValuePair("Hide categories series", "Masquer les catégories des séries"),
        new KeyValuePair("Clear IPTV history", "Effacer l'historique du direct"),
        new KeyValuePair("Clear movie history", "Effacer l'historique des films"),
        new KeyValuePair("Clear series history", "Effacer l'historique des séries"),
        new KeyValuePair("Clear favoris iptv", "Effacer les favoris du direct"),
        new KeyValuePair("Clear favoris films", "Effacer les favoris des films"),
        new KeyValuePair("Clear favoris series", "Effacer les favoris des séries"),
        new KeyValuePair("Activate Parental Controls", "Activer le contrôle parental"),
        new KeyValuePair("Change PIN", "Changer le PIN"),
        new KeyValuePair("Enter your PIN", "Entrez votre PIN"),
        new KeyValuePair("Confirm your PIN", "Confirmez votre PIN"),
        new KeyValuePair("Enter new PIN", "Entrez le nouveau PIN"),
        new KeyValuePair("Enter 4 digits PIN", "Entrez un PIN à 4 chiffres"),
        new KeyValuePair("Wrong PIN", "Code PIN incorrect"),
        new KeyValuePair("PIN confirmation does not match", "Les codes PIN ne correspondent pas"),
        new KeyValuePair("Favorites saved", "Favoris enregistrés"),
        new KeyValuePair("Next episode", "Épisode suivant"),
        new KeyValuePair("No next episode", "Pas d'épisode suivant"),
        new KeyValuePair("Channel introuvable", "Chaîne introuvable"),
        new KeyValuePair("Description non disponible...", "Pas de description")
    );

    /**
     * Visits the view first and then each child, depth first. Repeated calls on the same tree look
     * the text up again but attach listeners only once per view.
     */
    public static void translateView(View view) {
        // Returning here skips the keyboard's whole subtree, children included.
        if (view instanceof BtKeyboardView) {
            return; // le clavier n'est pas traduit
        }
        // EditText is a TextView, so it is excluded here to keep typed input from being rewritten.
        if (view instanceof TextView && !(view instanceof EditText)) {
            TextView tv = (TextView) view;
            String translated = Translator.translate(tv.getText());
            // null means no entry or a non-French language, and the text is left as it is.
            if (translated != null) {
                tv.setText(translated);
            }
            // The tag keeps repeated calls from stacking several watchers on the same TextView.
            if (tv.getTag(R.id.bt_i18n_tag) == null) {
                tv.setTag(R.id.bt_i18n_tag, Boolean.TRUE);
                tv.addTextChangedListener(new GuardedTextWatcher(tv));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                Checks.checkExpression("getChildAt(...)", child);
                translateView(child);
            }
            // setOnHierarchyChangeListener replaces any listener set earlier on this group, so it
            // is set only when the group is untagged.
            if (view.getTag(R.id.bt_i18n_tag) == null) {
                view.setTag(R.id.bt_i18n_tag, Boolean.TRUE);
                vg.setOnHierarchyChangeListener(new HierarchyTranslator());
            }
        }
    }

    public static String translate(CharSequence text) {
        if (text == null) {
            return null;
        }
        if (isFrench()) {
            // Trims both ends before the lookup: "  Search " finds "Rechercher", while "search"
            // finds nothing and returns null.
            String key = StringUtils.trim(text.toString()).toString();
            return (String) ((Map) translations).get(key);
        }
        return null;
    }

    public static boolean isFrench() {
        String lang = AppConfig.language;
        // A blank app setting falls back to the device locale's language.
        if (StringUtils.isBlank(lang)) {
            lang = Locale.getDefault().getLanguage();
        }
        Checks.checkNotNull(lang);
        // Lowercased with Locale.ROOT, so "FR" becomes "fr" and "fr-CA" also passes the prefix
        // test.
        String ll = StringUtils2.lowercase(Locale.ROOT, "ROOT", lang, Locale.ROOT, "toLowerCase(...)");
        return StringOps.startsWith(ll, "fr", false);
    }
}
