/*
 * Supplies a single object on demand through get, which takes no argument.
 */
package app.tv;

public interface ValueSupplier {
    Object get();
}
