package app.tv;

/** Called with a category row's position (CategoryAdapter's click, ImageLoader's count). */
public interface CategoryCallback {
    void invoke(int position);
}
