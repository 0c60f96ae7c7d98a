/*
 * Three-argument function bound to a channel, a select instance and a value. invoke casts its
 * first argument to Throwable and its third to ScopedContext, then passes everything to
 * UndeliveredElements.a.
 */
package app.tv;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;

public final class SelectClause implements ThreeArgFunction {
   public final BufferedChannel channel;
   public final SelectInstance select;
   public final Object value;

   public SelectClause(BufferedChannel var1, SelectInstance var2, Object var3) {
      super();
      this.value = var3;
      this.channel = var1;
      this.select = var2;
   }

   @Override
   public final Object invoke(Object var1, Object var2, Object var3) {
      Throwable var5 = (Throwable)var1;
      return UndeliveredElements.a(this.value, this.channel, this.select, var5, var2, (ScopedContext)var3);
   }
}
