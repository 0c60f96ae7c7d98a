/*
 * Adds no members; it only passes its integer argument to the SpanInfo superclass.
 */
package app.tv;

public final class RetryException extends SpanInfo {
    public RetryException(int i) {
        super(i);
    }
}
