/*
 * Scroller for a RecyclerView that sets its per-pixel speed from screen density, caps each scroll
 * time at 170 and returns -1 as its snap preference. When scrolling stops, it posts a
 * FocusCenteredItemRunnable for the target position and offset, unless the shared viewState flag
 * is set.
 */
package app.tv;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SnapScroller extends LinearScroller {
   public final kotlin.jvm.internal.Ref.BooleanRef viewState;
   public final RecyclerView recyclerView;
   public final int position;
   public final PosterAdapter2 adapter;
   public final int offset;

    public SnapScroller(kotlin.jvm.internal.Ref.BooleanRef var1, RecyclerView var2, int var3, PosterAdapter2 var4, int var5, Context var6) {
      super(var6);
      this.viewState = var1;
      this.recyclerView = var2;
      this.position = var3;
      this.adapter = var4;
      this.offset = var5;
   }

   @Override
   public final float speedPerPixel(DisplayMetrics var1) {
      Intrinsics.checkNotNullParameter(var1, "displayMetrics");
      // E.g. at 320 dpi this gives 0.15625, and denser screens give smaller values.
      return 50.0F / (float)var1.densityDpi;
   }

   @Override
   public final int snapPreference() {
      return -1;
   }

   @Override
   public final int timeForScrolling(int var1) {
      int var2 = super.timeForScrolling(var1);
      var1 = var2;
      // Longer computed times are cut to 170, so distant targets still finish quickly. Shorter
      // times pass through unchanged.
      if (var2 > 170) {
         var1 = 170;
      }

      return var1;
   }

   @Override
   public final void onStopped() {
      super.onStopped();
      // post runs the focus step later on the view's thread rather than inside onStopped.
      if (!this.viewState.element) {
         this.recyclerView.post(new FocusCenteredItemRunnable(this.recyclerView, this.position, this.adapter, this.offset));
      }
   }
}
