package app.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

// Charge en IO les infos de l'élément, les fusionne si présentes puis affiche l'élément.
suspend fun ContentBrowser.loadSeriesInfo(item: MutableMap<String, Any?>, seriesIdStr: String) {
    // A null result skips the merge, but the details are still shown.
    val data = withContext(Dispatchers.IO) { fetchItemInfo(seriesIdStr) } as JSONObject?
    if (data != null) bindSeriesInfo(item, data)
    showSeriesDetails(item)
}

// Charge en IO le logo de l'élément ; ignoré si l'élément affiché a changé entre-temps.
suspend fun ContentBrowser.loadSeriesLogo(item: MutableMap<String, Any?>, seriesIdStr: String) {
    val logoUrl = withContext(Dispatchers.IO) { fetchLogoUrl(seriesIdStr) } as String?
    val curTitle = selectedItem?.get("name")?.toString()?.trim() ?: ""
    val newTitle = item["name"]?.toString()?.trim() ?: ""
    if (curTitle != newTitle) return
    // A blank URL hides the logo, the same as null.
    if (logoUrl != null && !logoUrl.isBlank()) {
        item["logos"] = logoUrl
        loadTitleLogo(logoUrl)
    } else hideTitleLogo()
}

// Charge en IO les infos de la série puis les fusionne dans l'élément.
suspend fun ContentBrowser.loadSeriesInfoIfCurrent(item: MutableMap<String, Any?>, seriesIdStr: String) {
    val data = withContext(Dispatchers.IO) { fetchSeriesInfo(seriesIdStr) } as JSONObject?
    // Stale guard : ignoré si une autre série est devenue courante entre-temps
    if (data != null && currentCategoryTitle == seriesIdStr) bindSeriesInfo(item, data)
}
