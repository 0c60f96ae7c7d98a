/*
 * Runnable that cancels a pending DecorViewPoster on the owner's controller handler, then applies
 * the stored visible and animated flags to the owner's target.
 */
package app.tv;

public final class CallbackRunner implements Runnable {
   public final RunnableOwner owner;
   public final DecorViewPoster pendingCallback;
   public final boolean isVisible;
   public final boolean isAnimated;

   public CallbackRunner(RunnableOwner owner, DecorViewPoster pendingCallback, boolean isVisible, boolean isAnimated) {
      this.owner = owner;
      this.pendingCallback = pendingCallback;
      this.isVisible = isVisible;
      this.isAnimated = isAnimated;
   }

   @Override
   public final void run() {
      RunnableOwner owner = this.owner;
      // The poster is removed first so that a still-queued copy cannot run after this visibility
      // change.
      owner.controller.handler.removeCallbacks(this.pendingCallback);
      ExceptionHandler.applyVisibility(owner.target, this.isVisible, this.isAnimated);
   }
}
