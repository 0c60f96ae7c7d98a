package app.tv;

import java.util.Collections;

/** The metadata a new CopyableValue starts with: no entries. */
public final class MetadataDefaults {
    public static final MetadataValue EMPTY = new MetadataValue(Collections.emptyMap());

    private MetadataDefaults() {
    }
}
