/*
 * Holds precomputed values of a color appearance model for one viewing condition. The static block
 * builds DEFAULT once from ColorMath's white point, matrix and mid-gray luminance. It adapts the
 * white's RGB with a clamped degree, then derives luminance, background and brightness factors and
 * the white's achromatic response.
 */
package app.tv;

public final class ViewingConditions {
    public final float achromaticResponse;
    public final float backgroundRatio;
    public final float brightnessFactorB;
    public final float brightnessFactorC;
    public static final ViewingConditions DEFAULT;
    public final float fourthRootLuminance;
    public final float illuminantFactor;
    public final float impact;
    public final float luminanceFactor;
    public final float whiteRgb[];
    public final float zFactor;

    // Builds the default conditions from the white point and the background luminance
    static {
        float[] whitePoint = ColorMath.WHITE_POINT;
        // 63.66... is 200 / pi
        float adaptingLuminance = (float) (ColorMath.midGrayLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = ColorMath.XYZ_TO_CAM_RGB;
        float whiteX = whitePoint[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        float[] row0 = matrix[0];
        // Each white channel is the dot product of one matrix row with the white point's XYZ
        // values.
        float redWhite = row0[0] * whiteX + row0[1] * whiteY + row0[2] * whiteZ;
        float[] row1 = matrix[1];
        float greenWhite = row1[0] * whiteX + row1[1] * whiteY + row1[2] * whiteZ;
        float[] row2 = matrix[2];
        float blueWhite = whiteX * row2[0] + whiteY * row2[1] + whiteZ * row2[2];
        // The test compares two constants, so surroundFactor is always 0.69.
        float surroundFactor = 1.0F >= 0.9 ? 0.69F : 0.655F;
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        // Clamps degree into [0,1]; with adaptingLuminance 0 it is 1 − 0.2778·exp(−42/92) ≈ 0.824.
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // Blends full scaling of each channel to 100 with no scaling, weighted by degree: degree 1
        // gives 100/white and degree 0 gives 1.
        float[] rgbFactors = {
                100.0F / redWhite * degree + 1.0F - degree,
                100.0F / greenWhite * degree + 1.0F - degree,
                100.0F / blueWhite * degree + 1.0F - degree};
        float kFactor = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float kFactor4 = kFactor * kFactor * kFactor * kFactor;
        float kFactor4Complement = 1.0F - kFactor4;
        // For adaptingLuminance 10, kFactor is 1/51, kFactor4 is negligible, and luminance ≈
        // 0.1·cbrt(50) ≈ 0.368.
        float luminance = 0.1F * kFactor4Complement * kFactor4Complement * (float) Math.cbrt(adaptingLuminance * 5.0) + kFactor4 * adaptingLuminance;
        float ratio = ColorMath.midGrayLuminance() / whitePoint[1];
        double ratioValue = ratio;
        // With ratio 0.2, z ≈ 0.447 + 1.48 = 1.927 and brightnessFactor ≈ 0.725 / 0.725 ≈ 1.0.
        float z = (float) Math.sqrt(ratioValue) + 1.48F;
        float brightnessFactor = 0.725F / (float) Math.pow(ratioValue, 0.2);
        float[] adapted = {(float) Math.pow(rgbFactors[0] * luminance * redWhite / 100.0, 0.42),
                (float) Math.pow(rgbFactors[1] * luminance * greenWhite / 100.0, 0.42),
                (float) Math.pow(rgbFactors[2] * luminance * blueWhite / 100.0, 0.42)};
        float adaptedRed = adapted[0];
        float adaptedGreen = adapted[1];
        float adaptedBlue = adapted[2];
        // Each adapted value x maps to 400x/(x+27.13), which is 0 at x = 0 and rises toward 400 as
        // x grows.
        float[] compressed = {adaptedRed * 400.0F / (adaptedRed + 27.13F), adaptedGreen * 400.0F / (adaptedGreen + 27.13F),
                400.0F * adaptedBlue / (adaptedBlue + 27.13F)};
        float weighted = compressed[0] * 2.0F + compressed[1];
        float achromatic = (compressed[2] * 0.05F + weighted) * brightnessFactor;
        // brightnessFactor fills both brightness slots and illuminantFactor is fixed at 1;
        // whiteRgb receives the adaptation factors rgbFactors.
        DEFAULT = new ViewingConditions(ratio, achromatic, brightnessFactor, brightnessFactor, surroundFactor, 1.0F,
                rgbFactors, luminance, (float) Math.pow(luminance, 0.25), z);
    }

    public ViewingConditions(float backgroundRatio, float achromaticResponse, float brightnessFactorB, float brightnessFactorC, float impact, float illuminantFactor, float[] whiteRgb, float luminanceFactor, float fourthRootLuminance, float zFactor) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessFactorB = brightnessFactorB;
        this.brightnessFactorC = brightnessFactorC;
        this.impact = impact;
        this.illuminantFactor = illuminantFactor;
        // Stores the caller's array reference itself, so later writes to that array show through
        // this instance.
        this.whiteRgb = whiteRgb;
        this.luminanceFactor = luminanceFactor;
        this.fourthRootLuminance = fourthRootLuminance;
        this.zFactor = zFactor;
    }
}
