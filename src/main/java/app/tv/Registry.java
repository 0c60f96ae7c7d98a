/*
 * Holds a HashMap and exposes a shared LoaderFactory built with 1; every constructor argument,
 * including values other than 1 and 2, produces the same new empty map.
 */
package app.tv;

import java.util.HashMap;

public final class Registry {
    public static final LoaderFactory REGISTRY = new LoaderFactory(1);
    public final HashMap map;

    public Registry(int i) {
        switch (i) {
            case 1:
                this.map = new HashMap();
                return;
            case 2:
                this.map = new HashMap();
                return;
            default:
                this.map = new HashMap();
                return;
        }
    }
}
