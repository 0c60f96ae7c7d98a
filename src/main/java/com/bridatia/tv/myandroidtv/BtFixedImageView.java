/*
 * Image view that stops passing layout requests upward once a layout pass has given it a positive
 * width and height. laidOut holds that state, is recomputed on every onLayout and is cleared
 * whenever new layout params arrive.
 */
package com.bridatia.tv.myandroidtv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.tv.Checks;

public final class BtFixedImageView extends AppCompatImageView {
   public boolean laidOut;

   public BtFixedImageView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      Checks.checkNotNullParameter("context", context);
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      int width = this.getWidth();
      boolean notLaidOut = false;
      boolean hasSize = notLaidOut;
      if(width > 0) {
         hasSize = notLaidOut;
         if(this.getHeight() > 0) {
            hasSize = true;
         }
      }

      // A width of 100 with a height of 0 gives false, so later requests still propagate.
      this.laidOut = hasSize;
   }

   // Layout requests are ignored once the view has a non-empty size.
   @Override
   public final void requestLayout() {
      if(!this.laidOut) {
         super.requestLayout();
      }

   }

   @Override
   public void setLayoutParams(ViewGroup.LayoutParams params) {
      // Cleared before super because View.setLayoutParams requests a layout, and that request must
      // not be dropped.
      this.laidOut = false;
      super.setLayoutParams(params);
   }
}
