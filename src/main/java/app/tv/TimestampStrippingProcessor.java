package app.tv;

import java.util.Map;

public final class TimestampStrippingProcessor extends BaseProcessor {
    public ParcelableBlob fallbackFormat;
    public final Map idMap;

    public TimestampStrippingProcessor(MediaContext mediaContext, SessionManager sessionManager, SessionEventDispatcher eventDispatcher, Map map) {
        super(mediaContext, sessionManager, eventDispatcher);
        this.idMap = map;
    }

    @Override // app.tv.BaseProcessor
    public final ShapeSource remapRequest(ShapeSource shapeSource) {
        ParcelableBlob parcelableBlob = this.fallbackFormat;
        if (parcelableBlob == null) {
            parcelableBlob = shapeSource.format;
        }
        if (parcelableBlob != null) {
            String key = parcelableBlob.key;
            Map map = this.idMap;
            ParcelableBlob replacement = (ParcelableBlob) map.get(key);
            if (replacement != null) {
                parcelableBlob = replacement;
            }
        }
        // Drop the transport stream timestamp entry from the metadata, if present
        MetadataGroup metadata = shapeSource.metadata;
        if (metadata != null) {
            MetadataEntry[] entries = metadata.entries;
            int length = entries.length;
            int index = -1;
            int position = 0;
            while (true) {
                if (position >= length) {
                    break;
                }
                MetadataEntry metadataEntry = entries[position];
                // Only the first matching private frame is removed; later duplicates stay.
                if ((metadataEntry instanceof PrivateFrame) && "com.apple.streaming.transportStreamTimestamp".equals(((PrivateFrame) metadataEntry).owner)) {
                    index = position;
                    break;
                }
                position++;
            }
            if (index != -1) {
                // A group holding only that frame becomes null rather than an empty group.
                if (length == 1) {
                    metadata = null;
                } else {
                    MetadataEntry[] remaining = new MetadataEntry[length - 1];
                    int i = 0;
                    while (i < length) {
                        if (i != index) {
                            // Entries after the removed slot move down one. For example, length 4
                            // with index 1 maps slots 0, 2, 3 to 0, 1, 2.
                            remaining[i < index ? i : i - 1] = entries[i];
                        }
                        i++;
                    }
                    metadata = new MetadataGroup(remaining);
                }
            }
        } else {
            metadata = null;
        }
        // The reference comparison means an unchanged request is passed on as the same object,
        // with no rebuild.
        if (parcelableBlob != shapeSource.format || metadata != shapeSource.metadata) {
            FormatBuilder formatBuilder = shapeSource.toBuilder();
            formatBuilder.format = parcelableBlob;
            formatBuilder.metadata = metadata;
            shapeSource = new ShapeSource(formatBuilder);
        }
        return super.remapRequest(shapeSource);
    }
}
