/*
 * Wraps a list in a final field, storing the reference as given.
 */
package app.tv;

import java.util.List;

public final class ItemList {
    public final List items;

    public ItemList(List list) {
        this.items = list;
    }
}
