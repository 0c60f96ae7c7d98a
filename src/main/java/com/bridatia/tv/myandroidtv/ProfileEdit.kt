/*
 * Runs a D-pad screen that either edits a cached profile or creates a new one, depending on the
 * "mode" intent extra. onCreate loads the translation table, fills profileName, avatarName and
 * language from the cached profile JSON or from random defaults, and then wires the menu items to
 * ProfileEditClickListener with numeric codes. The name, avatar and language panels each replace
 * mainView while they are open. dispatchKeyEvent routes Back to whichever panel is visible, so
 * each hide method must restore mainView and focus. Every lateinit view is bound in onCreate, so
 * the editor and hide methods rely on onCreate having run first.
 */
package com.bridatia.tv.myandroidtv

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tv.BaseActivity
import app.tv.Fetcher2
import app.tv.IptvRepository
import app.tv.KeyValuePair
import app.tv.MessageUtils
import app.tv.ProfileEditClickListener
import app.tv.ProfileFocusTask
import app.tv.SearchInputHelper
import app.tv.StringUtils
import app.tv.UiUtils
import app.tv.ViewRunnable
import app.tv.OutlineProvider
import com.Baydeck.Baytv.R
import java.util.Locale
import org.json.JSONObject

class ProfileEdit : BaseActivity() {

    lateinit var mainView: View
    lateinit var nameEditView: View
    lateinit var avatarEditView: View
    lateinit var languageEditView: View
    lateinit var nameMenuText: TextView
    lateinit var avatarMenuText: TextView
    lateinit var languageMenuText: TextView
    lateinit var doneButton: TextView
    lateinit var deleteButton: TextView
    lateinit var avatarPreview: ImageView
    lateinit var profileNameText: TextView
    lateinit var languageText: TextView
    lateinit var titleText: TextView
    lateinit var subtitleText: TextView
    lateinit var nameInputText: TextView
    lateinit var avatarList: RecyclerView
    lateinit var languageList: RecyclerView
    lateinit var nameAvatarPreview: ImageView
    /**
     * Guards the one-time keyboard setup in showNameEditor, so labels and the listener are applied
     * only on the first opening.
     */
    var keyboardInitialized = false
    /**
     * Reused buffer that showNameEditor clears and refills from profileName via
     * StringUtils.fit(18, ...) each time the name panel opens.
     */
    val nameBuilder = StringBuilder()

    /**
     * Either "edit" or "add"; "add" hides the delete button, picks a random avatar and posts a
     * different initial focus code.
     */
    @JvmField var mode = "edit"
    @JvmField var profileKey = ""
    @JvmField var profileName = ""
    @JvmField var avatarName = ""
    /**
     * Replaced in onCreate by the profile's "lang" value or by a default.
     */
    @JvmField var language = IptvRepository.language
    /**
     * Lowercase copy of language, set once in onCreate after language is resolved.
     */
    @JvmField var languageCode = "en"

    /**
     * Key-to-text table from assets; it stays an empty object if loading fails, so
     * applyTranslations leaves every label unchanged.
     */
    var translations = JSONObject()

    /**
     * Holds 21 drawables, the same count as the random range 1..21 used for new profiles.
     */
    @JvmField val avatarResIds = listOf(
        R.drawable.avatar_1,
        R.drawable.avatar_2,
        R.drawable.avatar_3,
        R.drawable.avatar_4,
        R.drawable.avatar_5,
        R.drawable.avatar_6,
        R.drawable.avatar_7,
        R.drawable.avatar_8,
        R.drawable.avatar_9,
        R.drawable.avatar_10,
        R.drawable.avatar_11,
        R.drawable.avatar_12,
        R.drawable.avatar_13,
        R.drawable.avatar_14,
        R.drawable.avatar_15,
        R.drawable.avatar_16,
        R.drawable.avatar_17,
        R.drawable.avatar_18,
        R.drawable.avatar_19,
        R.drawable.avatar_20,
        R.drawable.avatar_21
    )

    /**
     * Codes are lowercase, which is why languageName lowercases its input before matching.
     */
    @JvmField val languages = listOf(
        KeyValuePair("en", "English"),
        KeyValuePair("fr", "Français"),
        KeyValuePair("es", "Español"),
        KeyValuePair("pt", "Português"),
        KeyValuePair("de", "Deutsch"),
        KeyValuePair("it", "Italiano"),
        KeyValuePair("nl", "Nederlands"),
        KeyValuePair("tr", "Türkçe"),
        KeyValuePair("ar", "العربية"),
        KeyValuePair("ru", "Русский"),
        KeyValuePair("el", "Ελληνικά"),
        KeyValuePair("he", "עברית"),
        KeyValuePair("sv", "Svenska"),
        KeyValuePair("no", "Norsk"),
        KeyValuePair("da", "Dansk"),
        KeyValuePair("fi", "Suomi"),
        KeyValuePair("cs", "Čeština"),
        KeyValuePair("hr", "Hrvatski"),
        KeyValuePair("et", "Eesti"),
        KeyValuePair("lt", "Lietuvių"),
        KeyValuePair("lv", "Latviešu"),
        KeyValuePair("ga", "Gaeilge"),
        KeyValuePair("hi", "हिन्दी")
    )

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile_edit)
        try {
            // Uses the repository language, not the profile's, because the profile is only read
            // further down.
            translations = assets.open("traduction/${IptvRepository.language}/profile.json")
                .bufferedReader(Charsets.UTF_8).use { JSONObject(it.readText()) }
        } catch (e: Exception) { android.util.Log.e("PROFILE_EDIT_TRANSLATION","Erreur traduction",e); translations = JSONObject() }
        val rootView = findViewById<View>(android.R.id.content)
        // Runs before any text is assigned from the profile, so only the layout's static labels
        // are looked up, not the profile name.
        applyTranslations(rootView)

        mode = intent.getStringExtra("mode") ?: "edit"
        profileKey = intent.getStringExtra("profile_key") ?: ""

        if (mode == "edit") {

            // If the key is missing or the entry is not a JSONObject, the initial field values
            // stay in place.
            val profile = IptvRepository.categoryCache[profileKey] as? JSONObject

            if (profile != null) {
                profileName = profile.optString("profile_name", "User")
                avatarName = profile.optString("profile_avatar", "")
                // Falls back to "fr" when the cached profile has no "lang" entry.
                language = profile.optString("lang", "fr")
            }

        } else {

            // The range is inclusive, so any of the 21 avatars can be chosen.
            val avatarIndex = (1..21).random()
            profileName = "User"
            avatarName = MessageUtils.withPrefix(avatarIndex, "avatar_")
            // Falls back to "fr" when the repository language is blank.
            language = IptvRepository.language.ifBlank { "fr" }
        }

        languageCode = language.lowercase(Locale.ROOT)

        mainView = findViewById(R.id.editMainView)
        nameEditView = findViewById(R.id.editNameView)
        avatarEditView = findViewById(R.id.editAvatarView)
        languageEditView = findViewById(R.id.editLanguageView)
        nameMenuText = findViewById(R.id.txtNameMenu)
        avatarMenuText = findViewById(R.id.txtAvatarMenu)
        languageMenuText = findViewById(R.id.txtLanguageMenu)
        doneButton = findViewById(R.id.btnDone)
        deleteButton = findViewById(R.id.btnDelete)
        avatarPreview = findViewById(R.id.imgAvatarPreview)
        profileNameText = findViewById(R.id.txtProfileName)
        languageText = findViewById(R.id.txtLanguage)

        // Converts the translated label to sentence case, for example "AVATAR" becomes "Avatar".
        avatarMenuText.text =
            avatarMenuText.text.toString()
                .lowercase()
                .replaceFirstChar { it.uppercase() }

        profileNameText.text = profileName
        languageText.text = languageName(language)
        // Converts a 19 dp corner radius to pixels; at density 2.0 this gives 38 px.
        avatarPreview.outlineProvider = OutlineProvider(0, 19f * avatarPreview.resources.displayMetrics.density)
        avatarPreview.clipToOutline = true
        loadAvatar(avatarPreview, avatarName)

        if (mode == "add") {
            deleteButton.visibility = View.GONE
        }

        val menuItems = listOf(nameMenuText, avatarMenuText, languageMenuText, doneButton, deleteButton)

        // TV remotes move focus only between focusable views, so every menu item must opt in.
        menuItems.forEach { view ->
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.isClickable = true
        }

        // Pointing a direction at the view itself stops the D-pad from moving focus past that edge
        // of the menu.
        nameMenuText.nextFocusUpId = nameMenuText.id
        nameMenuText.nextFocusLeftId = nameMenuText.id
        avatarMenuText.nextFocusLeftId = avatarMenuText.id
        languageMenuText.nextFocusLeftId = languageMenuText.id
        nameMenuText.nextFocusRightId = nameMenuText.id
        avatarMenuText.nextFocusRightId = avatarMenuText.id
        languageMenuText.nextFocusRightId = languageMenuText.id
        doneButton.nextFocusLeftId = doneButton.id
        doneButton.nextFocusDownId = doneButton.id
        deleteButton.nextFocusRightId = deleteButton.id
        deleteButton.nextFocusDownId = deleteButton.id

        // Each item gets its own code, which ProfileEditClickListener uses to choose the action.
        nameMenuText.setOnClickListener(ProfileEditClickListener(this, 2))
        avatarMenuText.setOnClickListener(ProfileEditClickListener(this,3 ))
        languageMenuText.setOnClickListener(ProfileEditClickListener(this,4 ))
        doneButton.setOnClickListener(ProfileEditClickListener(this,5 ))
        deleteButton.setOnClickListener(ProfileEditClickListener(this,6))


        // Posting defers the focus request until after the first layout pass.
        if (mode == "add") {
            nameMenuText.post(ProfileFocusTask(this,3))
        } else {
            nameMenuText.post(ProfileFocusTask(this,4))
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Checks panels in the order name, avatar, language; returning true consumes the Back
        // press so the activity only closes from the main view.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            when {
                nameEditView.visibility == View.VISIBLE -> hideNameEditor()
                avatarEditView.visibility == View.VISIBLE -> hideAvatarEditor()
                languageEditView.visibility == View.VISIBLE -> hideLanguageEditor()
                else -> finish()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Each hide method restores mainView and posts a focus task with its own code.
     */
    fun hideAvatarEditor() {
        avatarEditView.visibility = View.GONE
        mainView.visibility = View.VISIBLE
        avatarMenuText.post(ProfileFocusTask(this,1))
    }

    fun hideNameEditor() {
        nameEditView.visibility = View.GONE
        mainView.visibility = View.VISIBLE
        nameMenuText.post(ProfileFocusTask(this,2))
    }

    fun hideLanguageEditor() {
        languageEditView.visibility = View.GONE
        mainView.visibility = View.VISIBLE
        languageMenuText.post(ProfileFocusTask(this,0 ))
    }

    /**
     * "FR" becomes "fr" and maps to "Français"; an unknown code such as "xx" is returned as "XX".
     */
    fun languageName(code: String): String {
        val normalizedCode = code.lowercase(Locale.ROOT)

        return languages.firstOrNull { it.key == normalizedCode }?.value?.toString()
            ?: code.uppercase(Locale.ROOT)
    }

    fun loadAvatar(imageView: ImageView, avatar: String) {
        // For example, "Avatar-3.png" becomes "avatar_3" before the drawable lookup.
        val resourceName = avatar
            .substringBefore(".")
            .lowercase(Locale.ROOT)
            .replace("-", "_")

        // getIdentifier returns 0 when no drawable has that name, which selects the avatar_7
        // fallback.
        val resId = resources.getIdentifier(resourceName, "drawable", packageName)

        if (resId != 0) {
            imageView.setImageResource(resId)
        } else {
            imageView.setImageResource(R.drawable.avatar_7)
        }
    }

    fun showNameEditor() {

        // Hides every other panel so that only the name editor is shown.
        mainView.visibility = View.GONE
        avatarEditView.visibility = View.GONE
        languageEditView.visibility = View.GONE
        nameEditView.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.imgAvatarPreviewName).run {
            UiUtils.roundCorners(this, 19f)
            loadAvatar(this, avatarName)
        }
        nameInputText = findViewById(R.id.txtEditProfileNameInput)
        // Reset on every opening, so text typed earlier and not saved into profileName is dropped.
        nameInputText.text = nameBuilder.also { b -> SearchInputHelper.clear(b); b.append(StringUtils.fit(18, profileName)) }.toString()
        val kb = findViewById<BtKeyboardView>(R.id.kbProfileName)
        if (!keyboardInitialized) {
            keyboardInitialized = true
            // If the table lacks "SPACE" or maps it to itself, UiUtils.localized supplies the
            // label.
            val spaceLbl = translations.optString("SPACE","SPACE").let { if(it == "SPACE") UiUtils.localized("ESPACE","SPACE") else it }
            val clearLbl = UiUtils.localized("SUPPRIMER","DELETE")
            kb.spaceKey.text = spaceLbl
            kb.clearKey.text = clearLbl
            kb.setActionLabel(UiUtils.localized("✓  VALIDER","✓  OK"))
            kb.setListener(Fetcher2(this))
        }
        // Posted so the runnable runs after the keyboard has been laid out.
        kb.post(ViewRunnable(kb,1))
    }

    companion object {
        @JvmStatic
        fun dpToPx(edit: ProfileEdit, dp: Int): Int {
            // Truncates toward zero, for example 10 dp at density 1.5 gives 15 px.
            return (dp * edit.resources.displayMetrics.density).toInt()
        }

        // Replaces each TextView's text by its translation, leaving the on-screen keyboard untouched.
        @JvmStatic
        fun ProfileEdit.applyTranslations(root: View) {
            // Skipping the keyboard subtree keeps its key labels as set in showNameEditor.
            if (root is BtKeyboardView) return
            if (root is TextView) {
                // The trimmed text acts as the lookup key, and a missing key keeps the original
                // text.
                val key = root.text.toString().trim()
                if (key.isNotBlank()) root.text = translations.optString(key, key)
            }
            // Recurses depth-first into every child, so nested labels are translated too.
            if (root is ViewGroup) { for (i in 0 until root.childCount) applyTranslations(root.getChildAt(i)) }
        }
    }
}
