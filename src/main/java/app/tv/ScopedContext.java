/*
 * A context of keyed elements that can be looked up, folded, removed by key and combined.
 */
package app.tv;

public interface ScopedContext {
   Object fold(Object initial, TwoArgFunction operation);

   ContextElement get(ContextKey key);

   ScopedContext minusKey(ContextKey key);

   ScopedContext plus(ScopedContext context);
}
