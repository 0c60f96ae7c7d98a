package app.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// ============ COROUTINES BACKGROUND ============

// Chargement d'une catégorie dans un coroutineScope dédié
suspend fun categoryLoadCoroutine(results: ArrayList<Any?>, targetPage: Int, dbCount: Int) {
    coroutineScope {
        categoryPage(targetPage, dbCount, results)
    }
}

// Charge en IO les chaînes de la catégorie k, les range au rang l du cache puis les affiche.
suspend fun ContentBrowser.seriesCategoryLoad(k: Int, l: Int) {
    // categoryIds[k] must be a Map. A missing category_id gives an empty catId.
    val currentCat = categoryIds[k] as Map<*, *>
    val catId = currentCat["category_id"]?.toString() ?: ""
    val filtered = withContext(Dispatchers.IO) {
        IptvRepository.getRadioChannels(catId)
    } as List<Any?>

    // Injecter directement dans le cache (auto-extend si besoin)
    while (IptvRepository.radioChannels.size <= l) { IptvRepository.radioChannels.add(emptyList()) }
    // This check only matters for a negative l. The cache is then left untouched, but the items
    // are still shown.
    if (l >= 0 && l < IptvRepository.radioChannels.size) { IptvRepository.radioChannels[l] = filtered }
    showItems(filtered)
}
