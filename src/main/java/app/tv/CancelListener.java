/*
 * Single-method callback interface whose onCancel takes no arguments and returns nothing.
 */
package app.tv;

public interface CancelListener {
    void onCancel();
}
