package app.tv;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/** Paints and colours the shadow steps share (Material's ShadowRenderer keeps them private): shadow colour at alpha 68, 20 and 0. */
public class ShadowPaint {
    public static final int[] cornerColors = new int[4];
    public static final float[] cornerPositions = {0f, 0f, 0.5f, 1f};

    public final Paint gradientPaint = new Paint(Paint.DITHER_FLAG);
    public final Paint pathPaint = new Paint();
    public final Path scratchPath = new Path();
    public int startColor;
    public int middleColor;
    public int endColor;

    public ShadowPaint(int color) {
        gradientPaint.setStyle(Paint.Style.FILL);
        pathPaint.setColor(Color.TRANSPARENT);
        startColor = ColorUtils.setAlphaComponent(color, 68);
        middleColor = ColorUtils.setAlphaComponent(color, 20);
        endColor = ColorUtils.setAlphaComponent(color, 0);
    }
}
