package app.tv;

import android.view.View;

import java.util.Map;

/** An EPG programme block's focus change (mode 0): the block shows as selected while focused, and a gained focus hands the programme to the adapter's day handler. */
public final class ProgramFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final ContentListAdapter adapter;
    public final Map program;

    public ProgramFocusListener(int mode, ContentListAdapter adapter, Map program) {
        this.mode = mode;
        this.adapter = adapter;
        this.program = program;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
        if (hasFocus && this.adapter.host instanceof DayHandler) {
            ((DayHandler) this.adapter.host).invoke(this.program);
        }
    }
}
