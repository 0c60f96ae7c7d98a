/*
 * Builds a new list of five hero tiles on each call, each a KeyValuePair of a title and a
 * description, with UiUtils.localized choosing between the French and English text.
 */
package app.tv

// The hero tiles of MenuActivity (title, description), one per menu entry in the menu's order.
class TileListProvider(private val kind: Int) : Function0<Any?> {
    /**
     * "IPTV", "VOD" and "Playlists" are the same title in both languages, so only their
     * descriptions go through localized.
     */
    override fun invoke(): Any? = listOf(
        KeyValuePair(UiUtils.localized("Accueil", "Home"), UiUtils.localized("Les nouveautés et vos reprises", "What's new and what you were watching")),
        KeyValuePair("IPTV", UiUtils.localized("Les chaînes en direct et le guide", "Live channels and the guide")),
        KeyValuePair("VOD", UiUtils.localized("Tous les films par catégorie", "All movies by category")),
        KeyValuePair(UiUtils.localized("Séries", "Series"), UiUtils.localized("Toutes les séries par catégorie", "All series by category")),
        KeyValuePair("Playlists", UiUtils.localized("Vos listes et leurs comptes", "Your playlists and their accounts"))
    )
}
