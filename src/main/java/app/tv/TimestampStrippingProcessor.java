/*
 * Sample queue that rewrites each upstream Format before the base class sees it. DRM data comes
 * from fallbackFormat when that field is set, otherwise from the format itself. It is then swapped
 * for the idMap entry under its scheme type, if one exists. The first PrivFrame with the
 * transport-stream timestamp owner is removed from the metadata. A new Format is built only when
 * the DRM data or the metadata actually changed.
 */
package app.tv;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.extractor.metadata.id3.PrivFrame;

import java.util.Map;

public final class TimestampStrippingProcessor extends SampleQueue {
    /**
     * When non-null, this DRM data replaces the DRM data of every incoming format.
     */
    public DrmInitData fallbackFormat;
    /**
     * Maps a DRM scheme type to the DrmInitData that replaces it. Scheme types with no entry are
     * kept.
     */
    public final Map idMap;

    public TimestampStrippingProcessor(Allocator mediaContext, DrmSessionManager sessionManager, DrmSessionEventListener.EventDispatcher eventDispatcher, Map map) {
        super(mediaContext, sessionManager, eventDispatcher);
        this.idMap = map;
    }

    @Override // SampleQueue
    public final Format getAdjustedUpstreamFormat(Format shapeSource) {
        DrmInitData parcelableBlob = this.fallbackFormat;
        if (parcelableBlob == null) {
            parcelableBlob = shapeSource.drmInitData;
        }
        if (parcelableBlob != null) {
            String key = parcelableBlob.schemeType;
            Map map = this.idMap;
            DrmInitData replacement = (DrmInitData) map.get(key);
            if (replacement != null) {
                parcelableBlob = replacement;
            }
        }
        // Drop the transport stream timestamp entry from the metadata, if present
        Metadata metadata = shapeSource.metadata;
        if (metadata != null) {
            // Copies the entries into an array so they can be scanned by index.
            Metadata.Entry[] entries = java.util.stream.IntStream.range(0, metadata.length()).mapToObj(metadata::get).toArray(Metadata.Entry[]::new);
            int length = entries.length;
            int index = -1;
            int position = 0;
            while (true) {
                if (position >= length) {
                    break;
                }
                Metadata.Entry metadataEntry = entries[position];
                // Only the first matching frame is removed, and any later match stays.
                if ((metadataEntry instanceof PrivFrame) && "com.apple.streaming.transportStreamTimestamp".equals(((PrivFrame) metadataEntry).owner)) {
                    index = position;
                    break;
                }
                position++;
            }
            if (index != -1) {
                // Removing the only entry leaves null metadata instead of an empty Metadata.
                if (length == 1) {
                    metadata = null;
                } else {
                    Metadata.Entry[] remaining = new Metadata.Entry[length - 1];
                    int i = 0;
                    while (i < length) {
                        if (i != index) {
                            // Entries after the removed one shift down by one. For example, with
                            // length 4 and index 1, entries 0, 2 and 3 land at 0, 1 and 2.
                            remaining[i < index ? i : i - 1] = entries[i];
                        }
                        i++;
                    }
                    metadata = new Metadata(remaining);
                }
            }
        } else {
            metadata = null;
        }
        // Reference comparison: new metadata exists only when a frame was removed. Unchanged
        // formats pass through without a rebuild.
        if (parcelableBlob != shapeSource.drmInitData || metadata != shapeSource.metadata) {
            Format.Builder formatBuilder = shapeSource.buildUpon();
            formatBuilder.setDrmInitData(parcelableBlob);
            formatBuilder.setMetadata(metadata);
            shapeSource = formatBuilder.build();
        }
        return super.getAdjustedUpstreamFormat(shapeSource);
    }
}
