package app.tv;

import android.widget.TextView;

import java.util.List;

/**
 * A tile's value chip. With a choice list: the label of the choice whose key is the current value.
 * With a TextView: writes the value's text into the chip (hidden while blank); it is the refresh
 * callback handed to the tile's action.
 */
public final class LabelUpdater implements ActionCallback, Callback {
    public final int kind;
    public final List choices;
    public final ActionCallback value;
    public final TextView view;

    public LabelUpdater(List choices, ActionCallback current) {
        this.kind = 1;
        this.choices = choices;
        this.value = current;
        this.view = null;
    }

    public LabelUpdater(int kind, ActionCallback value, TextView view) {
        this.kind = kind;
        this.choices = null;
        this.value = value;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        Object current = this.value.invoke();
        if (this.view == null) {
            for (Object item : this.choices) {
                ButtonLabel choice = (ButtonLabel) item;
                if (Checks.areEqual(choice.key, current)) {
                    return String.valueOf(choice.value);
                }
            }
            return current == null ? "" : current.toString();
        }
        String text = current == null ? "" : current.toString();
        this.view.setText(text);
        // 8 is View.GONE, 0 View.VISIBLE: an empty chip is not drawn.
        this.view.setVisibility(StringUtils.isBlank(text) ? 8 : 0);
        return UnitValue.INSTANCE;
    }
}
