/*
 * A mutable holder for a single DisposableMap reference, which is null until assigned.
 */
package app.tv;

public final class ReferenceHolder {
    public DisposableMap target;
}
