package app.tv;

/**
 * Single-method interface, so a lambda can supply the ValueBox.
 */
public interface ValueSource {
    ValueBox provide();
}
