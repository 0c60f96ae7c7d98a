package app.tv;

import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedCoroutine extends ContinuationBase {
   public RestrictedCoroutine(kotlin.coroutines.Continuation var1) {

      super(var1);
      // A null argument is allowed. A non-null one must carry exactly EmptyCoroutineContext.INSTANCE as its context.
      if (var1 != null && var1.getContext() != EmptyCoroutineContext.INSTANCE) {
         throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
      }
   }

   @Override
   public kotlin.coroutines.CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
   }
}
