/*
 * Value object for a frame tagged "GEOB" that carries a MIME type, a file name, a description and
 * raw bytes. equals and hashCode compare all four by content, including the bytes, and null
 * strings count as equal to null. toString leaves the bytes out.
 */
package app.tv;

import java.util.Arrays;
import java.util.Objects;

public final class GeobFrame extends NamedItem {
    public final String mimeType;
    public final String fileName;
    public final String description;
    public final byte[] data;

    public GeobFrame(String mimeType, String fileName, String description, byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.description = description;
        // The array is stored as given, so later changes to it also change this frame's equality
        // and hash.
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && GeobFrame.class == obj.getClass()) {
            GeobFrame geobFrame = (GeobFrame)obj;
            return Objects.equals(mimeType, geobFrame.mimeType) &&
                    Objects.equals(fileName, geobFrame.fileName) &&
                    Objects.equals(description, geobFrame.description) &&
                    Arrays.equals(data, geobFrame.data);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Seed 17 and factor 31; a null string adds 0 at its step.
        int result = 17; result = result * 31 + (mimeType != null ? mimeType.hashCode() : 0);
        result = result * 31 + (fileName != null ? fileName.hashCode() : 0);
        result = result * 31 + (description != null ? description.hashCode() : 0); result = result * 31 + Arrays.hashCode(data); return result;
    }

    @Override
    public String toString() {
        return name + ": mimeType=" + mimeType + ", filename=" + fileName + ", description=" +
                description;
    }
}
