/*
 * Plain mutable record of a view's size and five status flags, with no logic.
 */
package app.tv;

public final class ViewState {
    public int width;
    public int height;
    public boolean visible;
    public boolean enabled;
    public boolean started;
    public boolean failed;
    public boolean active;
}
