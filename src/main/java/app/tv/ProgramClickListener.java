package app.tv;

import android.view.View;

/** An EPG programme block's click: the block is clickable so the D-pad centre key lands on it; the choice itself follows focus (ProgramFocusListener). */
public final class ProgramClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        view.requestFocus();
    }
}
