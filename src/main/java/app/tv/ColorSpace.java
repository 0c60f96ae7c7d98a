/*
 * Two choices of color space: standard sRGB and the wider-gamut Display P3.
 */
package app.tv;

public enum ColorSpace {
    SRGB,
    DISPLAY_P3
}
