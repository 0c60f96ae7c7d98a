package app.tv;

import kotlin.jvm.internal.Ref;

public final class StringProvider implements Callback {
    public final int kind;
    public final Ref.ObjectRef holder;

    public StringProvider(int kind, Ref.ObjectRef holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Every kind returns the holder's element as a String, so kind does not change the result.
        switch (this.kind) {
            case 0:
                return (String) this.holder.element;
            default:
                return (String) this.holder.element;
        }
    }
}
