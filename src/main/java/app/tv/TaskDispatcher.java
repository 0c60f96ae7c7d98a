package app.tv;

/** The dispatcher a LimitedExecutor is built with and keeps; tasks themselves go to its delegate executor. */
public interface TaskDispatcher {
}
