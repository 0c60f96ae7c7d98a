/*
 * Holds one shared, eagerly created DefaultInstance in the static INSTANCE field.
 */
package app.tv;

public final class DefaultInstance extends InstanceBase {

    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
