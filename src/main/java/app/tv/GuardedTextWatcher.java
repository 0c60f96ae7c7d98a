/*
 * Replaces a TextView's text after each edit with the result of Translator.translate, using a flag
 * to ignore the change its own setText causes.
 */
package app.tv;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class GuardedTextWatcher implements TextWatcher {
    public final TextView textView;
    public boolean updating;

    public GuardedTextWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // While updating is true, the nested call that setText may trigger returns here instead of
        // translating again. A null translation leaves the text as typed.
        if (this.updating) {
            return;
        }
        String translated = Translator.translate(editable);
        if (translated != null) {
            this.updating = true;
            this.textView.setText(translated);
            this.updating = false;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
