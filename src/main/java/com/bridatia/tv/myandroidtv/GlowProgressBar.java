/*
 * Horizontal progress bar drawn as round-capped lines: a dark track, an accent fill sized by
 * progress over max, and, only while the view has focus, a wider blurred accent glow beneath both.
 * It is focusable so D-pad navigation can land on it; onFocusChanged stores the state in focused
 * and redraws.
 */
package com.bridatia.tv.myandroidtv;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.tv.Checks;
import app.tv.FloatMath;

public final class GlowProgressBar extends View {
   public final Paint progressPaint;
   public final Paint glowPaint;
   public final Paint trackPaint;
   public float progress;
   public float max = 100.0F;
   public boolean focused;
   public final float glowRadius;

   public GlowProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      Checks.checkNotNullParameter("context", context);
      int accentColor = Color.parseColor("#FFB400");
      int trackColor = Color.parseColor("#282828");
      float strokeWidth = this.dpToPx(6.0F);
      this.glowRadius = this.dpToPx(10.0F);
      Paint paint = new Paint(1);
      paint.setColor(trackColor);
      Paint.Style style = Paint.Style.STROKE;
      paint.setStyle(style);
      Paint.Cap cap = Paint.Cap.ROUND;
      paint.setStrokeCap(cap);
      paint.setStrokeWidth(strokeWidth);
      this.trackPaint = paint;
      paint = new Paint(1);
      paint.setColor(accentColor);
      paint.setStyle(style);
      paint.setStrokeCap(cap);
      paint.setStrokeWidth(strokeWidth);
      this.progressPaint = paint;
      paint = new Paint(1);
      paint.setColor(accentColor);
      paint.setStyle(style);
      paint.setStrokeCap(cap);
      // The glow stroke is 10 dp wider than the track: at density 2.0, 12 + 20 = 32 px.
      paint.setStrokeWidth(strokeWidth + this.dpToPx(10.0F));
      BlurMaskFilter blur = new BlurMaskFilter(this.glowRadius, BlurMaskFilter.Blur.NORMAL);
      paint.setMaskFilter(blur);
      this.glowPaint = paint;
      // Software layer, so the blur mask is applied on older Android versions too.
      this.setLayerType(1, (Paint)null);
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
   }

   public final float dpToPx(float dp) {
      return dp * this.getContext().getResources().getDisplayMetrics().density;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      Checks.checkNotNullParameter("canvas", canvas);
      super.onDraw(canvas);
      // Both ends are inset by the blur radius plus 10 dp so the wide blurred glow and the round
      // caps stay inside the view; at density 2.0 the start is 40 px, and a 400 px wide view gets
      // a 320 px line.
      float start = this.glowRadius + this.dpToPx(10.0F);
      float two = 2;
      float length = (float)this.getWidth() - two * start;
      float centerY = (float)this.getHeight() / two;
      // The glow is painted first so the track and the fill draw over it.
      if(this.focused) {
         canvas.drawLine(start, centerY, start + length, centerY, this.glowPaint);
      }

      canvas.drawLine(start, centerY, start + length, centerY, this.trackPaint);
      float maxValue = this.max;
      // max is a public field that can be assigned directly, bypassing setMax, so the division is
      // guarded.
      if(maxValue > 0.0F) {
         float filled = this.progress / maxValue * length;
         // Progress 25 of 100 on a 320 px line fills 80 px; zero or negative progress draws no
         // fill.
         if(filled > 0.0F) {
            canvas.drawLine(start, centerY, start + filled, centerY, this.progressPaint);
         }
      }

   }

   @Override
   public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
      super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
      this.focused = gainFocus;
      this.invalidate();
   }

   public final void setProgress(float value) {
      // Only an upper cap is applied, against the current max, so raise max with setMax before
      // setting a larger progress.
      this.progress = FloatMath.coerceAtMost(value, this.max);
      this.invalidate();
   }

   public final void setMax(float value) {
      // A non-positive max becomes 1; progress already set is capped at the new max.
      float newMax = value;
      if(value <= 0.0F) {
         newMax = 1.0F;
      }

      this.max = newMax;
      this.progress = FloatMath.coerceAtMost(this.progress, newMax);
      this.invalidate();
   }
}
