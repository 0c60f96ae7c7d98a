package app.tv;

/**
 * A small factory object whose role is picked by its kind number (16: GlideBuilder's experiments
 * builder, 22: ViewModelBase's FACTORY); callers only hold it and hand it on.
 */
public final class Factory {
    public final int kind;

    public Factory(int kind) {
        this.kind = kind;
    }
}
