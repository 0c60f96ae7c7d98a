/*
 * Listener2 extended with start, cancel and complete notifications for a task.
 */
package app.tv;

public interface TaskListener extends Listener2 {
    void start();

    void cancel();

    void complete();
}
