/*
 * Sets up and reads the per-profile data file and runs the start-up work of several screens as
 * coroutine blocks. ProfileLoader2(target, null, kind) returns a suspend block that sends control
 * to one of four steps: file preparation, the registration check, the menu load or the catch-up
 * category load. profiles/data.json under filesDir is the shared store. prepareProfilesFile either
 * writes it with one default profile or caches the existing profiles in AppConfig.categoryCache,
 * and the movie category load reads hidden categories, myList and watchingMovies for the current
 * profile and playlist from it. Much of the state lives in AppConfig lists that these methods
 * clear and refill.
 */
package app.tv

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.MainActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.Profile
import com.bridatia.tv.myandroidtv.ShiftActivity
import com.bridatia.tv.myandroidtv.WelcomeActivity
import java.io.File
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object ProfileLoader2 {

    /**
     * The coroutine block that callers build as ProfileLoader2(target, null, kind): 2 prepares the
     * profiles file, 3 checks the registration, 4 loads the menu, 6 loads the catch-up categories.
     */
    operator fun invoke(target: Any, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit = {
        when (kind) {
            // The target is cast without a check when the block runs, not when it is built, so a
            // target of the wrong type for its kind fails then with ClassCastException.
            2 -> prepareProfilesFile(target as Context)
            3 -> checkRegistration(target as MainActivity)
            4 -> (target as MenuActivity).loadMenu()
            6 -> (target as ShiftActivity).loadShiftCategories()
            else -> throw IllegalArgumentException("ProfileLoader2 kind $kind")
        }
    }

    /**
     * Account info is bound only when registerMac returns a positive value and the view is still
     * attached after that suspending call returns.
     */
    suspend fun refreshAccountInfo(view: View) {
        val s = AppUtils.registerMac()
        val success = s > 0
        if (success && view.isAttachedToWindow) {
            AppUtils.bindAccountInfo(view)
        }
    }

    /**
     * Rebuilds the movie category list and its content. It starts from AppConfig.series, removes
     * hidden categories, narrows the list by language, puts the FAVORITES and LAST WATCHING
     * entries first and shows the first content. data.json is read three separate times, and each
     * read is guarded on its own, so a failure in one section leaves the other sections running.
     */
    suspend fun MovieFragment.loadCategories() {
        loadingOverlay.visibility = View.VISIBLE
        loadingOverlay.setAlpha(1f)
        categoryNames.clear()
        AppConfig.movies.clear()
        categoryItems = CollectionUtils.copy(AppConfig.series)

        // ✅ Filtrer les catégories masquées par l'utilisateur (hiddenVodCategories dans data.json)
        try {
            val dataFile = File(requireActivity().filesDir, "profiles/data.json")
            if (dataFile.exists()) {
                val rootJson = JSONObject(FileUtils.readFile(dataFile))
                val profileJson =
                    rootJson.optJSONObject("profiles")?.optJSONObject(AppConfig.currentProfileId)
                        ?.optJSONObject(AppConfig.currentPlaylistId)
                val hiddenVodArr = profileJson?.optJSONArray("hiddenVodCategories")
                if (hiddenVodArr != null) {
                    // Hidden IDs are trimmed and empty ones are dropped. An entry that is not an
                    // object gives "" and is skipped. Example: [{"category_id":" 12 "}, "x"] gives
                    // the set {"12"}.
                    val hiddenVodIds = hiddenVodArr.let { arr ->
                        val set = mutableSetOf<String>()
                        for (i in 0 until arr.length()) {
                            val id = arr.optJSONObject(i)?.optString("category_id", "")
                                ?.let { StringUtils.trim(it).toString() } ?: ""
                            if (id.isNotEmpty()) set.add(id)
                        }
                        set
                    }
                    // Both sides are trimmed, so a category id " 12" matches a hidden "12". A
                    // category without category_id turns into "", which is never in the set, so
                    // that category is kept.
                    val filtered = categoryItems.filter { cat ->
                        val catId = (cat["category_id"]?.toString() ?: "")
                            .let { StringUtils.trim(it).toString() }
                        catId !in hiddenVodIds
                    }
                    categoryItems = CollectionUtils.copy(filtered)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppConfig.series = CollectionUtils.copy(categoryItems)
        fallbackItems = CollectionUtils.toArrayList(categoryItems)
        fallbackItemsCopy = HtmlUtil.languageChoices("m", fallbackItems)
        // lastQuery becomes the first language choice, or "" when there is none.
        lastQuery = (CollectionUtils.firstOrNull(fallbackItemsCopy) ?: "").toString()
        // The list is narrowed to the first choice only when there are at least two choices. With
        // zero or one choice the full filtered list stays.
        if (fallbackItemsCopy.size > 1) {
            categoryItems = CollectionUtils.copy(
                HtmlUtil.filterByLanguage(lastQuery, fallbackItems)
            )
        }
        if (callback == null) {
            callback = LanguageTabs(
                categoriesList,
                ItemListener(this, 1),
                MovieCategoryAction(this, 4),
                MovieCategoryAction(this, 5),
                MovieCategoryAction(this, 6)
            )
        }
        callback?.setLanguages(lastQuery, fallbackItemsCopy)
        categoryAdapter.selectionCallback = MovieCategoryAction(this, 7)

        // ✅ CHARGER FAVORIS
        try {
            // The list is cleared before reading, so a missing file, profile or list gives no
            // favorites instead of leftovers from an earlier profile.
            AppConfig.cachedStreams.clear()

            val profileFile = File(requireActivity().filesDir, "profiles/data.json")

            if (profileFile.exists()) {
                val text = FileUtils.readFile(profileFile)

                val rootObj = JSONObject(text)
                val profilesObj = rootObj.optJSONObject("profiles")

                if (profilesObj != null) {
                    val firstProfile = profilesObj.optJSONObject(AppConfig.currentProfileId)

                    if (firstProfile != null) {
                        val fullJson = firstProfile.toString(4)
                        for (i in 0 until fullJson.length step 3000) {
                            val end = if (i + 3000 > fullJson.length) fullJson.length
                            else i + 3000
                            fullJson.substring(i, end)
                        }

                        val profileJson = firstProfile.optJSONObject(AppConfig.currentPlaylistId)

                        if (profileJson != null) {
                            val myList = profileJson.optJSONArray("myList")

                            if (myList != null) {
                                for (i in 0 until myList.length()) {
                                    // Entries that are not objects are skipped. Each object is
                                    // copied key by key into a plain map, and "" replaces a null
                                    // that opt returns.
                                    val obj = myList.optJSONObject(i) ?: continue
                                    val map = mutableMapOf<String, Any>()
                                    val keys = obj.keys()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        map[key] = obj.opt(key) ?: ""
                                    }
                                    AppConfig.cachedStreams.add(map)
                                }
                                AppConfig.cachedStreams.size
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("MYLIST_MOVIES", "loadArrMyListFromProfile error", e)
        }

        // ✅ CHARGER WATCHING MOVIES
        try {
            // Cleared first for the same reason as cachedStreams: a missing file or section must
            // give an empty watching list.
            AppConfig.sortedItems.clear()

            val watchingFile = File(requireActivity().filesDir, "profiles/data.json")

            if (watchingFile.exists()) {
                val text = FileUtils.readFile(watchingFile)

                val rootObj = JSONObject(text)
                val profilesObj = rootObj.optJSONObject("profiles")

                if (profilesObj != null) {
                    val firstProfile = profilesObj.optJSONObject(AppConfig.currentProfileId)

                    if (firstProfile != null) {
                        val profileJson = firstProfile.optJSONObject(AppConfig.currentPlaylistId)

                        if (profileJson != null) {
                            val watchingMovies = profileJson.optJSONArray("watchingMovies")

                            if (watchingMovies != null) {
                                for (i in 0 until watchingMovies.length()) {
                                    val obj = watchingMovies.optJSONObject(i) ?: continue
                                    val map = mutableMapOf<String, Any>()
                                    val keys = obj.keys()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        map[key] = obj.opt(key) ?: ""
                                    }
                                    AppConfig.sortedItems.add(map)

                                }
                                AppConfig.sortedItems.size
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("WATCHING_MOVIES", "loadArrWatchingMoviesFromProfile error", e)
        }

        // ✅ CONSTRUIRE LES LISTES SANS try-catch
        val myListItems: MutableList<Map<String, Any?>>? =
            CollectionUtils.toArrayList(AppConfig.cachedStreams)
        val watchingItems = CollectionUtils.toArrayList(AppConfig.sortedItems)


        // myListItems is nullable, so comparing with true treats null the same as an empty list.
        val hasMyList = myListItems?.isNotEmpty() == true
        val hasWatching = watchingItems.isNotEmpty()

        // The order is fixed: FAVORITES, then LAST WATCHING, then the real categories.
        // AppConfig.movies only holds the lists for these leading entries. Example: with both
        // present, names are [FAVORITES, LAST WATCHING, cat0, …] and movies is [myList, watching].
        if (hasMyList) {
            categoryNames.add("FAVORITES")
            myListItems?.let { AppConfig.movies.add(it) }
        }
        if (hasWatching) {
            categoryNames.add("LAST WATCHING")
            AppConfig.movies.add(watchingItems)
        }

        if (categoryItems.isNotEmpty()) {
            categoryItems.forEach { cat ->
                val catName = cat["category_name"]?.toString() ?: "Sans nom"
                categoryNames.add(catName)
            }
        }

        categoryAdapter.notifyDataSetChanged()
        // With no real categories, the first entry is selected and shows favorites, or else the
        // watching list, or else nothing.
        if (categoryItems.isEmpty()) {
            selectedCategory = 0
            if (hasMyList) {
                showContent(myListItems)
            } else if (hasWatching) {
                showContent(watchingItems)
            } else {
                showContent(emptyList())
            }
        } else {
            // Points the selection at the first real category, past the leading entries. Example:
            // favorites and watching both present gives 2; only watching gives 1.
            selectedCategory = (if (hasMyList) 1 else 0) + (if (hasWatching) 1 else 0)
            val firstCatId = categoryItems[0]["category_id"]?.toString() ?: ""
            // A blank first category id skips loading, so the content area is not refreshed. The
            // overlay is still hidden below.
            if (firstCatId.length > 0) {
                // Streams for the first category are fetched by LoadTask on the IO dispatcher, and
                // the result is cast to a list of maps without a check.
                val streams = withContext(Dispatchers.IO, LoadTask(firstCatId, null, 1))
                showContent(streams as List<Map<String, Any?>>)
            }
        }
        // Focus is posted so it runs after the list has laid out the new items. The overlay is
        // then hidden and callbackHolder runs last, after all content is set.
        categoriesList.post(
            FocusRunnable2(this, 11)
        )
        loadingOverlay.visibility = View.GONE
        callbackHolder?.invoke()
    }

    /**
     * Refreshes the home header. It runs a background task, reloads the header items and the movie
     * sections, picks the first item and fills the title, metadata, description and backdrop from
     * it, then loads that item's series or movie details.
     */
    suspend fun Home.refreshHeader() {
        // Le loader peut ne pas être encore initialisé
        val overlay = runCatching { loadingOverlay }.getOrNull()
        overlay?.clearAnimation()
        overlay?.animate()?.cancel()
        // The background task finishes before AppConfig.liveItems is read, so the header list
        // reflects whatever that task loaded.
        withContext(Dispatchers.IO, CoroutineTask(2, 0, null) as suspend CoroutineScope.() -> Any?)
        val items = Home.toMapList(
            AppConfig.liveItems
        )
        val sections = buildSections()
        headerAdapter.items.clear()
        headerAdapter.items.addAll(items as List<MutableMap<String, Any>>)
        headerAdapter.notifyDataSetChanged()
        (sectionsAdapter.value as MovieSectionAdapter).sections.clear()
        (sectionsAdapter.value as MovieSectionAdapter).sections.addAll(sections)
        (sectionsAdapter.value as MovieSectionAdapter).notifyDataSetChanged()
        // The header shows the first header item, or else the first item of the first section. It
        // is null only when both are empty.
        val selected =
            CollectionUtils.firstOrNull(items) ?: CollectionUtils.firstOrNull(sections)?.items?.let {
                CollectionUtils.firstOrNull(
                    it
                )
            } as Map<String, Any?>?
        cachedItems = selected
        // With nothing to show, every text and image is cleared so no earlier item stays on
        // screen.
        if (selected == null) {
            txtHeaderTitle.setText("")
            txtReleaseDate.setText("")
            durationText.setText("")
            genreText.setText("")
            descriptionText.setText("")
            sep1.visibility = View.GONE
            sep2.visibility = View.GONE
            imgTitleLogo.visibility = View.GONE
            txtHeaderTitle.visibility = View.VISIBLE
            imgTitleLogo.setImageDrawable(null)
            imgHeaderBackdrop.setImageDrawable(null)
        } else {
            val streamName = selected["name"]?.toString() ?: ""
            // The title goes through normalizeChannelName and then TitleCleaner.extractDisplayName
            // before it is displayed.
            val fullTitle = AppConfig.normalizeChannelName(streamName)

            // Récupère les champs depuis VOD/Series
            val date = textOf(selected["releaseDate"])
            val duration = textOf(selected["duration"])
            val genres = textOf(selected["genre"])
            val formattedGenres = Home.formatGenres(genres)

            // Description : plot, sinon description
            val plot = textOf(selected["plot"]).let {
                // Falls back to description only when plot is empty after textOf.
                if (it.isNotEmpty()) it else textOf(selected["description"])
            }

            // French labels are used when AppConfig.language, or the device language if that is
            // blank, contains "fr" in lowercase. A blank field gives "". Example: date "2020" and
            // language "fr-FR" give "Date de sortie : 2020".
            txtHeaderTitle.setText(TitleCleaner.extractDisplayName(fullTitle))


            // Affiche les métadonnées
            setMetaText(
                if (!StringUtils.isBlank(date)) {
                    "${if (AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase(
                            Locale.ROOT
                        ).contains("fr")
                    ) "Date de sortie" else "Release date"} : $date"
                } else "",
                if (!StringUtils.isBlank(duration)) "${if (AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).contains("fr")) "Durée" else "Duration"} : $duration" else "",
                if (!StringUtils.isBlank(formattedGenres)) "Genre : $formattedGenres" else ""
            )
            descriptionText.setText(plot)
            updateCast(null)
            imgTitleLogo.visibility = View.GONE
            txtHeaderTitle.visibility = View.VISIBLE
            imgTitleLogo.setImageDrawable(null)
            // Without a backdrop path the image is cleared, so the previous item's backdrop is not
            // left behind.
            val icon = Home.getBackdropPath(selected)
            if (!StringUtils.isBlank(icon)) {
                ImageLoader2.with(this).load(icon).build()
                    .into(imgHeaderBackdrop)
            } else {
                imgHeaderBackdrop.setImageDrawable(null)
            }
        }
        if (selected != null) {
            // Items with a series id load series details; all other items load movie details.
            if (Home.hasSeriesId(selected)) {
                loadSeriesDetails(selected)
            } else {
                loadMovieDetails(selected)
            }
        }
        runCatching { loadingOverlay }.getOrNull()?.post(HeaderUpdateTask(this, 3))
    }

    /**
     * Turns null, blank text or the literal "null" into "". JSONObject.NULL prints as "null", so
     * JSON nulls also become empty.
     */
    private fun textOf(value: Any?): String {
        val s = value?.toString()
        return if (s == null || StringUtils.isBlank(s) || s == "null") "" else s
    }

    /**
     * Has two paths. If data.json exists, it is only read and never changed. If not, a default
     * file is built from AppConfig.playlists and written. Returns the root JSON, or null when
     * there are no usable playlists or when anything throws, since every exception is logged here.
     */
    suspend fun prepareProfilesFile(context: Context): JSONObject? {
        try {
            val profileDir =
                File(context.filesDir, "profiles")
            // Le dossier où est stocké data.json

            val dataJsonFile =
                File(profileDir, "data.json")
            // Le fichier principal des données

            if (dataJsonFile.exists()) {
                val rootJson =
                    JSONObject(FileUtils.readFile(dataJsonFile))
                // The cache is cleared even when profiles or profileOrder is missing, so the
                // result is then an empty cache.
                AppConfig.categoryCache.clear()
                val profiles = rootJson.optJSONObject("profiles")
                val order = rootJson.optJSONArray("profileOrder")
                if (profiles != null && order != null) {
                    // The cache is filled in profileOrder order. Ids listed there but missing from
                    // profiles are skipped, and profiles that are not listed are never cached.
                    for (j in 0 until order.length()) {
                        val id = order.optString(j)
                        val profile = profiles.optJSONObject(id)
                        if (profile != null) {
                            AppConfig.categoryCache.put(id, profile)
                        }
                    }

                }
                AppConfig.categoryCache.toString()

                return rootJson
            }

            if (!profileDir.exists()) {
                profileDir.mkdirs()
            }

            val playlists =
                AppConfig.playlists
            // With no playlists, nothing is written. The welcome screen is launched on the main
            // thread with kind 0, and the method returns null.
            if (playlists.isEmpty()) {
                withContext(Dispatchers.Main, WelcomeLauncher(context, null, 0) as suspend CoroutineScope.() -> Any?)
                return null
            }

            val firstPlaylistId =
                (playlists[0] as JSONObject).optInt("id", -1)
            if (firstPlaylistId == -1) {
                withContext(Dispatchers.Main, WelcomeLauncher(context, null, 1) as suspend CoroutineScope.() -> Any?)
                return null
            }

            // Profil par défaut
            val defaultProfile = JSONObject().apply {
                put("id", 0)
                put("lang", UiUtils.language())
                put("playlist_id", firstPlaylistId)
                put("profile_avatar", "img_9723582.jpg")
                put("profile_name", "User")
                put("parental", JSONObject().apply {
                    put("lock", false)
                    put("pin", "0000")
                })
                put("aspectRatio", "auto")
                put("subtitle", JSONObject().apply {
                    put("size", 1)
                    put("type", 0)
                })

                // Ajout des listes par défaut pour chaque playlist
                for (i in playlists.indices) {
                    val playlist = playlists[i] as? JSONObject
                    if (playlist != null) {
                        val playlistId = playlist.optInt("id", -1)
                        if (playlistId != -1) {
                            put(playlistId.toString(), createDefaultProfile())
                        }
                    }
                }
            }

            val profiles = JSONObject().apply {
                put("0", defaultProfile)
            }

            val finalJson = JSONObject().apply {
                put("cc", "ma")
                put("cn", "Morocco")
                put("editionCode", AppConfig.keycode)
                put("ip", "")
                put("license", "trial")
                put("locked", 0)
                put("pin", "0000")
                put("status", 7)
                // Listing "0" here lets the existing-file path reload this default profile into
                // the cache on later calls.
                put("profileOrder", JSONArray().put("0"))
                put("profiles", profiles)
            }

            val fileContent = finalJson.toString(4)
            FileUtils.writeFile(dataJsonFile, fileContent)
            dataJsonFile.absolutePath
            AppConfig.categoryCache.clear()
            // The cache is set directly to match what reading the new file back would give.
            AppConfig.categoryCache["0"] = defaultProfile
            AppConfig.categoryCache.toString()
            return finalJson

        } catch (e: Exception) {
            Log.e("PROFILE_JSON", "Erreur prepareProfilesFile", e)
            return null
        }
    }


    // Registration État API -
    suspend fun checkRegistration(activity: MainActivity) {
        // Maps the registration result to a screen. 200 and 202 prepare the profile file on IO
        // before opening Profile, so Profile finds data.json in place. 204, 300 and 2022 open the
        // welcome screen with an empty message, 303 and 305 open it with a message, and any other
        // code shows a status dialog. Each branch that navigates also finishes this activity.
        try {
            val res = AppConfig.registerDevice()
            when (res) {
                200, 202 -> {
                    AppConfig.serverPath = "Active"
                    withContext(Dispatchers.IO) {
                        prepareProfilesFile(activity.applicationContext)
                    }
                    activity.startActivity(Intent(activity, Profile::class.java))
                    activity.finish()
                }

                204, 300 -> {
                    AppConfig.serverPath = "Active"
                    val intent = Intent(activity, WelcomeActivity::class.java)
                    intent.putExtra("welcome_message", "")
                    activity.startActivity(intent)
                    activity.finish()
                }

                303 -> {
                    AppConfig.serverPath = "Expired"
                    val intent = Intent(activity, WelcomeActivity::class.java)
                    intent.putExtra("welcome_message", "  Account Expired !")
                    activity.startActivity(intent)
                    activity.finish()
                }

                305 -> {
                    AppConfig.serverPath = "blocked"
                    val intent = Intent(activity, WelcomeActivity::class.java)
                    intent.putExtra("welcome_message", "  Device blocked ! ")
                    activity.startActivity(intent)
                    activity.finish()
                }

                2022 -> {
                    AppConfig.serverPath = "Active"
                    val intent = Intent(activity, WelcomeActivity::class.java)
                    intent.putExtra("welcome_message", "")
                    activity.startActivity(intent)
                    activity.finish()
                }

                else -> {
                    // Only for codes not listed above. serverPath is left unchanged and the
                    // activity stays open.
                    activity.showStatusDialog(res)
                }
            }

        } catch (e: Exception) {
            // Any exception from registration or navigation ends up here and shows the
            // no-connection dialog.
            Log.e("NETWORK", "registreDevice failed", e)

            AppUtils.showConfirmDialog(
                activity,
                UiUtils.localized("Pas de connexion", "No connection"),
                UiUtils.localized(
                    "Aucune connexion Internet ou réseau local. Vérifiez le Wi-Fi ou le câble.",
                    "No internet or local network connection. Check Wi-Fi or the cable."
                ),
                ValueProvider(4)
            )
        }
    }


    /**
     * Checks the playlists on IO, then loads content on IO, then shows the Home fragment. All
     * three steps run in order, so Home only appears after both loads finish.
     */
    suspend fun MenuActivity.loadMenu() {

        try {
            val playlistsReady =
                withContext(Dispatchers.IO, BackgroundWorker(this, null, 3))

            // Les playlists ne sont pas prêtes c'est pour ceci on retourne vers PlaylistActivity
            if (playlistsReady != true) {
                savedState = ""
                loaderOverlay.visibility = View.GONE
                val intent = Intent(this, PlaylistsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
                return
            }


            withContext(Dispatchers.IO, ContentLoader(2, 1, null))

            // Records the playlist URL in use once the content load has returned without throwing.
            savedState = AppConfig.currentPlaylistUrl

            val homeFragment = Home()
            // The home fragment gets its content source before it is attached, so that source is
            // set when the fragment starts.
            homeFragment.contentSource = LaunchHomeAction(this, homeFragment, 1)

            currentRoute = "home"
            MenuActivity.setCurrentFragment(homeFragment, this)
        } catch (e: Exception) {
            Log.e("API_LOAD", "Erreur chargement MenuActivity", e)
            MenuActivity.START_INDEX
            // On failure the global loader is hidden and no fragment is shown.
            hideGlobalLoader()
        }
    }


    suspend fun ShiftActivity.loadShiftCategories() {
        // Categories are fetched only when the shared list is empty, so later calls reuse the
        // cached ones.
        if (AppConfig.shiftCategories.isEmpty()) {
            withContext(Dispatchers.IO, ContentLoader(2, 5, null))
        }
        // The adapter keeps a reference to the shared AppConfig list, not a copy.
        categoryAdapter.items = AppConfig.shiftCategories
        categoryAdapter.notifyDataSetChanged()
        if (AppConfig.shiftCategories.isNotEmpty()) {
            val firstCategory = AppConfig.shiftCategories[0] as Map<String, Any>
            // A missing category_id becomes the string "null".
            val categoryId = firstCategory["category_id"].toString()
            selectedCategoryId = categoryId
            // Channel loading runs in its own coroutine on the lifecycle scope, so this method
            // returns without waiting for it.
            app.CoroutineScopes.lifecycleScope(this).launch { loadCategoryChannels(categoryId) }
        }
        // Posted so scrolling and focus happen after layout. It runs even when there are no
        // categories.
        rvCategories.post(ScrollFocusRunnable(this, 0, 1))
    }


    /**
     * Builds a new object on each call, so every playlist section gets its own arrays. It includes
     * the hiddenVodCategories, myList and watchingMovies keys that loadCategories reads.
     */
    fun createDefaultProfile(): JSONObject {
        // Listes par défaut d'une playlist dans un profil
        val defaultProfile = JSONObject().apply {

            // Catégories des favoris
            put("favorites", JSONObject().apply {
                put("Favorites", JSONArray())
            })

            // Ordre des catégories de favoris
            put("favoritesOrder", JSONArray().apply {
                put("Favorites")
            })

            // Liste des chaînes verrouillées
            put("lockedChannels", JSONArray())

            // Chaînes récemment consultées
            put("recentChannels", JSONArray())

            // Position des chaînes
            put("channelsPosition", JSONArray())

            // Liste de films/séries à regarder plus tard
            put("watchList", JSONArray())

            // Séries en cours de visionnage
            put("watchingSeries", JSONArray())

            // Episodes en cours de visionnage
            put("watchingEpisodes", JSONArray())

            // Films en cours de visionnage
            put("watchingMovies", JSONArray())

            // Ma liste (favoris des films)
            put("myList", JSONArray())

            // Ma liste S
            put("mylistS", JSONArray())

            // Catégories du Tv cachées
            put("hiddenLiveCategories", JSONArray())

            //Catégories du Filims cachées
            put("hiddenVodCategories", JSONArray())

            // Catégories des Series cachées
            put("hiddenSeriesCategories", JSONArray())

        }

        return defaultProfile
    }

}
