package app.tv;

/**
 * Single-method interface, so a lambda can supply the value.
 */
public interface ValueSource {
    Object invoke();
}
