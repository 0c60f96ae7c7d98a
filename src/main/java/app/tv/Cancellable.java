/*
 * Contract for work that can be stopped and later asked whether it was stopped.
 */
package app.tv;

public interface Cancellable {

    void cancel();

    boolean isCancelled();
}
