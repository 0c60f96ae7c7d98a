/*
 * Reports an image's width, height and sampling factor.
 */
package app.tv;

public interface ImageSize {
    int getWidth();

    int getHeight();

    int getSampleSize();
}
