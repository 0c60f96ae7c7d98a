/*
 * Mutable holder for one Delegate, null until something assigns it.
 */
package app.tv;

public final class DelegateHolder {
    public Delegate delegate;

    public DelegateHolder() {
    }
}
