package app.tv;

/**
 * The parent bounds a carousel lays its items in, along one orientation (0 horizontal, 1 vertical);
 * Material keeps its CarouselOrientationHelper package-private.
 */
public abstract class CarouselOrientation {
    public final int orientation;
    public final int kind;

    public CarouselOrientation(int orientation, int kind) {
        this.orientation = orientation;
        this.kind = kind;
    }

    public abstract int getParentBottom();

    public abstract int getParentLeft();

    public abstract int getParentRight();

    public abstract int getParentStart();

    public abstract int getParentTop();
}
