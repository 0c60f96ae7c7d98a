/*
 * Click handler for one keyboard key: it sends the key's text to the keyboard's listener, and does
 * nothing when no listener is set.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.BtKeyboardView;

import java.util.Map;

public final class KeyClickListener implements View.OnClickListener {
    public final BtKeyboardView keyboard;
    public final char keyChar;

    public KeyClickListener(BtKeyboardView keyboard, char keyChar) {
        this.keyboard = keyboard;
        this.keyChar = keyChar;
    }

    @Override
    public final void onClick(View view) {
        BtKeyboardView keyboard = this.keyboard;
        String output;
        // In symbols mode the char is looked up in keyMap; with no entry there, or outside symbols
        // mode, the char itself is sent, e.g. 'a' gives "a".
        if (!keyboard.symbolsMode
                || (output = (String) ((Map) keyboard.keyMap).get(this.keyChar)) == null) {
            output = String.valueOf(this.keyChar);
        }

        KeyboardKeyListener listener = keyboard.listener;
        if (listener != null) {
            listener.onKey(output);
        }
    }
}
