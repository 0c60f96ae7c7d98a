/*
 * Shows a horizontal row of profiles over two background images and a caption box, with label text
 * taken from a per-language JSON asset. onCreate binds the views, loads the translations and
 * attaches a TvListAdapter to the row. onResume refreshes the row and scrolls it back to the
 * start. It then either schedules autoAdvanceTask on the main-thread handler after 7 seconds, when
 * profiles is not empty, or launches ProfileLoader in the lifecycle scope; onPause cancels the
 * pending task. loadProfileImage loads the image for one entry of profiles into a
 * ProfileImageTarget.
 */
package com.bridatia.tv.myandroidtv

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tv.ActionFunction
import app.tv.AppConfig
import app.tv.BaseActivity
import app.tv.ImageLoader2
import app.tv.KeyValuePair
import app.tv.OverlayUpdater
import app.tv.ProfileImageTarget
import app.tv.ProfileLoader
import app.tv.ScrollRunnable
import app.tv.TvListAdapter
import app.tv.UiUtils
import com.Baydeck.Baytv.R
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import app.tv.LifecycleScopes

class Profile : BaseActivity() {
    lateinit var txtChooseProfile: TextView
    lateinit var bgImageA: ImageView
    lateinit var bgImageB: ImageView
    lateinit var captionBox: View
    private lateinit var txtCaptionLabel: TextView
    lateinit var captionTitle: TextView
    /**
     * Stays an empty object until loadTranslations runs or when loading fails, so optString then
     * returns its fallback.
     */
    private var translations: JSONObject = JSONObject()
    /**
     * The handler is bound to the main looper, so tasks posted to it run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    var profiles: List<KeyValuePair> = emptyList()
    /**
     * Starts at -1, which is outside any list index.
     */
    var selectedIndex = -1
    var loaded = false

    /**
     * One shared instance, so removeCallbacks can cancel exactly the run that postDelayed
     * scheduled.
     */
    val autoAdvanceTask = OverlayUpdater(20, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        txtChooseProfile = findViewById(R.id.txt_choose_profile)
        bgImageA = findViewById(R.id.img_bg_a)
        bgImageB = findViewById(R.id.img_bg_b)
        captionBox = findViewById(R.id.box_caption)
        txtCaptionLabel = findViewById(R.id.txt_caption_label)
        captionTitle = findViewById(R.id.txt_caption_title)

        // Has to run after the findViewById calls above, because it writes to lateinit text views
        // that would throw if they were not yet set.
        loadTranslations()

        val profilesRecyclerView = findViewById<RecyclerView>(R.id.rv_profiles)
        profilesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        profilesRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        profilesRecyclerView.setItemAnimator(null)
        profilesRecyclerView.adapter = TvListAdapter(ActionFunction(10, this))
        profilesRecyclerView.setHasFixedSize(true)
    }

    private fun loadTranslations() {
        try {
            val lang = AppConfig.language
            // The asset path depends on the language, e.g. "fr" opens traduction/fr/profile.json.
            val inputStream = assets.open("traduction/${lang}/profile.json")
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            val jsonString = reader.use { it.readText() }
            translations = JSONObject(jsonString)
        } catch (e: Exception) {
            Log.e("PROFILE_EDIT_TRANSLATION", "Erreur traduction", e)
            translations = JSONObject()
        }
        // Trailing spaces and question marks are trimmed, then a localized suffix is added: " ?"
        // for the French form and "?" for the English, e.g. "Who watches NovaView ?" becomes "Who
        // watches NovaView" + "?".
        txtChooseProfile.text = "${translations.optString("Who watches Bay ip tv", "Who watches NovaView").trimEnd(' ', '?')}${UiUtils.localized(" ?", "?")}"
        txtCaptionLabel.text = UiUtils.localized("POPULAIRE EN CE MOMENT", "POPULAR RIGHT NOW")
    }

    override fun onResume() {
        super.onResume()
        // Refresh the profile row and scroll it back to the start
        val profilesRecyclerView = findViewById<RecyclerView>(R.id.rv_profiles)
        profilesRecyclerView.adapter?.notifyDataSetChanged()
        profilesRecyclerView.post(ScrollRunnable(profilesRecyclerView, 0))
        // Removing first keeps at most one pending auto-advance, even when onResume runs
        // repeatedly.
        handler.removeCallbacks(autoAdvanceTask)
        if (profiles.isNotEmpty()) {
            handler.postDelayed(autoAdvanceTask, 7000L)
        } else {
            val scope = LifecycleScopes.scope(this)
            // While profiles stays empty, each resume launches the loader again.
            scope.launch(block = ProfileLoader(this, null, 1))
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending run so it does not fire while the activity is paused.
        handler.removeCallbacks(autoAdvanceTask)
    }

    companion object {
        @JvmStatic
        fun loadProfileImage(profile: Profile, index: Int) {
            // getOrNull returns null for an out-of-range index such as -1, so nothing is loaded.
            val item = profile.profiles.getOrNull(index)
            if (item != null && !profile.isFinishing && !profile.isDestroyed) {
                val loader = ImageLoader2.with(profile.applicationContext)
                    .load(item.key as String)
                    .resize(1280, 720)

                // The loader itself is passed along with the target, which receives the profile,
                // the index and the item.
                loader.into(ProfileImageTarget(profile, index, item), loader)
            }
        }
    }
}
