/*
 * Draws caption text either as a prepared bitmap or as two StaticLayouts with an optional
 * background box and edge effect. The constructor reads theme line spacing, derives an edge width
 * of about 2 dp in whole pixels, and sets up anti-aliased paints. Callers fill the public fields
 * before draw. draw shifts to layoutX/layoutY, draws an edge pass from subtitleLayout, then the
 * main text from titleLayout. The effect settings on textPaint reach those layouts only if they
 * were built with that paint.
 */
package app.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Objects;

public final class TextLayoutRenderer {
    public Bitmap bitmap;
    public Rect bitmapDst;
    public final Paint bitmapPaint;
    public int gravity;
    public final float lineSpacingExtra;
    public final float lineSpacingMultiplier;
    public final TextPaint textPaint;
    public int textColor;
    public CharSequence text;
    public Layout.Alignment alignment;
    public int effectType;
    public int outlineColor;
    public final float outlineWidth;
    public final float shadowRadius;
    public final float shadowOffset;
    public float offsetX;
    public float offsetY;
    public int backgroundColor;
    public float blurRadius;
    public int shadowType;
    public final Paint fillPaint = new Paint();
    public StaticLayout titleLayout;
    public StaticLayout subtitleLayout;
    public int spacingAdd;
    public float spacingMult;
    public int maxLines;
    public float textSpacing;
    public float textWidth;
    public float textSize;
    public int shadowInset;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int layoutY;
    public int layoutX;

    public TextLayoutRenderer(Context context) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, new int[]{android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier}, 0, 0);
        this.lineSpacingExtra = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        this.lineSpacingMultiplier = obtainStyledAttributes.getFloat(1, 1.0f);
        obtainStyledAttributes.recycle();
        // Example: densityDpi 320 gives 640/160 = 4 px, and densityDpi 213 gives 2.66, which
        // rounds to 3 px.
        this.outlineWidth = Math.round((context.getResources().getDisplayMetrics().densityDpi * 2.0f) / 160.0f);
        // Shadow radius and shadow offset both reuse the outline width.
        this.shadowRadius = this.outlineWidth;
        this.shadowOffset = this.shadowRadius;
        TextPaint textPaint = new TextPaint();
        this.textPaint = textPaint;
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        Paint paint = new Paint();
        this.bitmapPaint = paint;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public final void draw(Canvas canvas, boolean drawText) {
        // Bitmap mode needs both bitmapDst and bitmap set, or requireNonNull throws. The null
        // source rect draws the whole bitmap scaled into bitmapDst.
        if (!drawText) {
            Rect rect = this.bitmapDst;
            Objects.requireNonNull(rect);
            Bitmap bitmap = this.bitmap;
            Objects.requireNonNull(bitmap);
            canvas.drawBitmap(bitmap, (Rect) null, rect, this.bitmapPaint);
            return;
        }
        StaticLayout staticLayout = this.titleLayout;
        StaticLayout edgeLayout = this.subtitleLayout;
        // Text mode needs both layouts; if either is missing, nothing is drawn.
        if (staticLayout == null || edgeLayout == null) {
            return;
        }
        // The saved count lets restoreToCount undo the translate, so later drawing on the canvas
        // is not shifted.
        int save = canvas.save();
        canvas.translate(this.layoutX, this.layoutY);
        // A fully transparent background skips the box. Otherwise the box reaches shadowInset
        // beyond each side of the title layout and matches its height.
        if (Color.alpha(this.backgroundColor) > 0) {
            this.fillPaint.setColor(this.backgroundColor);
            canvas.drawRect(-this.shadowInset, 0.0f, staticLayout.getWidth() + this.shadowInset, staticLayout.getHeight(), this.fillPaint);
        }
        int effect = this.effectType;
        TextPaint textPaint = this.textPaint;
        // Outline: the edge layout is drawn stroked with outlineWidth in outlineColor, then the
        // fill pass below paints textColor on top of it.
        if (effect == 1) {
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(this.outlineWidth);
            textPaint.setColor(this.outlineColor);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            edgeLayout.draw(canvas);
        } else if (effect == 2) {
            // Drop shadow: nothing is drawn here; the shadow set now is applied by the main text
            // pass, offset down and right by shadowOffset.
            textPaint.setShadowLayer(this.shadowRadius, this.shadowOffset, this.shadowOffset, this.outlineColor);
        } else if (effect == 3 || effect == 4) {
            boolean raised = effect == 3;
            int firstShadowColor = raised ? -1 : this.outlineColor;
            int secondShadowColor = raised ? this.outlineColor : -1;
            float offset = this.shadowRadius / 2.0f;
            textPaint.setColor(this.textColor);
            textPaint.setStyle(Paint.Style.FILL);
            float negativeOffset = -offset;
            textPaint.setShadowLayer(this.shadowRadius, negativeOffset, negativeOffset, firstShadowColor);
            edgeLayout.draw(canvas);
            textPaint.setShadowLayer(this.shadowRadius, offset, offset, secondShadowColor);
        }
        textPaint.setColor(this.textColor);
        textPaint.setStyle(Paint.Style.FILL);
        staticLayout.draw(canvas);
        // Clears the shadow so the next draw starts without it; colour and style were already
        // reset to plain fill above.
        textPaint.setShadowLayer(0, 0.0f, 0.0f, 0);
        canvas.restoreToCount(save);
    }
}
