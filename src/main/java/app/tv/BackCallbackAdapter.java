/*
 * Forwards the platform back-invoked event to a payload whose type is fixed by kind: 0 calls a
 * BackCallback, 1 a BackPressAction, and any other kind runs a Runnable.
 */
package app.tv;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
   public final int kind;
   public final Object payload;

   public BackCallbackAdapter(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   public final void onBackInvoked() {
      switch(this.kind) {
      case 0:
         ((BackCallback)this.payload).handleBack();
         break;
      case 1:
         ((BackPressAction)this.payload).perform();
         break;
      default:
         ((Runnable)this.payload).run();
      }

   }
}
