package app.tv;

import java.util.List;

/** A choice row's click: stores the choice after the current one (wrapping round), then redraws the chip. */
public final class ChoiceCycler implements Callback2 {
    public final List choices;
    public final ParamCallback onChange;
    public final ActionCallback current;
    public final int kind;

    public ChoiceCycler(List choices, ParamCallback onChange, ActionCallback current, int kind) {
        this.choices = choices;
        this.onChange = onChange;
        this.current = current;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object refresh) {
        if (this.choices.isEmpty()) {
            return UnitValue.INSTANCE;
        }
        Object value = this.current.invoke();
        int index = -1;
        for (int i = 0; i < this.choices.size(); i++) {
            if (Checks.areEqual(((ButtonLabel) this.choices.get(i)).key, value)) {
                index = i;
                break;
            }
        }
        // An unknown current value moves to the first choice.
        ButtonLabel next = (ButtonLabel) this.choices.get((index + 1) % this.choices.size());
        this.onChange.call(next.key);
        if (refresh instanceof Callback) {
            ((Callback) refresh).invoke();
        }
        return UnitValue.INSTANCE;
    }
}
