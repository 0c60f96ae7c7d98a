/*
 * Holds the paints and faded colours for drawing shadow pieces. The constructor derives three
 * alphas of one base colour: about 27% opacity (alpha 68 of 255), about 8% (20) and fully clear
 * (0). drawEdgeShadow spreads these colours as a vertical linear gradient over a rectangle.
 */
package app.tv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * The paints and colours the shadow pieces of a shape path draw with (RadialArcDrawable for
 * corners, LineShadowOperation for edges): a shadow colour faded in three steps.
 */
public final class ShadowPaint {
    public static final int[] cornerColors = new int[4];
    public static final float[] cornerPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] edgeColors = new int[3];
    public static final float[] edgePositions = {0.0f, 0.5f, 1.0f};

    public final Paint gradientPaint;
    public final Paint edgePaint;
    public final Paint pathPaint;
    public final Path scratchPath = new Path();
    public int startColor;
    public int middleColor;
    public int endColor;

    public ShadowPaint(int color) {
        // Only the alpha is replaced; the base colour's RGB is kept, so every shade has the same
        // hue.
        this.startColor = ColorUtils.setAlphaComponent(color, 68);
        this.middleColor = ColorUtils.setAlphaComponent(color, 20);
        this.endColor = ColorUtils.setAlphaComponent(color, 0);
        this.gradientPaint = new Paint(Paint.DITHER_FLAG);
        this.gradientPaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor copies the dither flag and FILL style, so both gradient
        // paints start out identical.
        this.edgePaint = new Paint(this.gradientPaint);
        this.pathPaint = new Paint();
        this.pathPaint.setColor(Color.TRANSPARENT);
    }

    /** A straight shadow band of the given width below bounds' top edge. */
    public final void drawEdgeShadow(Canvas canvas, Matrix transform, RectF bounds, int elevation) {
        // These two steps grow the rectangle upward by elevation and leave its bottom where it
        // was. For example, with top 10, bottom 20 and elevation 4, the bottom goes to 24 and the
        // offset gives top 6, bottom 20. The caller's RectF is changed in place.
        bounds.bottom += elevation;
        bounds.offset(0.0f, -elevation);
        edgeColors[0] = this.endColor;
        edgeColors[1] = this.middleColor;
        edgeColors[2] = this.startColor;
        // The clear colour sits at the new top and the strongest at the bottom, so the band fades
        // out going up.
        this.edgePaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, edgeColors, edgePositions, Shader.TileMode.CLAMP));
        // save/restore keeps the transform from leaking into later draws on the same canvas.
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(bounds, this.edgePaint);
        canvas.restore();
    }
}
