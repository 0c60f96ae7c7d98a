/*
 * Value type for a titled list of movie items with a top10 flag, with equality and hashing over
 * all three fields.
 */
package app.tv;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MovieSection {
    public final String title;
    public final Object items;
    public final boolean top10;

    public MovieSection(String title, List items, boolean top10) {
        this.title = title;
        this.items = items;
        this.top10 = top10;
    }

    @Override
    public final String toString() {
        return "MovieSection(title=" + this.title + ", items=" + this.items + ", top10=" + this.top10 + ')';
    }

    @Override
    public final int hashCode() {
        int titleHash = this.title.hashCode();
        // Combined as (title * 31 + items) * 31 + flag, with 1231 for true and 1237 for false as
        // Boolean.hashCode uses; title and items must be non-null or this throws.
        return (titleHash * 31 + this.items.hashCode()) * 31 + (this.top10 ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MovieSection) {
                MovieSection other = (MovieSection)o;
                // Items are compared with their own equals, so two sections with the same title,
                // equal lists and the same flag are equal.
                if (!Intrinsics.areEqual(this.title, other.title) || !Intrinsics.areEqual(this.items, other.items) || this.top10 != other.top10) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }

        return true;
    }
}
