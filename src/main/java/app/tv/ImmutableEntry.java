/*
 * Holds a fixed key and value pair for AbstractEntry. Both fields are final and setValue always
 * throws, so neither reference can be replaced.
 */
package app.tv;

import java.io.Serializable;

public final class ImmutableEntry extends AbstractEntry implements Serializable {

    public final Object key;
    public final Object value;

    public ImmutableEntry(Object obj, Object obj2) {
        super(0);
        this.key = obj;
        this.value = obj2;
    }

    @Override 
    public final Object getKey() {
        return this.key;
    }

    @Override 
    public final Object getValue() {
        return this.value;
    }

    @Override 
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException();
    }
}
