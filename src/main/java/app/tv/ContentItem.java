package app.tv;

/** What a MediaItemBuilder builds: one playable item of content. */
public interface ContentItem {
}
