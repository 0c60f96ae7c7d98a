/*
 * A PageSource that can also return a child PageSource by index.
 */
package app.tv;

public interface NestedPageSource extends PageSource {
    PageSource getItemAt(int index);
}
