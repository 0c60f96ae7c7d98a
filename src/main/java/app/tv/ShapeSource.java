package app.tv;

import androidx.media3.common.Format;

/** media3's Format under a short name: a thin holder handing on to the real Format. */
public final class ShapeSource {
    public final Format format;

    public ShapeSource(Format format) {
        this.format = format;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof ShapeSource && format.equals(((ShapeSource) obj).format));
    }

    @Override
    public int hashCode() {
        return format.hashCode();
    }

    @Override
    public String toString() {
        return format.toString();
    }
}
