package app.tv;

// Source of pages; NestedPageSource nests them.
public interface PageSource {
}
