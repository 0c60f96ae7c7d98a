/*
 * Subclass of BaseCoroutineHolder that passes both constructor arguments unchanged to its parent.
 */
package app.tv;

public final class BroadcastFilterHolder extends BaseCoroutineHolder {
   public BroadcastFilterHolder(Object var1, Object var2) {
      super(var1, var2);
   }
}
