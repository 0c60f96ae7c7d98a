package app.tv;

import com.google.android.material.color.utilities.ColorUtils;

/** The CAM16 constants ViewingConditions builds DEFAULT from (Material's color utilities keep them package-private): D65 white, the XYZ-to-CAM16 RGB matrix, and the luminance of L* 50. */
public final class ColorMath {
    /** D65 white point in XYZ, from Material's ColorUtils. */
    public static final float[] WHITE_POINT;

    /** CAT16 adaptation matrix: XYZ to cone-like RGB. */
    public static final float[][] XYZ_TO_CAM_RGB = {
            {0.401288F, 0.650173F, -0.051461F},
            {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};

    static {
        double[] d65 = ColorUtils.whitePointD65();
        WHITE_POINT = new float[]{(float) d65[0], (float) d65[1], (float) d65[2]};
    }

    private ColorMath() {
    }

    /** Relative luminance Y (0..100) of mid gray, L* = 50. */
    public static float midGrayLuminance() {
        return (float) ColorUtils.yFromLstar(50.0);
    }
}
