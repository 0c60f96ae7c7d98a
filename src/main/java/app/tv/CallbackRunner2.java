/*
 * Runs callable on the calling thread, then posts its result to handler inside a TaskRunnable with
 * callback. If the callable throws, null is posted instead.
 */
package app.tv;

import android.os.Handler;

public final class CallbackRunner2 implements Runnable {
   public Handler handler;
   public java.util.concurrent.Callable callable;
   public ResultCallback callback;

   @Override
   public final void run() {
      Object var1;
      try {
         var1 = this.callable.call();
      } catch (Exception var3) {
         var1 = null;
      }
      this.handler.post(new TaskRunnable(10, this.callback, var1));
   }
}
