/*
 * Runs a two-column settings screen: a RecyclerView of section titles on the left and a
 * FrameLayout on the right that holds the page of the chosen section. onCreate loads a
 * per-language JSON table of translations from assets, builds the title list from six fixed
 * sections followed by the sections of SettingsBuilder, and hands that list to XtAdapter. showTab
 * and showPage swap the page: indexes 0 to 5 inflate fixed layouts, translate their text and wire
 * listeners, while 6 and above are built by SettingsBuilder. focusColumn, pinEditing and the lock
 * flags are public state that the outside key listeners and actions read and set. The security and
 * parental pages keep the PIN and the parental lock in profiles/data.json under filesDir.
 */
package com.bridatia.tv.myandroidtv

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tv.ActionClickListener
import app.tv.ActionFunction
import app.tv.ActionRunnable
import common.AppConfig
import app.tv.AppUtils
import common.BackCallback
import app.tv.ClickAction
import common.DigitPinListener
import app.tv.DpadKeyHandler
import app.tv.FocusKeyListener
import common.HostActivity
import common.KeyHandler
import common.LocalizedText
import common.MenuCallback
import app.tv.ParentalControl
import common.ParentalHintTask
import common.ParentalSwitchListener
import app.tv.PinPadListener
import common.PostedAction
import common.SecurityKeyListener
import app.tv.SettingsAction
import app.tv.SettingsBuilder
import app.tv.SettingsKeyListener
import common.ToggleKeyListener
import common.XtAdapter
import com.Baydeck.Baytv.R
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class Settings : app.tv.BaseActivity() {

    lateinit var rvSettings: RecyclerView
    lateinit var container: FrameLayout

    private var isLoading = false
    /** The section shown (Java reads and sets it; SettingsAction scrolls the list to it). */
    @JvmField var selectedIndex = 0
    @JvmField var categories: List<Any> = emptyList(); lateinit var categoriesAdapter: XtAdapter; @JvmField var categoryEditorOpen = false // category editor (ItemAdapter.openCategoryEditor)
    private var isReady = false

    private var adapter: XtAdapter? = null

    /**
     * menuItems starts as the empty pages list, and onCreate replaces it with the list of titles;
     * it is typed Any, which is why onCreate needs the cast to List<String>.
     */
    var pages = emptyList<Any>()
    var menuItems: Any = pages

    /**
     * This table stays empty until onCreate loads a file, and it is reset to empty on failure, so
     * translate then returns every key unchanged.
     */
    private var translations = JSONObject()

    /**
     * optString returns the fallback when the key is absent, so an untranslated label shows its
     * English key: with no "Security" entry, translate("Security") gives "Security".
     */
    private fun translate(key: String): String {
        return translations.optString(key, key)
    }

    // Cette fonction scanne tous les TextView dans ton layout pour appliquer la traduction en direct
    private fun translateTree(view: View) {
        // This check matches every TextView subclass, so buttons and switches are translated too.
        // The text is trimmed before the lookup, so " Security " is looked up as "Security" and is
        // written back trimmed even when no entry exists.
        if (view is TextView) {
            val oldText = view.text.toString().trim()
            if (oldText.isNotBlank()) {
                view.text = translate(oldText)
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                translateTree(view.getChildAt(i))
            }
        }
    }

    /**
     * post queues the action on the UI thread, so it runs after the current work, such as a layout
     * or a key event, has finished.
     */
    fun render() {
        rvSettings.post(PostedAction(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)


        // --- CHARGEMENT DE LA TRADUCTION SELON la langue de l'application ---
        try {
            val lang = AppConfig.language
            // Chemin vers assets/traduction/[langue]/settings.json
            val path = "traduction/$lang/settings.json"
            // use closes the reader. A missing asset or bad JSON ends in the catch block, which
            // leaves every label on its English key.
            val jsonText = assets.open(path).bufferedReader().use { it.readText() }
            translations = JSONObject(jsonText)
        } catch (e: Exception) {
            Log.e("SETTINGS_TRANSLATION", "Erreur traduction settings", e)
            translations = JSONObject()
        }

        // The order of these six titles must match the index switch in showPage: 0 account, 1
        // security, 2 parental, 3 history, 4 favorites, 5 categories.
        val frenchTitles = listOf(
            translate("Account Information"),
            translate("Security"),
            translate("Parental control"),
            translate("Watch history"),
            translate("Manage favorites"),
            translate("Manage categories"),
        )

        // The SettingsBuilder sections are appended after the six fixed titles, so list position 6
        // + i shows sections[i]. showPage undoes this offset with index - 6.
        menuItems = frenchTitles + SettingsBuilder.sections.map { SettingsBuilder.label(it) }

        rvSettings = findViewById(R.id.rv_settings)
        container = findViewById(R.id.settings_container)

        rvSettings.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        @Suppress("UNCHECKED_CAST")
        val adapter = XtAdapter(this, menuItems as List<String>, MenuCallback(11, this))
        rvSettings.adapter = adapter

        // Posting defers this action until after onCreate returns and the list is attached.
        rvSettings.post(PostedAction(this, 3))

        // Passing the activity as owner keeps the callback active only while the activity is at
        // least started, and removes it on destroy.
        onBackPressedDispatcher.addCallback(this, BackCallback(11, this))
    }

    /**
     * Returns "0000" when the file is missing, when reading or parsing it throws, or when "pin" is
     * absent, blank or "null". For example, {"pin":" 1234 "} gives "1234". The PIN sits at the top
     * level of the JSON, while the parental lock lives under profiles/<serverUrl>/parental.
     */
    private fun readStoredPin(): String {
        return try {
            val file = File(filesDir, "profiles/data.json")
            if (!file.exists()) return "0000"
            val saved = JSONObject(file.readText())
            normalizePin(saved.optString("pin", "0000"))
        } catch (e: Exception) { e.printStackTrace(); "0000" }
    }

    /**
     * Does nothing when the file does not exist, so it never creates it. Otherwise it rewrites the
     * whole file with 4-space indentation and keeps all other keys. Errors are printed and
     * swallowed, so the caller gets no sign of failure.
     */
    private fun savePin(newPin: String) {
        try {
            val file = File(filesDir, "profiles/data.json")
            if (!file.exists()) return
            val root = JSONObject(file.readText())
            root.put("pin", normalizePin(newPin))
            file.writeText(root.toString(4))
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Static members let the Java listener classes reach the private helpers of this activity
     * without holding its internals.
     */
    companion object {
        const val DEFAULT_SECTION = 0
        /** Java's name for the first section. */
        const val START_INDEX = DEFAULT_SECTION

        // The listeners and tasks of the security page reach the helpers below under these names.
        @JvmStatic
        fun getStoredPin(settings: Settings): String = settings.readStoredPin()

        /**
         * The PIN is normalized before it is written, so a blank value is stored as "0000".
         */
        @JvmStatic
        fun applyPin(settings: Settings, pin: String) = settings.savePin(pin)

        @JvmStatic
        fun updateLabel(status: TextView, switch: Switch) = setMacStatus(status, switch)

        /** PinPadListener holds the box and title lists as lists of views. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun updatePinDisplay(
            typingOld: Ref.BooleanRef, oldPin: Ref.ObjectRef<String>, newPin: Ref.ObjectRef<String>,
            confirmPin: Ref.ObjectRef<String>, oldPinBoxes: List<*>, newPinBoxes: List<*>,
            confirmPinBoxes: List<*>, pinTitleViews: List<*>
        ) = updatePinDots(
            typingOld, oldPin, newPin, confirmPin, oldPinBoxes as List<TextView>, newPinBoxes as List<TextView>,
            confirmPinBoxes as List<TextView>, pinTitleViews as List<TextView>
        )

        /**
         * Does the same work as updatePinDisplay for callers that already hold typed lists, so no
         * cast is needed.
         */
        @JvmStatic
        fun bindPinPad(
            typingOld: Ref.BooleanRef, oldPin: Ref.ObjectRef<String>, newPin: Ref.ObjectRef<String>,
            confirmPin: Ref.ObjectRef<String>, oldPinBoxes: List<TextView>, newPinBoxes: List<TextView>,
            confirmPinBoxes: List<TextView>, pinTitleViews: List<TextView>
        ) = updatePinDots(typingOld, oldPin, newPin, confirmPin, oldPinBoxes, newPinBoxes, confirmPinBoxes, pinTitleViews)

    /**
     * Turns null into "" and trims the value. A blank value or the literal "null" in any case
     * becomes "0000": "NULL" gives "0000" and " 42 " gives "42". Length and digits are not
     * checked.
     */
    @JvmStatic
    fun normalizePin(raw: String?): String {
        val value = raw?.trim().orEmpty()
        return if (value.isBlank() || value.equals("null", ignoreCase = true)) "0000" else value
    }

    /**
     * Redraws the three rows of four PIN boxes and their titles from the shared Ref holders.
     * pinTitleViews needs at least three entries, because it is indexed by row.
     */
    private fun updatePinDots(
        typingOld: Ref.BooleanRef,
        oldPin: Ref.ObjectRef<String>,
        newPin: Ref.ObjectRef<String>,
        confirmPin: Ref.ObjectRef<String>,
        oldPinBoxes: List<TextView>,
        newPinBoxes: List<TextView>,
        confirmPinBoxes: List<TextView>,
        pinTitleViews: List<TextView>
    ) {
        // Picks the active row. While the old PIN has fewer than 4 characters, row 0 is active.
        // After that, typingOld false gives row 1 and true gives row 2. For example, old "1234"
        // with typingOld false puts the new-PIN row in focus.
        val activeIndex = when {
            oldPin.element.length < 4 -> 0
            !typingOld.element -> 1
            else -> 2
        }

        val fields: List<Pair<List<TextView>, String>> = listOf(
            oldPinBoxes to oldPin.element,
            newPinBoxes to newPin.element,
            confirmPinBoxes to confirmPin.element
        )

        fields.forEachIndexed { fieldIndex, (boxes, value) ->
            val isActiveField = fieldIndex == activeIndex

            // On applique la couleur à chaque titre (PIN actuel, Nouveau PIN, etc.)
            pinTitleViews[fieldIndex].setTextColor(if (isActiveField) 0xFFFEEE5C.toInt() else 0xFFFFFFFF.toInt())

            // A box shows a dot when its position is below the entry's length. For "12", boxes 0
            // and 1 show dots and boxes 2 and 3 are empty. Characters past the fourth are not
            // drawn.
            boxes.forEachIndexed { index, textView ->
                if (index < value.length) {
                    textView.text = "•"
                } else {
                    // Supprime complètement le point si l'index dépasse la longueur
                    textView.text = ""
                }
                // Only the next empty box of the active row is selected: with "12" that is box 2.
                // With four digits, no box is selected, because no box has index 4.
                textView.isSelected = isActiveField && index == value.length
            }
        }

    }

    /**
     * Uses French when the app language, or the device language if the app language is blank,
     * starts with "fr" after lowercasing, so "FR" also picks French. Any other language gets
     * English.
     */
    private fun setMacStatus(txtMacStatus: TextView, switchMacLock: Switch) {
        if (switchMacLock.isChecked) {
            val currentLang = AppConfig.language.ifBlank { Locale.getDefault().language }
            txtMacStatus.text = if (currentLang.lowercase(Locale.ROOT).startsWith("fr"))
                "  Compte verrouillé (adresse MAC)"
            else
                "  MAC address locked"
        } else {
            val currentLang = AppConfig.language.ifBlank { Locale.getDefault().language }
            txtMacStatus.text = if (currentLang.lowercase(Locale.ROOT).startsWith("fr"))
                "  Compte déverrouillé (adresse MAC)"
            else
                "  MAC address unlocked"
        }
    }

    }

    /** The column holding the focus: 1 the section list, 2 the page. */
    @JvmField var focusColumn = 1
    /** True while the security page's PIN pad is open (SettingsKeyListener opens it). */
    @JvmField var pinEditing = false
    /** Keys are swallowed while a section switch runs. */
    @JvmField var busy = false
    /** Set while a focus move is pending; SettingsAction 5 clears it. */
    @JvmField var focusLocked = false
    /** Set while a click is pending; SettingsAction 8 clears it. */
    @JvmField var clickLocked = false

    /** Puts the focus in focusColumn: the selected section of the list, or the page's first focusable view. */
    fun applyFocus() {
        // Focus goes either to the list through the action, or to the first focusable view that
        // SettingsBuilder finds in the page. When no view is found, nothing is focused.
        if (focusColumn == 1) SettingsAction(this, 0).run()
        else SettingsBuilder.findFocusable(container)?.requestFocus()
    }

    /** Left from a page goes back to the section list. */
    fun handleLeftKey() {
        // Both flags are set before applyFocus, so applyFocus takes the list branch.
        pinEditing = false
        focusColumn = 1
        applyFocus()
    }

    fun confirmSelection() = handleLeftKey()

    /** Shows section index (the list's click and right key) and keeps it as the selected one. */
    fun showTab(index: Int) {
        // selectedIndex and focusColumn are set before the page is built, but focus itself is not
        // moved here. A later applyFocus moves it.
        selectedIndex = index
        focusColumn = 2
        showPage(index)
    }

    fun selectOption(index: Int) = showTab(index)

    fun showSection(index: Int) = showTab(index)

    /**
     * Sets a DpadKeyHandler on every focusable or clickable view in the tree, the root included.
     * The parental keypad buttons are skipped. Because setOnKeyListener replaces any earlier
     * listener, the parental setup later in showPage overrides the handlers on the views it sets
     * again.
     */
    private fun attachKeyListeners(view: View) {
        if (view.isFocusable || view.isClickable) {
            when (view.id) {
                // Les touches du pavé parental gardent leurs propres écouteurs
                R.id.btn_parental_1, R.id.btn_parental_2, R.id.btn_parental_3, R.id.btn_parental_4, R.id.btn_parental_5,
                R.id.btn_parental_6, R.id.btn_parental_7, R.id.btn_parental_8, R.id.btn_parental_9, R.id.btn_parental_0,
                R.id.btn_parental_del, R.id.btn_parental_ok -> {
                }
                else -> {
                    view.setOnKeyListener(DpadKeyHandler(13, this, view))
                }
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                attachKeyListeners(view.getChildAt(i))
            }
        }
    }

    private fun showPage(index: Int) {
        // Dynamic sections map to index - 6, so index 7 shows sections[1]. These pages skip
        // translateTree and attachKeyListeners. An index past the end of sections throws.
        if (index >= 6) {
            container.removeAllViews()
            container.addView(SettingsBuilder.createView(this, SettingsBuilder.sections[index - 6], SettingsAction(this, 0)))
            return
        }

        // Any other index, including a negative one, falls back to the account layout.
        val layout = when (index) {
            0 -> R.layout.view_account
            1 -> R.layout.view_security
            2 -> R.layout.view_parental
            3 -> R.layout.view_history
            4 -> R.layout.view_favorites
            5 -> R.layout.view_categories
            else -> R.layout.view_account
        }

        // Inflating without attaching gives the view the container's layout params. The old page
        // is removed only after inflation succeeds.
        val view = layoutInflater.inflate(layout, container, false)
        container.removeAllViews()
        container.addView(view)

        // Applique la traduction sur toutes les vues chargées dynamiquement
        translateTree(view)

        if (index == 0) {
            // Passing lifecycleScope ties any coroutine it starts to this activity's lifecycle.
            AppUtils.showAccountInfo(lifecycleScope, view)
        }

        if (index == 1) {

            val btnChangePin = view.findViewById<TextView>(R.id.btn_change_pin)
            val switchMacLock = view.findViewById<View>(R.id.switch_mac_lock)
            val txtMacStatus = view.findViewById<TextView>(R.id.txt_mac_status)
            val oldPinLayout = view.findViewById<View>(R.id.layout_security_content)
            val newPinLayout = view.findViewById<View>(R.id.layout_security_pin_keyboard)
            val newPinBoxes = listOf<TextView>(
                view.findViewById(R.id.security_pin_box_1),
                view.findViewById(R.id.security_pin_box_2),
                view.findViewById(R.id.security_pin_box_3),
                view.findViewById(R.id.security_pin_box_4)
            )
            val confirmPinBoxes = listOf<TextView>(
                view.findViewById(R.id.security_confirm_pin_box_1),
                view.findViewById(R.id.security_confirm_pin_box_2),
                view.findViewById(R.id.security_confirm_pin_box_3),
                view.findViewById(R.id.security_confirm_pin_box_4)
            )

            // Initialisation UI
            switchMacLock as Switch
            // The bare cast above smart-casts switchMacLock to Switch for the rest of this block,
            // and throws if the layout's view is not a Switch.
            setMacStatus(txtMacStatus, switchMacLock)

            try {
                readStoredPin()
                // Mise à jour du texte PIN
                val labelPin = view.findViewById<TextView>(R.id.txt_security_pin)
                val currentLang = AppConfig.language.ifBlank { Locale.getDefault().language }
                // The label always shows four masked dots, whatever the stored PIN is, and picks
                // its language by the same rule as setMacStatus.
                labelPin.text =
                    if (currentLang.lowercase(Locale.ROOT).startsWith("fr")) "Votre code PIN : ••••"
                    else "Your PIN: ••••"
            } catch (e: Exception) { e.printStackTrace() }

            // This work runs on a new plain Thread, outside lifecycleScope, so it is not cancelled
            // when the activity is destroyed.
            Thread(ActionRunnable(this, switchMacLock, view, txtMacStatus, 2)).start()

            // --- Logique Pavé & Dots ---
            val enteredOldPin = Ref.ObjectRef<String>()
            // These Ref holders are shared by reference with every listener below. A digit added
            // by one listener is therefore seen by DEL, OK and the change-PIN key handler.
            // isOldPinStage starts false.
            enteredOldPin.element = ""
            val enteredNewPin = Ref.ObjectRef<String>()
            enteredNewPin.element = ""
            val enteredConfirmPin = Ref.ObjectRef<String>()
            enteredConfirmPin.element = ""
            val isOldPinStage = Ref.BooleanRef()

            val oldPinBoxes = listOf<TextView>(
                view.findViewById(R.id.security_old_pin_box_1),
                view.findViewById(R.id.security_old_pin_box_2),
                view.findViewById(R.id.security_old_pin_box_3),
                view.findViewById(R.id.security_old_pin_box_4)
            )

            // On récupère les titres pour pouvoir les colorer
            val pinTitles = listOf<TextView>(
                view.findViewById(R.id.txt_security_old_pin_title),
                view.findViewById(R.id.txt_security_enter_pin_title),
                view.findViewById(R.id.txt_security_confirm_pin_title)
            )

            switchMacLock.setOnKeyListener(ToggleKeyListener(3, this, switchMacLock, txtMacStatus))

            // Listener sur le bouton "Modifier"
            btnChangePin.setOnKeyListener(SettingsKeyListener(this, enteredOldPin, pinTitles, view, enteredNewPin, enteredConfirmPin, isOldPinStage, oldPinLayout, newPinLayout, oldPinBoxes, newPinBoxes, confirmPinBoxes))

            val pinNumbers = mapOf(
                R.id.btn_security_1 to "1", R.id.btn_security_2 to "2", R.id.btn_security_3 to "3",
                R.id.btn_security_4 to "4", R.id.btn_security_5 to "5", R.id.btn_security_6 to "6",
                R.id.btn_security_7 to "7", R.id.btn_security_8 to "8", R.id.btn_security_9 to "9",
                R.id.btn_security_0 to "0"
            )

            for ((id, num) in pinNumbers) {
                val btn = view.findViewById<TextView>(id)
                // Each digit button gets its own listener with its digit, and all of them share
                // the same holders and box lists.
                btn.setOnClickListener(PinPadListener(num, enteredOldPin, isOldPinStage, enteredNewPin, enteredConfirmPin, oldPinBoxes, newPinBoxes, confirmPinBoxes, pinTitles))
            }

            view.findViewById<TextView>(R.id.btn_security_del).setOnClickListener(ActionClickListener(isOldPinStage, enteredConfirmPin, enteredNewPin, enteredOldPin, oldPinBoxes, newPinBoxes, confirmPinBoxes, pinTitles))

            // OK also receives both layouts and btnChangePin. The left-column buttons below get
            // SecurityKeyListener with the same views, so a key on them can close the pad and
            // return to the button.
            view.findViewById<TextView>(R.id.btn_security_ok).setOnClickListener(ActionFunction(enteredOldPin,
                this, enteredNewPin, enteredConfirmPin, isOldPinStage, oldPinBoxes, newPinBoxes,
                confirmPinBoxes, pinTitles, view, newPinLayout, oldPinLayout, btnChangePin))

            // Touches de la colonne gauche du pavé
            listOf(R.id.btn_security_1, R.id.btn_security_4, R.id.btn_security_7, R.id.btn_security_del).forEach { id ->
                view.findViewById<TextView>(id).setOnKeyListener(SecurityKeyListener(newPinLayout, oldPinLayout, btnChangePin, this))
            }
        } else {
            // Every fixed page except security comes here, the parental page included, so parental
            // views not set again below keep the generic DpadKeyHandler.
            attachKeyListeners(view)
        }


        // --- LOGIQUE PARENTAL ---
        if (index == 2) {

            try {
                val file = File(filesDir, "profiles/data.json")
                if (file.exists()) {
                    JSONObject(file.readText()).optJSONObject("profiles")
                        ?.optJSONObject(AppConfig.serverUrl)?.optJSONObject("parental")?.optBoolean("lock", false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A single action instance is shared by all the parental key handlers below.
            val menuAction = SettingsAction(this, 1)

            val oldPinTxt = listOf<TextView>(
                view.findViewById(R.id.txt_old_pin_title),
                view.findViewById(R.id.txt_enter_pin_title),
                view.findViewById(R.id.txt_confirm_pin_title)
            )

            oldPinTxt[0].text = LocalizedText.pick(fr = "Code PIN actuel", en = "Current PIN")
            oldPinTxt[1].text = LocalizedText.pick(fr = "Nouveau code PIN", en = "New PIN")
            oldPinTxt[2].text = LocalizedText.pick(fr = "Confirmer le nouveau code", en = "Confirm new PIN")

            // Cases du PIN actuel, du nouveau PIN et de la confirmation
            val pinBoxGroups = listOf(
                listOf(R.id.old_pin_box_1, R.id.old_pin_box_2, R.id.old_pin_box_3, R.id.old_pin_box_4),
                listOf(R.id.pin_box_1, R.id.pin_box_2, R.id.pin_box_3, R.id.pin_box_4),
                listOf(R.id.confirm_pin_box_1, R.id.confirm_pin_box_2, R.id.confirm_pin_box_3, R.id.confirm_pin_box_4)
            ).map { ids -> ids.map { view.findViewById<TextView>(it) } }


            val pinMsg = view.findViewById<TextView>(R.id.txt_parental_msg)
            val pinHint = view.findViewById<TextView>(R.id.txt_parental_hint)
            val parentalSwitch = view.findViewById<Switch>(R.id.switch_parental)
            val parentalSwitchLayout = view.findViewById<View>(R.id.layout_parental_switch)
            val parentalSwitchLabel = view.findViewById<TextView>(R.id.txt_parental_switch)

            // Traduction des labels statiques du Parental
            parentalSwitchLabel.text = LocalizedText.pick(
                fr = "Activer le contrôle parental",
                en = "Activate parental controls"
            )
            view.findViewById<TextView>(R.id.btn_parental_del).text =
                LocalizedText.pick(fr = "Suppr.", en = "Del")

            // pinState holds the current, new and confirm entries in one array that all listeners
            // mutate. isOldStage starts at 0 and isSubmitting starts false.
            val pinState = arrayOf("", "", "")
            val isOldStage = Ref.IntRef()
            val isSubmitting = Ref.BooleanRef()

            // Null when the file is missing or fails to parse, or when there is no profiles entry
            // for AppConfig.serverUrl or no parental object under it.
            val saved = try {
                val file = File(filesDir, "profiles/data.json")
                if (file.exists()) JSONObject(file.readText()).optJSONObject("profiles")
                    ?.optJSONObject(AppConfig.serverUrl)?.optJSONObject("parental") else null
            } catch (e: Exception) {
                null
            }

            // The switch shows the saved lock and defaults to off. It cannot take focus or clicks
            // itself, so toggling goes through parentalSwitchLayout.
            parentalSwitch.isChecked = saved?.optBoolean("lock", false) ?: false
            parentalSwitch.isFocusable = false
            parentalSwitch.isClickable = false

            pinHint.text = ""

            // Message par défaut sous le hint
            pinMsg.text = ""

            // Draws the empty boxes and titles once, before any key is pressed.
            ParentalControl.updatePinBoxes(oldPinTxt, isOldStage, pinBoxGroups, pinState)

            // The hint is loaded on the IO dispatcher, in lifecycleScope.
            lifecycleScope.launch(Dispatchers.IO, block = ParentalHintTask(this, pinHint, null, 0))


            // Pavé numérique standard
            val numbers = mapOf(
                R.id.btn_parental_1 to "1", R.id.btn_parental_2 to "2", R.id.btn_parental_3 to "3",
                R.id.btn_parental_4 to "4", R.id.btn_parental_5 to "5", R.id.btn_parental_6 to "6",
                R.id.btn_parental_7 to "7", R.id.btn_parental_8 to "8", R.id.btn_parental_9 to "9",
                R.id.btn_parental_0 to "0"
            )

            // The digit buttons share isSubmitting, pinState and isOldStage with DEL, OK and the
            // switch listener.
            for ((id, num) in numbers) {
                val btn = view.findViewById<View>(id)
                btn.setOnClickListener(DigitPinListener(num, isSubmitting, pinState, isOldStage, pinMsg, oldPinTxt, pinBoxGroups))
            }

            // DEL
            view.findViewById<View>(R.id.btn_parental_del).setOnClickListener(ClickAction(isSubmitting, pinState, isOldStage, oldPinTxt, pinBoxGroups))

            // OK
            view.findViewById<View>(R.id.btn_parental_ok).setOnClickListener(PinPadListener(isSubmitting, pinState, pinMsg, isOldStage, oldPinTxt, pinBoxGroups, this, pinHint, parentalSwitch))

            // Activation (Switch)
            parentalSwitchLayout.setOnClickListener(ParentalSwitchListener(isSubmitting, parentalSwitch, this@Settings, pinMsg, 0))

            // Navigation Clavier TV
            val keypadIds = listOf<Int>(
                R.id.btn_parental_1, R.id.btn_parental_4, R.id.btn_parental_7, R.id.btn_parental_del
            )

            // Touches de la colonne gauche du pavé
            keypadIds.forEach { id ->
                view.findViewById<View>(id).setOnKeyListener(KeyHandler(0, menuAction))
            }

            // Navigation depuis l'interrupteur
            parentalSwitchLayout.setOnKeyListener(DpadKeyHandler(0, menuAction, view))

            // These buttons get FocusKeyListener with the switch layout as a target. The boolean
            // is true only for DEL, which also receives KeyHandler earlier; this later call
            // replaces it.
            val actionButtons = listOf<Int>(R.id.btn_parental_del, R.id.btn_parental_0, R.id.btn_parental_ok)
            actionButtons.forEach { id ->
                view.findViewById<View>(id).setOnKeyListener(FocusKeyListener(parentalSwitchLayout, id == R.id.btn_parental_del, menuAction, 0))
            }
        }
    }
}
