/*
 * Key handling for the hidden entry point to the PIN change pad on the settings screen. Only
 * key-down events are handled. DPAD_LEFT moves focus to column 1 through applyFocus. DPAD_CENTER
 * or ENTER resets the three PIN holders and the flag, relabels the fields in French or English,
 * passes everything to Settings.bindPinPad, then swaps the hidden view for the panel and posts a
 * focus task. The Ref holders are the same objects handed to bindPinPad, so any value stored in
 * them is seen by every holder of the reference.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.Settings;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Ref;

public final class SettingsKeyListener implements View.OnKeyListener {
    public final Settings settings;
    public final List texts;
    public final List rows;
    public final View rootView;
    public final View hiddenView;
    public final View panel;
    /**
     * Shared mutable holders: this listener only resets them, and bindPinPad receives the same
     * references.
     */
    public final Ref.BooleanRef pinFlag;
    public final Ref.ObjectRef currentPin;
    public final Ref.ObjectRef newPin;
    public final Ref.ObjectRef confirmPin;
    public final List buttons;
    public final List labels;

    public SettingsKeyListener(Settings settings, Ref.ObjectRef currentPin, List labels, View rootView, Ref.ObjectRef newPin, Ref.ObjectRef confirmPin, Ref.BooleanRef pinFlag, View hiddenView, View panel, List texts, List buttons, List rows) {
        this.settings = settings;
        this.currentPin = currentPin;
        this.labels = labels;
        this.rootView = rootView;
        this.newPin = newPin;
        this.confirmPin = confirmPin;
        this.pinFlag = pinFlag;
        this.hiddenView = hiddenView;
        this.panel = panel;
        this.texts = texts;
        this.buttons = buttons;
        this.rows = rows;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int i = Settings.START_INDEX;
        // 0 is ACTION_DOWN. Key-up and other actions return false, so each press acts only once.
        if (event.getAction() != 0) {
            return false;
        }
        Settings settings = this.settings;
        // 21 is DPAD_LEFT; 23 and 66 below are DPAD_CENTER and ENTER. Returning true consumes the
        // key, while other keys return false and get default handling.
        if (keyCode == 21) {
            settings.focusColumn = 1;
            settings.applyFocus();
            return true;
        } else if (keyCode != 23 && keyCode != 66) {
            return false;
        } else {
            settings.pinEditing = true;
            // Focus leaves the hidden button while the pad opens; until SettingsAction 5, the
            // section list taking it switches no page.
            settings.focusLocked = true;
            this.currentPin.element = "";
            // The local named texts holds this.labels, the three field captions. this.texts is a
            // different list, passed to bindPinPad separately.
            List texts = this.labels;
            TextView textView = (TextView) texts.get(0);
            String current;
            // The current-PIN caption shows the default hint only while the stored PIN is "0000".
            // French is chosen when deviceKey, or the locale language if deviceKey is blank,
            // starts with "fr" after lower-casing.
            if (Settings.getStoredPin(settings).equals("0000")) {
                String language = AppConfig.deviceKey;
                if (StringUtils.isBlank(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                Checks.checkNotNull(language);
                Locale locale = Locale.ROOT;
                current = IntParser.startsWith(LocaleUtils.lowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false)
                        ? "Code PIN actuel (par défaut : 0000)" : "Current PIN (default: 0000)";
            } else {
                String language = AppConfig.deviceKey;
                if (StringUtils.isBlank(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                Checks.checkNotNull(language);
                Locale locale = Locale.ROOT;
                current = IntParser.startsWith(LocaleUtils.lowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false)
                        ? "Code PIN actuel" : "Current PIN";
            }
            textView.setText(current);
            ((TextView) texts.get(1)).setText(LocalizedText.pick("Nouveau code PIN", "New PIN"));
            ((TextView) texts.get(2)).setText(LocalizedText.pick("Confirmer le nouveau code", "Confirm new PIN"));
            ((TextView) this.rootView.findViewById(R.id.btn_security_del)).setText(LocalizedText.pick("Suppr.", "Del"));
            // Each opening starts from empty entries with the flag cleared, so an earlier change
            // that was left unfinished carries nothing over.
            this.newPin.element = "";
            this.confirmPin.element = "";
            this.pinFlag.element = false;
            Settings.bindPinPad(this.pinFlag, this.currentPin, this.newPin, this.confirmPin, this.texts, this.buttons, this.rows, texts);
            // 8 is GONE and 0 is VISIBLE. bringToFront keeps the panel above its siblings, and
            // posting the focus task runs it after the panel has been laid out.
            this.hiddenView.setVisibility(8);
            this.panel.setVisibility(0);
            this.panel.bringToFront();
            this.panel.post(new ViewFocusTask(this.rootView, 1));
            return true;
        }
    }
}
