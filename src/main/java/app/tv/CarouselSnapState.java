/*
 * Supplies the parent's edge coordinates to the carousel layout code, with the result of each edge
 * chosen by the orientation value given to the constructor. Orientation 0 insets only left and
 * right by padding and reports 0 for start. Any other value insets only top and bottom, and puts
 * start at the right edge when the layout is right-to-left.
 */
package app.tv;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSnapState extends CarouselOrientation {

    public final int orientation;

    public final CarouselLayoutManager layoutManager;

    public CarouselSnapState(CarouselLayoutManager carouselLayoutManager, int i) {
        // The superclass receives 0 when the orientation is 1 and 1 for any other value, together
        // with a fixed 1.
        super(i == 1 ? 0 : 1, 1);
        this.orientation = i;
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getParentBottom() {
        // Orientation 0 ignores the bottom padding. Other orientations subtract it, so a height of
        // 1080 with a bottom padding of 40 gives 1040.
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getHeight();
            default:
                CarouselLayoutManager layoutManagerBase = this.layoutManager;
                return layoutManagerBase.getHeight() - layoutManagerBase.getPaddingBottom();
        }
    }

    @Override
    public final int getParentLeft() {
        // Orientation 0 takes the left padding. Other orientations return 0 because the horizontal
        // edges are not inset for them.
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    @Override
    public final int getParentRight() {
        switch (this.orientation) {
            case 0:
                CarouselLayoutManager layoutManagerBase = this.layoutManager;
                return layoutManagerBase.getWidth() - layoutManagerBase.getPaddingRight();
            default:
                return this.layoutManager.getWidth();
        }
    }

    /**
     * For a non-zero orientation, layout direction 1 (Android's right-to-left value) starts at the
     * right edge, which is the full width. Otherwise it starts at 0.
     */
    @Override
    public final int getParentStart() {
        switch (this.orientation) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                if (carouselLayoutManager.getLayoutDirection() == 1) {
                    return carouselLayoutManager.getWidth();
                }
                return 0;
        }
    }

    @Override
    public final int getParentTop() {
        switch (this.orientation) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
