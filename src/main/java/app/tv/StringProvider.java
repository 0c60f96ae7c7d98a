package app.tv;

import app.tv.ze1;

public final class StringProvider implements Callback {
    public final int kind;
    public final ze1 holder;

    public StringProvider(int kind, ze1 holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Every kind returns the holder's e field as a String, so kind does not change the result.
        switch (this.kind) {
            case 0:
                return (String) this.holder.e;
            default:
                return (String) this.holder.e;
        }
    }
}
