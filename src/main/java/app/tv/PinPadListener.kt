/*
 * Handles clicks on a PIN pad in one of two modes, fixed by which public constructor built the
 * listener. Mode 0 checks three 4-digit entries and submits a PIN change to the server, while mode
 * 1 appends one digit to the entry being typed. Both modes work through Ref holders and view lists
 * passed in by the caller, so several listeners can share and update the same state. Mode 0 calls
 * the server on an IO coroutine and applies the outcome on the main thread, using pinState as a
 * busy flag until the reply arrives.
 */
package app.tv

import android.graphics.Color
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.bridatia.tv.myandroidtv.Settings
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Click handler of the PIN pad: the first public constructor saves a new PIN,
 * the second one types a digit into the entry being filled.
 */
class PinPadListener private constructor(
    private val mode: Int,
    private val pinState: Ref.BooleanRef,
    private val pinHints: List<View>,
    private val pinSlots: List<*>,
    private val pinValues: Array<String>? = null,
    private val pinLabel: TextView? = null,
    private val pinCursor: Ref.IntRef? = null,
    private val settings: Settings? = null,
    private val pinDialog: TextView? = null,
    private val pinSwitch: Switch? = null,
    private val digit: String? = null,
    private val currentEntry: Ref.ObjectRef<String>? = null,
    private val newEntry: Ref.ObjectRef<String>? = null,
    private val confirmEntry: Ref.ObjectRef<String>? = null,
    private val displayViews: List<View>? = null,
    private val displayLabels: List<View>? = null,
) : View.OnClickListener {

    /**
     * This is the save-button form. pinValues holds the old PIN, the new PIN and its confirmation
     * at indices 0, 1 and 2, and the digit-entry fields stay null.
     */
    constructor(
        pinState: Ref.BooleanRef,
        pinValues: Array<String>,
        pinLabel: TextView,
        pinCursor: Ref.IntRef,
        pinHints: List<View>,
        pinSlots: List<List<TextView>>,
        settings: Settings,
        pinDialog: TextView,
        pinSwitch: Switch,
    ) : this(
        mode = 0,
        pinState = pinState,
        pinHints = pinHints,
        pinSlots = pinSlots,
        pinValues = pinValues,
        pinLabel = pinLabel,
        pinCursor = pinCursor,
        settings = settings,
        pinDialog = pinDialog,
        pinSwitch = pinSwitch,
    )

    /**
     * This is the digit-key form. Each instance carries one digit and appends it to whichever
     * entry is being filled, and the save-only fields stay null.
     */
    constructor(
        digit: String,
        currentEntry: Ref.ObjectRef<String>,
        pinState: Ref.BooleanRef,
        newEntry: Ref.ObjectRef<String>,
        confirmEntry: Ref.ObjectRef<String>,
        pinHints: List<View>,
        pinSlots: List<View>,
        displayViews: List<View>,
        displayLabels: List<View>,
    ) : this(
        mode = 1,
        pinState = pinState,
        pinHints = pinHints,
        pinSlots = pinSlots,
        digit = digit,
        currentEntry = currentEntry,
        newEntry = newEntry,
        confirmEntry = confirmEntry,
        displayViews = displayViews,
        displayLabels = displayLabels,
    )

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // These !! checks hold only because mode 0 is set by the constructor that also
                // supplies these fields.
                val pinValues = this.pinValues!!
                val pinLabel = this.pinLabel!!
                val pinCursor = this.pinCursor!!
                val settings = this.settings!!
                val pinDialog = this.pinDialog!!
                val pinSwitch = this.pinSwitch!!
                // Clicks are ignored while a save is in flight.
                if (pinState.element) return
                // Each of the three entries must be exactly 4 characters long. The first one that
                // is not shows the prompt and stops the save.
                for (step in 0 until 3) {
                    if (pinValues[step].length != 4) {
                        // The message language comes from AppConfig.language, or from the device
                        // locale when that is blank. Any value starting with fr, such as fr-CA,
                        // gets French.
                        ParentalControl.setStatusText(
                            pinLabel, -70052,
                            if (AppConfig.language.ifBlank { Locale.getDefault().language }
                                    .lowercase(Locale.ROOT).startsWith("fr"))
                                "Veuillez entrer un code PIN à 4 chiffres"
                            else "Please enter a 4-digit PIN",
                            false
                        )
                        return
                    }
                }
                // When the new PIN and its confirmation differ, resetPinEntry is passed 1, whereas
                // a server failure below passes 0.
                if (pinValues[1] != pinValues[2]) {
                    ParentalControl.setStatusText(
                        pinLabel, -70052,
                        if (AppConfig.language.ifBlank { Locale.getDefault().language }
                                .lowercase(Locale.ROOT).startsWith("fr"))
                            "Les codes PIN ne correspondent pas"
                        else "PINs do not match",
                        false
                    )
                    ParentalControl.resetPinEntry(pinValues, pinCursor, pinHints, pinSlots, 1)
                    return
                }
                val oldPin = pinValues[0]
                val newPin = pinValues[1]
                // The flag is set before launching, so a quick second click returns early.
                pinState.element = true
                ParentalControl.setStatusText(
                    pinLabel, -70052,
                    if (AppConfig.language.ifBlank { Locale.getDefault().language }
                            .lowercase(Locale.ROOT).startsWith("fr")) "Enregistrement…"
                    else "Saving…",
                    true
                )
                CoroutineScope(Dispatchers.IO).launch {
                    // A null result means success, and any other value is the message to show.
                    val errorMessage = ParentalControl.changePinOnServer(oldPin, newPin)
                    withContext(Dispatchers.Main) {
                        // The flag is cleared first on the main thread, so the pad accepts another
                        // submit whatever the outcome.
                        pinState.element = false
                        if (errorMessage == null) {
                            // On success, the new PIN becomes the stored code, the pad is hidden,
                            // the status is cleared and the switch is turned on.
                            ParentalControl.pinCode = newPin
                            ParentalControl.isUnlocked = true
                            ParentalControl.clearPinPrefs(settings)
                            ParentalControl.setPinPadVisible(
                                pinLabel, pinDialog,
                                pinHints + pinSlots,
                                visible = false,
                                showNumbers = false
                            )
                            ParentalControl.setStatusText(
                                pinLabel, Color.RED, "",
                                true
                            )
                            ParentalControl.applyCheckedSilently(
                                pinSwitch,
                                true
                            )
                            ParentalControl.applyPinFieldColors()
                        } else {
                            ParentalControl.setStatusText(
                                pinLabel,
                                Color.RED, errorMessage,
                                false
                            )
                            ParentalControl.resetPinEntry(pinValues, pinCursor, pinHints, pinSlots, 0)
                            // On failure, the switch goes back to ParentalControl.parentalEnabled.
                            ParentalControl.applyCheckedSilently(
                                pinSwitch,
                                ParentalControl.parentalEnabled
                            )
                            ParentalControl.applyPinFieldColors()
                        }
                    }
                }
            }
            else -> {
                val digit = this.digit!!
                val currentEntry = this.currentEntry!!
                val newEntry = this.newEntry!!
                val confirmEntry = this.confirmEntry!!
                val displayViews = this.displayViews!!
                val displayLabels = this.displayLabels!!
                // The current entry fills first, up to 4 digits.
                if ((currentEntry.element as String).length < 4) {
                    currentEntry.element = "${currentEntry.element}$digit"
                    Settings.updatePinDisplay(pinState, currentEntry, newEntry, confirmEntry, pinHints, pinSlots, displayViews, displayLabels)
                } else {
                    // Once the new PIN has 4 digits, further digits go to the confirmation.
                    if (!pinState.element) {
                        // Digits then go to the new PIN. Its fourth digit sets pinState to true,
                        // which routes later digits to the confirmation, and that entry also stops
                        // at 4.
                        if ((newEntry.element as String).length < 4) {
                            val typed = "${newEntry.element}$digit"
                            newEntry.element = typed
                            if (typed.length == 4) {
                                pinState.element = true
                            }
                        }
                    } else if ((confirmEntry.element as String).length < 4) {
                        confirmEntry.element = "${confirmEntry.element}$digit"
                    }
                    // The display refreshes even when every entry is already full and the digit
                    // was dropped.
                    Settings.updatePinDisplay(pinState, currentEntry, newEntry, confirmEntry, pinHints, pinSlots, displayViews, displayLabels)
                }
            }
        }
    }
}
