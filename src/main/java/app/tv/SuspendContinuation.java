/*
 * Saves the state of a suspended loadEpgForStream call across suspension. Resuming stores the
 * result, sets the label's sign bit and calls loadEpgForStream again with this object.
 */
package app.tv;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends contProto {
   public String token;
   public double startValue;
   public double endValue;
   public Object result;
   public int label;
   public int flags;

   public SuspendContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AppConfig.loadEpgForStream(0, this);
   }
}
