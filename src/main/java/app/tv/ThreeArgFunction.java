/*
 * ActionHandler that takes three untyped arguments and returns an Object.
 */
package app.tv;

public interface ThreeArgFunction extends ActionHandler {
    Object invoke(Object first, Object second, Object third);
}
