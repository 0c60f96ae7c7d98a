/*
 * Routes click and focus events from many screens through one listener, where the integer action
 * picks a branch and the receiver and payload are cast to the types that branch expects. Click
 * branches cover several areas: the profile-name keyboard that saves a new profile to
 * profiles/data.json and categoryCache, the live screen's sidebar modes and search keyboard,
 * favorites and language selection in lists, exit and refresh dialogs, code entry, and item clicks
 * passed on to adapter callbacks. Some branches clear and refill AppConfig's shared streams and
 * vodList, and others zero CatalogCache.cacheTimes, so those changes reach every other holder of
 * that state. Focus changes either restyle a catch-up card through ItemAdapter or scale a poster
 * cell.
 */
package app.tv

import android.app.AlertDialog
import android.app.Dialog
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.AddProfile
import com.bridatia.tv.myandroidtv.LiveActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.ProfileEdit
import com.bridatia.tv.myandroidtv.WelcomeActivity

import java.io.File

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

// Shared state the branches read unqualified: the profile keys, caches and live lists of AppConfig
// (globalSessionId is its sessionId) and the catalogue cache times.
import app.tv.AppConfig.Companion.appContext
import app.tv.AppConfig.Companion.categoryCache
import app.tv.AppConfig.Companion.categoryList
import app.tv.AppConfig.Companion.serverUrl
import app.tv.AppConfig.Companion.streams
import app.tv.AppConfig.Companion.vodList
import app.tv.AppConfig.Companion.sessionId as globalSessionId
import app.tv.CatalogCache.cacheTimes

/**
 * Neither receiver nor payload has a fixed type, and each branch casts them. An instance built
 * with objects of other types throws ClassCastException only when its event fires, not when it is
 * constructed.
 */
class ActionClickListener5(
    val action : Int, 
    val receiver : Any, 
    val payload : Any
) : android.view.View.OnClickListener, android.view.View.OnFocusChangeListener {

    /**
     * This form is used for keyboard keys in ItemAdapter lists. The key string ch becomes
     * receiver, the adapter becomes payload and tag becomes action, which fits the branches (14,
     * 15, 16, 18, 20, 21) that read receiver as String and payload as ItemAdapter.
     */
    constructor(
        ca   : AdapterBase<*>,
        ch   : String,
        tag  : Int,
    ) : this(tag, ch, ca)

    /**
     * Any action not matched from 0 to 23 falls to the last branch, which expects a
     * WelcomeActivity and a TextView.
     */
    override fun onClick(v: android.view.View) {
        when (action) {
            0 -> {
                // Branch 0: receiver is the pressed key label and payload is the AddProfile
                // screen, whose nameBuilder holds the name typed so far.
                val ch = receiver as String
                val addProfile = payload as AddProfile
                val nameBuilder = addProfile.nameBuilder
                when (ch) {
                    "✔ valid" -> {
                        // A blank name falls back to "User", and other names are trimmed, so "
                        // Ann " is saved as "Ann".
                        val profileName = nameBuilder.toString().trim().ifEmpty { "User" }
                        try {
                            val profilesDir = File(addProfile.filesDir, "profiles")
                            // The directory is created when missing, so the first save has
                            // somewhere to write data.json.
                            if (!profilesDir.exists()) profilesDir.mkdirs()
                            val dataFile = File(profilesDir, "data.json")
                            // A missing or blank file starts from an empty root. Malformed JSON
                            // throws and is caught below, so in that case nothing is written.
                            val root = if (dataFile.exists()) {
                                val content = FileUtils.readFile(dataFile)
                                if (content.isNotBlank()) JSONObject(content) else JSONObject()
                            } else {
                                JSONObject()
                            }
                            // Missing keys default to empty containers, so the first profile
                            // creates both "profiles" and "profileOrder".
                            val profiles  = root.optJSONObject("profiles") ?: JSONObject()
                            val order     = root.optJSONArray("profileOrder") ?: JSONArray()

                            // trouver prochain id disponible
                            var newId = 0
                            // This picks the lowest non-negative id that is not a key in either
                            // the file's profiles or the in-memory categoryCache. For example,
                            // with keys "0", "1" and "3" the new id is 2.
                            while (profiles.has(newId.toString()) || categoryCache.containsKey(newId.toString())) {
                                newId++
                            }

                            // A new profile starts with playlist_id 0 and the language current at
                            // save time.
                            val profile = JSONObject().apply {
                                put("id",           newId)
                                put("lang",         LocalizedText.currentLanguage())
                                put("playlist_id",  0)
                                put("profile_avatar", addProfile.avatarName)
                                put("profile_name", profileName)
                            }
                            profiles.put(newId.toString(), profile)
                            // The id is appended to profileOrder only if it is not already listed,
                            // so the array never gets a second copy of it.
                            var orderFound = false
                            for (i in 0 until order.length()) {
                                if (order.optString(i) == newId.toString()) { orderFound = true; break }
                            }
                            if (!orderFound) order.put(newId.toString())

                            root.put("profiles",     profiles)
                            root.put("profileOrder", order)
                            // categoryCache is updated only after the write returns. A write that
                            // throws therefore leaves the in-memory cache without the new profile.
                            FileUtils.writeFile(dataFile, root.toString(4))
                            categoryCache.put(newId.toString(), profile)

                            dataFile.absolutePath
                            categoryCache.toString()
                        } catch (ex: Exception) {
                            // On failure the branch returns before finish() and before txtInput is
                            // refreshed, so the screen stays open with the typed name.
                            Log.e("ADD_PROFILE", "Erreur ajout profile", ex)
                            return
                        }
                        // The screen closes only after a save that did not throw.
                        addProfile.finish()
                        return
                    }
                    "SPACE" -> {
                        // The 20-character cap applies to both the space key and letter keys.
                        if (nameBuilder.length < 20) nameBuilder.append(" ")
                    }
                    "⌫" , "DELETE" -> {
                        // Deleting on an empty name does nothing.
                        if (nameBuilder.isNotEmpty()) nameBuilder.deleteCharAt(nameBuilder.length - 1)
                    }
                    "&123" -> { }
                    else -> {
                        // Only single-character labels are typed in. Longer unmatched labels
                        // change nothing, and so does "&123".
                        if (ch.length == 1 && nameBuilder.length < 20) nameBuilder.append(ch)
                    }
                }
                // txtInput mirrors the builder after every key except a successful save, which has
                // already returned.
                addProfile.txtInput.text = nameBuilder.toString()
            }
            // Branch 1 calls the receiver function with the payload task.
            1 -> { (receiver as kotlin.jvm.functions.Function1<in LazyActionTask, Unit>)(payload as LazyActionTask) }
            2 -> {
                // Branch 2 asks the overlay to fetch the chosen track, then dispatches a Back
                // key-down to the overlay's activity, which handles it like a Back press.
                val overlay = receiver as SubtitleOverlay
                overlay.fetchTrack(payload as TrackOption)
                overlay.activity.dispatchKeyEvent(
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
                )
            }
            3 -> {
                // Branch 3 passes the clicked category map to the adapter's callback, cast to
                // LiveActivityAction.
                val categoryAdapter = receiver as CategoryAdapter
                (categoryAdapter.callback as LiveActivityAction).invoke(payload as Map<String, Any>)
            }
            4 -> {
                // Branch 4 toggles the selection in a favorites list.
                val holder = receiver as FavoritesViewHolder
                val adapter = payload as FavoritesAdapter
                // NO_POSITION means the holder is not bound to an adapter row, and the click is
                // then ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val previous = adapter.selectedPosition
                    val onSelect = adapter.onSelect
                    // a second click on the selected item clears the selection
                    adapter.selectedPosition = if (previous == position) -1 else position
                    // The old row is redrawn, then the new one. For example, with previous 2 and a
                    // click on 5, rows 2 and 5 redraw and onSelect gets items[5]. Clicking 5 again
                    // sets the selection to -1, redraws row 5 and calls onSelect with "".
                    if (previous != -1) {
                        adapter.notifyItemChanged(previous)
                    }
                    val selected = adapter.selectedPosition
                    if (selected != -1) {
                        adapter.notifyItemChanged(selected)
                        onSelect.invoke(adapter.items[adapter.selectedPosition])
                    } else {
                        onSelect.invoke("")
                    }
                }
            }
            5 -> {
                // Branch 5 passes the poster's map to onClicked.
                val posterAdapter = receiver as PosterAdapter2
                posterAdapter.onClicked.invoke(payload as Map<String, Any>)
            }
            6 -> {
                // Branch 6: the sidebar button's view id selects one of four LiveActivity modes:
                // categories, favorites, watch list or search.
                val sideButton = receiver as LinearLayout
                val ac = payload as LiveActivity
                val searchQuery = ac.searchQuery
                val id = sideButton.id
                // Categories mode clears the search and watch-list state and rebuilds the category
                // list from categoryList through RecentHistory.
                if (id == R.id.side_cat) {
                    ac.watchListMode = false
                    searchQuery.clear()
                    ac.txtSearchInput.text = "Enter a keyword to search"
                    ac.categoryAdapter.items = RecentHistory.buildCategories(ac, categoryList)
                    ac.categoryAdapter.refresh()
                    if (categoryList.isNotEmpty()) {
                        // A missing category_id or category_name gives an empty string. An empty
                        // id still sets the header but skips loadCategory.
                        val cat = categoryList[0] as Map<String, Any>
                        val catId = cat["category_id"]?.toString().orEmpty()
                        val catTitle = cat["category_name"]?.toString().orEmpty()
                        ac.currentCategory = catId
                        ac.txtHeaderTitle.text = catTitle.trim()
                        if (catId.isNotEmpty()) ac.loadCategory(catId)
                    }
                    ac.resetOverlays()
                    ac.showSidebar()
                    sideButton.requestFocus()
                // ── FAVORITES ─────────────────────────────────────────
                } else if (id == R.id.side_fav) {
                    ac.watchListMode = false
                    // Favorites are read from profiles/data.json under
                    // profiles[serverUrl][sessionId]. Each favoritesOrder name becomes a category
                    // item whose id has the favorite_ prefix, so "Sports" becomes
                    // "favorite_Sports".
                    val favItems = mutableListOf<Map<String, Any>>()
                    try {
                        val file = java.io.File(ac.filesDir, "profiles/data.json")
                        if (file.exists()) {
                            val root     = org.json.JSONObject(FileUtils.readFile(file))
                            val profiles = root.optJSONObject("profiles") ?: org.json.JSONObject()
                            val profileObj = profiles.optJSONObject(serverUrl)
                            val sessionObj = profileObj?.optJSONObject(globalSessionId)
                            // When no session object exists, the category list keeps its previous
                            // items.
                            if (sessionObj != null) {
                                val orderArr = sessionObj.optJSONArray("favoritesOrder") ?: org.json.JSONArray()
                                for (fi in 0 until orderArr.length()) {
                                    val fCat  = orderArr.optString(fi).trim()
                                    if (fCat.isEmpty()) continue
                                    val fId   = "favorite_" + fCat
                                    val fName = fCat
                                    favItems.add(MapUtils.buildMap(
                                        KeyValuePair("category_id", fId),
                                        KeyValuePair("category_name", fName),
                                        KeyValuePair("is_favorite_category", true))
                                    )
                                }
                                ac.categoryAdapter.items = favItems
                                ac.categoryAdapter.refresh()
                            }
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                    sideButton.requestFocus()
                    // Charger la premiere categorie fav automatiquement
                    try {
                        // A second pass rereads the file to load the channels of the first
                        // favorites category. For example, favoritesOrder ["News"] with
                        // favorites.News holding two channel objects fills streams with two maps
                        // and vodList with their two stream_icon values.
                        val file = java.io.File(ac.filesDir, "profiles/data.json")
                        if (file.exists()) {
                            val root     = org.json.JSONObject(FileUtils.readFile(file))
                            val profiles = root.optJSONObject("profiles")
                            val profileObj = profiles?.optJSONObject(serverUrl)
                            val sessionObj = profileObj?.optJSONObject(globalSessionId)
                            if (sessionObj != null) {
                                val orderArr = sessionObj.optJSONArray("favoritesOrder")
                                if (orderArr != null && orderArr.length() > 0) {
                                    val firstCatName = orderArr.optString(0).trim()
                                    if (firstCatName.isNotEmpty()) {
                                        val favsObj    = sessionObj.optJSONObject("favorites")
                                        if (favsObj != null) {
                                            val firstArr   = favsObj.optJSONArray(firstCatName) ?: org.json.JSONArray()
                                            val favChannels = mutableListOf<Map<String, Any>>()
                                            val favIcons    = mutableListOf<Any>()
                                            for (ci in 0 until firstArr.length()) {
                                                val ch = firstArr.optJSONObject(ci) ?: continue
                                                val m = mutableMapOf<String, Any>()
                                                // Every field is copied, and a key whose value opt
                                                // returns as null becomes an empty string.
                                                for (k in ch.keys()) m[k] = ch.opt(k) ?: ""
                                                favChannels.add(m)
                                                favIcons.add(m["stream_icon"] ?: "")
                                            }
                                            // The shared lists are cleared and refilled in place
                                            // rather than replaced, so every holder of streams or
                                            // vodList sees the favorites. Index i of vodList is
                                            // the icon of channel i.
                                            streams.clear(); streams.addAll(favChannels)
                                            vodList.clear(); vodList.addAll(favIcons)
                                            ac.channelAdapter.setChannels(streams, vodList)
                                            // currentCategory uses the same favorite_ prefix as
                                            // the category items built above.
                                            ac.currentCategory = "favorite_$firstCatName"
                                            ac.txtHeaderTitle.text = firstCatName
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                } else if (id == R.id.side_watch) {
                    // Watch-list mode shows one fixed category and makes the channel list visible
                    // before loadWatchList runs.
                    ac.watchListMode = true
                    val wlCat = mutableListOf<Map<String, Any>>()
                    wlCat.add(MapUtils.buildMap(KeyValuePair("category_id", "watch_list"), KeyValuePair("category_name", "WATCH LIST"), KeyValuePair("is_watch_list", true), KeyValuePair("icon_res", R.drawable.ic_bookmark_outline)))
                    ac.categoryAdapter.items = wlCat
                    ac.categoryAdapter.refresh()
                    ac.txtHeaderTitle.text = "WATCH LIST"
                    ac.rvChannels.visibility = android.view.View.VISIBLE
                    ac.rvChannels.alpha = 1f
                    sideButton.requestFocus()
                    ac.loadWatchList()
                } else if (id == R.id.side_search) {
                    // Search mode clears the query, rebuilds the categories, shows the sidebar and
                    // empty-search overlay, and hides the channel list and right zone.
                    ac.watchListMode = false
                    ac.searchMode = false
                    searchQuery.clear()
                    ac.txtSearchInput.text = "Enter a keyword to search"
                    ac.categoryAdapter.items = RecentHistory.buildCategories(ac, categoryList)
                    ac.categoryAdapter.refresh()
                    ac.rvCategories.visibility = android.view.View.VISIBLE
                    ac.rvCategories.alpha = 1f
                    ac.sidebarFull.visibility = android.view.View.VISIBLE
                    ac.sidebarFull.alpha = 1f
                    ac.imgBackArrow.alpha = 0f
                    ac.layoutOptionsHint.visibility = android.view.View.VISIBLE
                    ac.layoutOptionsHint.alpha = 1f
                    ac.rvChannels.visibility = android.view.View.GONE
                    ac.rvChannels.alpha = 0f
                    ac.rightZone.visibility = android.view.View.GONE
                    ac.rightZone.alpha = 0f
                    ac.searchEmptyOverlay.visibility = android.view.View.VISIBLE
                    ac.searchEmptyOverlay.alpha = 1f
                    ac.searchEmptyOverlay.bringToFront()
                    // Both tasks are posted to the overlay's message queue and run after this
                    // click handler returns, action 1 first, then 22.
                    ac.searchEmptyOverlay.post(LiveActivityTask(ac, 1))
                    ac.searchEmptyOverlay.post(LiveActivityTask(ac, 22))
                    // Of the four sidebar modes, only this one turns backPressHandler on.
                    ac.backPressHandler.isEnabled = true
                }
            }
            7 -> {
                // Branch 7: receiver is the label of the pressed search-keyboard key.
                val String = receiver as String
                val ac = payload as LiveActivity
                val searchQuery = ac.searchQuery
                when (String) {
                    "✕" -> {
                        // "✕" empties the query. In searchMode it reruns the channel search with
                        // the empty query, otherwise it rebuilds the categories, and in both cases
                        // the category panel is shown.
                        searchQuery.clear()
                        ac.txtSearchInput.text = "Enter a keyword to search"
                        if (ac.searchMode) ac.runChannelSearch()
                        else {
                            ac.categoryAdapter.items = RecentHistory.buildCategories(ac, categoryList)
                            ac.categoryAdapter.refresh()
                        }
                        LiveActivity.showCategoryPanel(ac)
                    }
                    "⌫" -> {
                        // Once the query is empty, the placeholder text is shown again.
                        if (searchQuery.isNotEmpty()) searchQuery.deleteCharAt(searchQuery.length - 1)
                        ac.txtSearchInput.text = if (searchQuery.isEmpty()) "Enter a keyword to search" else searchQuery.toString()
                        ac.applySearchFilter()
                    }
                    "123" -> {
                        // "123" and "ABC" both rebuild the keyboard through buildNumberKeyboard
                        // and differ only in the lettersMode value set first.
                        ac.lettersMode = false
                        ac.buildNumberKeyboard()
                        ac.showSearchEmpty()
                    }
                    "ABC" -> {
                        ac.lettersMode = true
                        ac.buildNumberKeyboard()
                        ac.showSearchEmpty()
                    }
                    else -> {
                        // Any other label is appended whole, with no length cap, unlike the
                        // profile name.
                        searchQuery.append(String)
                        ac.txtSearchInput.text = searchQuery.toString()
                        ac.applySearchFilter()
                    }
                }
            }
            8 -> {
                // Branch 8 dismisses the dialog, pauses the current fragment, finishes the task's
                // activities, then exitProcess(0) ends the process, so nothing after it runs.
                val dialog = receiver as Dialog
                val menu = payload as MenuActivity
                dialog.dismiss()
                menu.pauseCurrentFragment()
                menu.finishAffinity()
                kotlin.system.exitProcess(0)
            }
            9 -> {
                // Branch 9 ignores clicks while menuFocusable is false.
                val menu = receiver as MenuActivity
                val item = payload as MenuItem2
                if (menu.menuFocusable) {
                    menu.onMenuItemClick(item)
                }
            }
            10 -> {
                // Branch 10 dismisses the dialog, and with a non-blank session starts
                // FetchDeviceInfoTask with code 9 in the activity's lifecycleScope, which cancels
                // when the activity is destroyed.
                val dialog = receiver as AlertDialog
                val playlists = payload as PlaylistsActivity
                dialog.dismiss()
                // The session id is copied before launch, so the task uses the value from click
                // time.
                val sessionId = globalSessionId
                if (!sessionId.isBlank()) {
                    playlists.lifecycleScope.launch {
                        FetchDeviceInfoTask(playlists, sessionId, 9).execute()
                    }
                }
            }
            11 -> {
                val playlists = receiver as PlaylistsActivity
                val button = payload as TextView
                // Branch 11 removes the selected playlist's entry from the bt_plcount preferences,
                // which are opened with mode 0 (private), and disables the button before the scan.
                val currentPL = playlists.selectedPlaylist
                if (currentPL != null) currentPL["id"]?.toString()?.let { playlists.getSharedPreferences("bt_plcount", 0).edit().remove(it).apply() }
                button.isEnabled = false
                // Every cacheTimes entry is set to 0, iterating over a copy of the keys.
                cacheTimes.keys.toList().forEach { cacheTimes[it] = 0L }
                // Each bt_cat_ file's modification time is set to 1000 ms after the epoch. Any
                // error here is ignored, so the scan task below still starts.
                try { appContext?.filesDir?.listFiles()?.forEach { if (it.name.startsWith("bt_cat_")) it.setLastModified(1000L) } } catch (ignored: Throwable) {}
                playlists.lifecycleScope.launch { PlaylistScanTask(playlists, button, 10).execute() }
            }
            12 -> {
                // Branch 12 marks the clicked language as chosen in ProfileEdit.
                val holder = receiver as LanguageViewHolder
                val profileEdit = payload as ProfileEdit
                val position = holder.adapterPosition
                val textView = holder.textView
                if (position != RecyclerView.NO_POSITION) {
                    val languages = profileEdit.languages
                    // prev is the row of the current languageCode, or -1 if no row matches it.
                    val prev = languages.indexOfFirst { it.key == profileEdit.languageCode }
                    profileEdit.languageCode = languages[position].key as String
                    // The old row's text is restored only when it differs from the new row and its
                    // holder is on screen; an off-screen row yields null and is skipped.
                    if (prev != -1 && prev != position) {
                        (profileEdit.rvLanguageGrid.findViewHolderForAdapterPosition(prev) as? LanguageViewHolder)?.textView?.let { p ->
                            p.text = languages[prev].value as CharSequence
                            p.isSelected = false
                        }
                    }
                    // The chosen row gets a check prefix, so a value "English" shows as "✓
                    // English".
                    textView.text = "✓  " + languages[position].value
                    textView.isSelected = true
                }
            }
            13 -> {
                // Branches 13 to 22 pass values to ItemAdapter.callback, each cast to a different
                // handler type. A branch works only when the adapter was built with a callback of
                // the type that branch casts to.
                val adapter = receiver as ItemAdapter
                (adapter.callback as SearchKeyCallback).invoke(payload as SearchItem)
            }
            14 -> {
                val adapter = payload as ItemAdapter
                (adapter.callback as SearchKeyCallback).invoke(receiver as String)
            }
            // Branches 15 and 21 pass only the text before " | ", trimmed, so "Title | extra"
            // becomes "Title".
            15 -> {
                val adapter = payload as ItemAdapter
                (adapter.callback as SearchKeyCallback).invoke(
                    ((receiver as String).substringBefore(" | ")).trim()
                )
            }
            16 -> {
                val adapter = payload as ItemAdapter
                (adapter.callback as TimeshiftSearchHandler).invoke(receiver as String)
            }
            17 -> {
                val adapter = receiver as ItemAdapter
                (adapter.callback as TimeshiftSearchHandler).invoke(payload as ReplaySearchItem)
            }
            // Branch 18 passes the key string trimmed of surrounding spaces.
            18 -> {
                val adapter = payload as ItemAdapter
                (adapter.callback as TimeshiftSearchHandler).invoke((receiver as String).trim())
            }
            19 -> {
                val adapter = receiver as ItemAdapter
                (adapter.callback as SearchKeyHandler).invoke(payload as Map<String, Any>)
            }
            20 -> {
                val adapter = payload as ItemAdapter
                (adapter.callback as Callback2).invoke(receiver as String)
            }
            21 -> {
                val adapter = payload as ItemAdapter
                (adapter.callback as SearchKeyHandler).invoke(
                    ((receiver as String).substringBefore(" | ")).trim()
                )
            }
            22 -> {
                val adapter = receiver as ItemAdapter
                (adapter.callback as ChannelSelectHandler).invoke(payload as Map<String, Any>)
            }
            23 -> {
                // Branch 23 passes the channel map to ChannelAdapter's own callback without a
                // cast.
                val adapter = receiver as ChannelAdapter
                adapter.callback.invoke(payload as Map<String, Any>)
            }
            else -> {
                // The last branch clears the code error, then appends the key's text while the
                // input is shorter than 18 characters. The check runs before the append, so a key
                // with several characters can push the input past 18.
                val welcome  = receiver as WelcomeActivity
                val tv3 = payload as TextView
                val code = welcome.txtCodeError
                code.text = ""
                if (welcome.inputCode.text.length < 18) {
                    welcome.inputCode.append(tv3.text.toString())
                }
            }
        }
    }

    /**
     * The search rows' focus form: 1 (SearchActivity) and 3 (SearchseriesActivity) show a poster
     * cell's focus ring while it holds focus; 2 restyles a catch-up result card (payload) through
     * its ItemAdapter (receiver).
     */
    override fun onFocusChange(v: android.view.View, hasFocus: Boolean) {
        when (action) {
            // The hasFocus flag goes straight to setCardFocused, which restyles the card for both
            // gain and loss.
            2 -> (receiver as ItemAdapter).setCardFocused(payload as SeriesPosterHolder, hasFocus)
            else -> {
                val holder = payload as PosterHolder
                // INVISIBLE rather than GONE keeps the spacer's room in the layout, so the cell
                // does not shift as focus moves.
                holder.badgeSpacer.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                val scale = if (hasFocus) 1.06f else 1f
                // The cell grows to 1.06 times its size over 120 ms on focus and returns to 1 on
                // loss. Each animation starts from the current scale, so fast focus changes do not
                // jump.
                v.animate().scaleX(scale).scaleY(scale).setDuration(120).start()
            }
        }
    }
}
