/*
 * Pairs Resources with an optional Theme so the pair can serve as a value for comparison and
 * hashing.
 */
package app.tv;

import android.content.res.Resources;

import java.util.Objects;

public final class ThemedResources {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedResources(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;

        return other != null &&

                getClass() == other.getClass() &&

                resources.equals(((ThemedResources) other).resources) &&

                Objects.equals(theme, ((ThemedResources) other).theme);
    }

    public final int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the two methods consistent.
        return Objects.hash(resources, theme);
    }
}
