/*
 * Coroutine block that shows the outcome of a parental PIN change on the Settings screen, given
 * the status code the change produced. invoke creates a fresh copy holding the same views and runs
 * its body at once, and the body never suspends. The body first clears the shared BoolRef. Then,
 * unless the activity is finishing or destroyed, it writes a French or English message to
 * messageView and, for each code it recognises, resets the PIN entry state held in pinDigits,
 * keypad, focusList and clearTargets.
 */
package app.tv;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.widget.Switch;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;

public final class PinCheckContinuation extends SuspendLambda implements SuspendBlock {
    public final ArrayList clearTargets;
    public final List focusList;
    public final IntHolder keypad;
    public final Settings settingsActivity;
    public final TextView messageView;
    public final TextView pinInput;
    public final String[] pinDigits;
    public final Switch parentalSwitch;
    /**
     * 200, 400, 403 and 429 each get their own message; any other value is reported as an
     * unreachable server.
     */
    public final int statusCode;
    public final BoolRef stateHolder;

    public PinCheckContinuation(BoolRef boolRef, Settings settingsActivity, int statusCode, TextView pinInput, Switch parentalSwitch, TextView messageView, String[] pinDigits, IntHolder intHolder, List list, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.stateHolder = boolRef;
        this.settingsActivity = settingsActivity;
        this.statusCode = statusCode;
        this.pinInput = pinInput;
        this.parentalSwitch = parentalSwitch;
        this.messageView = messageView;
        this.pinDigits = pinDigits;
        this.keypad = intHolder;
        this.focusList = list;
        this.clearTargets = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PinCheckContinuation(this.stateHolder, this.settingsActivity, this.statusCode, this.pinInput, this.parentalSwitch, this.messageView, this.pinDigits, this.keypad, this.focusList, this.clearTargets, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the body synchronously on the new copy and always returns Unit, whatever the body
        // returns.
        PinCheckContinuation pinCheck = (PinCheckContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        pinCheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result; with no suspension points, the body
        // runs once per invocation.
        ResultKt.throwOnFailure(obj);
        // Cleared before the lifecycle check, so the flag resets even when the result is
        // discarded.
        this.stateHolder.value = false;
        // Views of a finishing or destroyed activity are left untouched.
        if (this.settingsActivity.isFinishing() || this.settingsActivity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        ArrayList clearTargets = this.clearTargets;
        List focusList = this.focusList;
        IntHolder keypad = this.keypad;
        String[] pinDigits = this.pinDigits;
        TextView messageView = this.messageView;
        int i = this.statusCode;
        if (i == 200) {
            // The language comes from AppConfig.language, falls back to the device locale's
            // language when that is null or empty, and is lowercased with Locale.ROOT. A language
            // starting with fr picks French and any other picks English.
            String languageId = AppConfig.language;
            if (StringUtils.isNullOrEmpty(languageId)) {
                languageId = Locale.getDefault().getLanguage();
            }
            Intrinsics.checkNotNull(languageId);
            Locale ROOT = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
            String language = languageId.toLowerCase(ROOT);
            Intrinsics.checkNotNullExpressionValue(language, "toLowerCase(...)");
            // Success is the only case that passes true to setStatusText; it also clears the input
            // field and turns the parental switch on before resetting the entry state.
            ParentalControl.setStatusText(messageView, -70052, StringOps.startsWith(language, "fr", false) ? "Code PIN parental modifi\u00e9 et contr\u00f4le parental activ\u00e9." : "Parental PIN changed and parental controls activated.", true);
            this.pinInput.setText("");
            this.parentalSwitch.setChecked(true);
            ParentalControl.resetPinEntry(pinDigits, keypad, focusList, clearTargets, 0);
            return Unit.INSTANCE;
        } else if (i == 400) {
            String languageId = AppConfig.language;
            if (StringUtils.isNullOrEmpty(languageId)) {
                languageId = Locale.getDefault().getLanguage();
            }
            Intrinsics.checkNotNull(languageId);
            Locale ROOT = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
            String language = languageId.toLowerCase(ROOT);
            Intrinsics.checkNotNullExpressionValue(language, "toLowerCase(...)");
            ParentalControl.setStatusText(messageView, -70052, StringOps.startsWith(language, "fr", false) ? "Code PIN invalide" : "Invalid PIN", false);
            // An invalid PIN is the only case that resets with 1; the other cases that reset pass
            // 0.
            ParentalControl.resetPinEntry(pinDigits, keypad, focusList, clearTargets, 1);
            return Unit.INSTANCE;
        } else if (i == 403) {
            String languageId = AppConfig.language;
            if (StringUtils.isNullOrEmpty(languageId)) {
                languageId = Locale.getDefault().getLanguage();
            }
            Intrinsics.checkNotNull(languageId);
            Locale ROOT = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
            String language = languageId.toLowerCase(ROOT);
            Intrinsics.checkNotNullExpressionValue(language, "toLowerCase(...)");
            ParentalControl.setStatusText(messageView, -70052, StringOps.startsWith(language, "fr", false) ? "Code PIN actuel incorrect" : "Current PIN is incorrect", false);
            ParentalControl.resetPinEntry(pinDigits, keypad, focusList, clearTargets, 0);
            return Unit.INSTANCE;
        } else if (i != 429) {
            String languageId = AppConfig.language;
            if (StringUtils.isNullOrEmpty(languageId)) {
                languageId = Locale.getDefault().getLanguage();
            }
            Intrinsics.checkNotNull(languageId);
            Locale ROOT = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
            String language = languageId.toLowerCase(ROOT);
            Intrinsics.checkNotNullExpressionValue(language, "toLowerCase(...)");
            ParentalControl.setStatusText(messageView, -70052, StringOps.startsWith(language, "fr", false) ? "Serveur injoignable. V\u00e9rifiez la connexion puis r\u00e9essayez." : "Server unreachable. Check the connection and try again.", false);
            return Unit.INSTANCE;
        } else {
            String languageId = AppConfig.language;
            if (StringUtils.isNullOrEmpty(languageId)) {
                languageId = Locale.getDefault().getLanguage();
            }
            Intrinsics.checkNotNull(languageId);
            Locale ROOT = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
            String language = languageId.toLowerCase(ROOT);
            Intrinsics.checkNotNullExpressionValue(language, "toLowerCase(...)");
            ParentalControl.setStatusText(messageView, -70052, StringOps.startsWith(language, "fr", false) ? "Trop de codes PIN erron\u00e9s. R\u00e9essayez dans 15 minutes." : "Too many wrong PINs. Try again in 15 minutes.", false);
            ParentalControl.resetPinEntry(pinDigits, keypad, focusList, clearTargets, 0);
            return Unit.INSTANCE;
        }
    }
}
