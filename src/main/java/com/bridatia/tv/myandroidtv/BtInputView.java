/*
 * Single-line edit field that paints its own accent-colored cursor bar just after the text, 1.15
 * times the text size tall and centered in the content area. Drawing is gated by showCursor, which
 * starts true, and cursorBlinker stays posted only while the view is attached to a window.
 */
package com.bridatia.tv.myandroidtv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import app.tv.BaseEditText;
import app.tv.Checks;
import app.tv.OverlayUpdater;

import com.Baydeck.Baytv.R;

public final class BtInputView extends BaseEditText {
   public final Paint paint;
   public boolean showCursor;
   public final OverlayUpdater cursorBlinker;

   public BtInputView(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.textViewStyle);
      Checks.checkNotNullParameter("context", context);
      Paint cursorPaint = new Paint(1);
      cursorPaint.setColor(context.getColor(R.color.bt_accent));
      this.paint = cursorPaint;
      this.showCursor = true;
      this.cursorBlinker = new OverlayUpdater(5, this);
      this.setHintTextColor(context.getColor(R.color.bt_text_35));
      this.setMaxLines(1);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Removing first keeps a re-attach from leaving two copies queued.
      this.removeCallbacks(this.cursorBlinker);
      this.postDelayed(this.cursorBlinker, 500L);
   }

   @Override
   public final void onDetachedFromWindow() {
      // Pending runs are dropped so nothing fires on a detached view.
      this.removeCallbacks(this.cursorBlinker);
      super.onDetachedFromWindow();
   }

   // Draws the cursor bar just after the end of the first text line.
   @Override
   public final void onDraw(Canvas canvas) {
      Checks.checkNotNullParameter("canvas", canvas);
      super.onDraw(canvas);
      if(this.showCursor) {
         Layout layout = this.getLayout();
         if(layout != null) {
            Context context = this.getContext();
            Checks.checkNotNullExpressionValue("getContext(...)", context);
            // 1.5 dp rounded by adding 0.5 and truncating: at density 2.0, 3.0 + 0.5 gives 3 px.
            float cursorWidth = (float)((int)(1.5F * context.getResources().getDisplayMetrics().density + 0.5F));
            float textHeight = this.getTextSize();
            // Only the first text line's right edge is measured, which matches the single-line
            // limit set in the constructor.
            float cursorX = (float)this.getTotalPaddingLeft() + layout.getLineRight(0);
            Context gapContext = this.getContext();
            Checks.checkNotNullExpressionValue("getContext(...)", gapContext);
            float gap = (float)((int)((float)2 * gapContext.getResources().getDisplayMetrics().density + 0.5F));
            cursorX = cursorX + gap - (float)this.getScrollX();
            // Midpoint between the compound paddings: a height of 60 with 10 px top and bottom
            // gives 40 / 2 + 10 = 30.
            float centerY = (float)(this.getHeight() - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom()) / 2.0F + (float)this.getCompoundPaddingTop();
            textHeight *= 1.15F;
            // With text size 20 the bar is 23 px tall, spanning 18.5 to 41.5 around that midpoint.
            canvas.drawRect(cursorX, centerY - textHeight / 2.0F, cursorX + cursorWidth, centerY + textHeight / 2.0F, this.paint);
         }
      }

   }
}
