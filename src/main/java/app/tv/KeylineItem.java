package app.tv;

/** One keyline of a carousel as listed by CarouselDebugDecoration (material's own keyline type is not public). */
public final class KeylineItem {
}
