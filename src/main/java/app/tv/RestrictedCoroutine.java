package app.tv;

import app.tv.m50;
import app.tv.ot;

public abstract class RestrictedCoroutine extends ContinuationBase {
   public RestrictedCoroutine(kotlin.coroutines.Continuation var1) {

      super(var1);
      // A null argument is allowed. A non-null one must carry exactly m50.e as its context.
      if (var1 != null && var1.getContext() != m50.e) {
         throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
      }
   }

   @Override
   public kotlin.coroutines.CoroutineContext getContext() {
      return m50.e;
   }
}
