/*
 * Continuation state for ParentalControl.fetchParentalData. On resume it stores the result, sets
 * the sign bit of suspendFlags and calls fetchParentalData again with null and itself, returning
 * whatever that call returns.
 */
package app.tv;

public final class SuspendState extends Continuation2 {
   public String name;
   public Object result;
   public int suspendFlags;
    public final ParentalControl owner;

    public SuspendState(ParentalControl var1, Continuation2 var2) {
      super(var2);
      this.owner = var1;
   }

   @Override
   public final Object invokeSuspend(Object var1) {
      this.result = var1;
      this.suspendFlags |= Integer.MIN_VALUE;
       ParentalControl var7 = this.owner;
      Object var3 = var7.fetchParentalData(null, (Continuation2)this);
      return var3;
   }
}
