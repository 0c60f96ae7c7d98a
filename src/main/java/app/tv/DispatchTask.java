package app.tv;

/** A task CallbackRunnable runs: dispatched (mode 0) or run once (other modes). */
public interface DispatchTask {
    void dispatch(boolean flag);

    void runOnce();
}
