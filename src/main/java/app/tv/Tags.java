/*
 * Wraps a map as a value object. Instances are equal when they are the same object, or when the
 * other is a Tags whose map passes Intrinsics.h against this one. hashCode and toString delegate
 * to the map, and EMPTY wraps EmptyMap.e.
 */
package app.tv;

import java.util.Map;

public final class Tags {
    public static final Tags EMPTY = new Tags(EmptyMap.e);
    public final Map tags;

    public Tags(Map map) {
        this.tags = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tags) || !Intrinsics.h(this.tags, ((Tags) obj).tags)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.tags.hashCode();
    }

    @Override
    public final String toString() {
        return "Tags(tags=" + this.tags + ')';
    }
}
