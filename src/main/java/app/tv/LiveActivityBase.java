/*
 * An empty abstract class that adds nothing to SearchInputHelper; subclasses inherit
 * SearchInputHelper unchanged.
 */
package app.tv;

public abstract class LiveActivityBase extends SearchInputHelper {
}
