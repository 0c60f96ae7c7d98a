/*
 * Draws a halo as one rounded rectangle stroked twice in the same color: first with a 14 dp
 * blurred stroke for the glow, then with a sharp 2 dp outline on top, both with 10 dp corners.
 */
package com.bridatia.tv.myandroidtv;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.tv.Checks;

public final class GlowButtonHaloView extends View {
   public final Paint glowPaint;
   public final Paint strokePaint;
   public final RectF rect;
   public final float cornerRadius;

   public GlowButtonHaloView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      Checks.checkNotNullParameter("context", context);
      int color = Color.parseColor("#FFB400");
      this.cornerRadius = this.dpToPx(10.0F);
      float blurRadius = this.dpToPx(10.0F);
      Paint paint = new Paint(1);
      paint.setColor(color);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(this.dpToPx(14.0F));
      paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
      this.glowPaint = paint;
      paint = new Paint(1);
      paint.setColor(color);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(this.dpToPx(2.0F));
      this.strokePaint = paint;
      this.rect = new RectF();
      // Layer type 1 is software rendering; older Android versions do not apply BlurMaskFilter
      // under hardware acceleration.
      this.setLayerType(1, (Paint)null);
   }

   public final float dpToPx(float dp) {
      // The result is not rounded: 14 dp at density 2.0 is 28 px.
      return dp * this.getContext().getResources().getDisplayMetrics().density;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      Checks.checkNotNullParameter("canvas", canvas);
      super.onDraw(canvas);
      // The inset equals the glow stroke width and leaves room for the wide blurred stroke inside
      // the view; a 200 by 80 view at density 2.0 gets the rectangle 28, 28, 172, 52.
      float inset = this.dpToPx(14.0F);
      float right = (float)this.getWidth() - inset;
      float bottom = (float)this.getHeight() - inset;
      this.rect.set(inset, inset, right, bottom);
      canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.glowPaint);
      canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.strokePaint);
   }
}
