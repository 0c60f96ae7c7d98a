/*
 * Describes an object whose result can be read and reset.
 */
package app.tv;

public interface ResultSource {
    void reset();

    Object getResult();
}
