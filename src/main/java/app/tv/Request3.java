package app.tv;

/** One image request as a coordinator drives it (Glide's Request under the app's own member names). */
public interface Request3 {
    void begin();

    void clear();

    void pause();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();

    boolean hasResource();

    boolean isEquivalentTo(Request3 other);
}
