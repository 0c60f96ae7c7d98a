/*
 * TextWatcher base with no-op callbacks; onTextChanged is final, so subclasses implement
 * afterTextChanged and may override only beforeTextChanged.
 */
package app.tv;

import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
