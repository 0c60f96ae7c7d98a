package app.tv;

/** A value that names its kind with a fixed int id (Triple returns its own). */
public interface Identifiable {
    int getId();
}
