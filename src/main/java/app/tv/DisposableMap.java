/*
 * Keeps holders in insertion order and can release every one, then empty the map.
 */
package app.tv;

import java.util.LinkedHashMap;

public final class DisposableMap {

    public final LinkedHashMap holders = new LinkedHashMap<>();

    public final void releaseAll() {
        for (Object obj : this.holders.values()) {
            ((BaseMapHolder) obj).release();
        }
        // Clearing after the loop, not inside it, keeps the value iteration valid.
        this.holders.clear();
    }
}
