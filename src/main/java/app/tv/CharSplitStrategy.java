package app.tv;

// Splits at every character its matcher accepts.
public final class CharSplitStrategy {
    public final SingleCharMatcher separator;

    public CharSplitStrategy(SingleCharMatcher separator) {
        this.separator = separator;
    }
}
