package app.tv;

/** Guava's Predicate under its short name (FilteredSortedSet's filter). */
public interface ea1 extends com.google.common.base.Predicate<Object> {
}
