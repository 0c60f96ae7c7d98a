/*
 * Wraps a value together with its class, a size and a recycle hook.
 */
package app.tv;

public interface Resource {
    Class getResourceClass();

    Object get();

    int getSize();

    void recycle();
}
