/*
 * Key whose equality also requires the other object to be a TypedKey.
 */
package app.tv;

public final class TypedKey extends Key {
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypedKey) && super.equals(obj);
    }
}
