/*
 * Single-method callback that accepts one untyped value and returns nothing.
 */
package app.tv;

public interface ValueConsumer {
    void accept(Object value);
}
