/*
 * Single callback, refresh, which takes no arguments and returns nothing.
 */
package app.tv;

public interface Refreshable {

    void refresh();
}
