/*
 * Holds one shared IndexedProvider, built with the argument 5.
 */
package app.tv;

public interface LiveConstants {

    IndexedProvider defaultQueue = new IndexedProvider(5);
}
