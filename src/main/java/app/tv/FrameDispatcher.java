/*
 * Choreographer frame callback whose kind picks the work: 0 runs a Runnable, 1 resumes a coroutine
 * continuation with the frame time on the main dispatcher without redispatching, and any other
 * kind schedules a ProfileInstallNotifier for the stored Context. The profile-installer
 * constructor fixes kind 2 and keeps only the Context.
 */
package app.tv;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerDispatcherKt;

public final class FrameDispatcher implements Choreographer.FrameCallback {
   public final int kind;
   public final Object payload;

   public FrameDispatcher(ProfileInstallerInitializer initializer, Context context) {
      this.kind = 2;
      this.payload = context;
   }

   public FrameDispatcher(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final void doFrame(long frameTimeNanos) {
      switch(this.kind) {
      case 0:
         ((Runnable)this.payload).run();
         break;
      case 1:
         ((CancellableContinuation)this.payload).resumeUndispatched(kotlinx.coroutines.Dispatchers.getMain(), frameTimeNanos);
         break;
      default:
         Context context = (Context)this.payload;
         Handler handler;
         // From API 28 the handler is asynchronous, so sync barriers do not hold back its
         // messages.
         if (Build.VERSION.SDK_INT >= 28) {
            Looper looper = Looper.getMainLooper();
            handler = Handler.createAsync(looper);
         } else {
            handler = new Handler(Looper.getMainLooper());
         }

         // nextInt(1000) yields 0 to 999, so the notifier runs 5000 to 5999 ms later; for example,
         // a draw of 250 gives 5250.
         int delay = (new Random()).nextInt(Math.max(1000, 1));
         ProfileInstallNotifier notifier = new ProfileInstallNotifier(context, 1);
         handler.postDelayed(notifier, delay + 5000);
      }

   }
}
