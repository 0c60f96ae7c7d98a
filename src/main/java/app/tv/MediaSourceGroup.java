/*
 * Immutable group of stream item lists built on MediaSourceBase, which also gathers every distinct
 * Uri its items reference. The constructor collects uris from the primary, secondary, overlay,
 * backup and additional items in that order and keeps each first occurrence. filter builds a
 * reduced copy that keeps only the items named by StreamKeys.
 */
package app.tv;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.common.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MediaSourceGroup extends MediaSourceBase {
    /**
     * Shared instance in which every list is empty, drmInfo is null and enabled is false.
     */
    public static final MediaSourceGroup EMPTY;
    public final List uris;
    public final Format drmInfo;
    public final List extraItems;
    public final Map metadata;
    public final List overlayItems;
    public final List primaryItems;
    public final List extras;
    public final List backupItems;

    static {
        List emptyList = Collections.EMPTY_LIST;
        EMPTY = new MediaSourceGroup("", emptyList, emptyList, emptyList, emptyList, emptyList, emptyList, null, emptyList, false, Collections.EMPTY_MAP, emptyList);
    }

    public MediaSourceGroup(String id, List tracks, List primaryItems, List secondaryItems, List overlayItems, List backupItems, List additionalItems, Format drmInfo, List extras, boolean enabled, Map metadata, List extraItems) {
        super(id, tracks, enabled);
        // List.contains makes deduplication quadratic in the total item count. Primary items are
        // read as PlaybackSource and the other lists as StreamSource, so any other element type
        // fails the cast.
        ArrayList uriList = new ArrayList<>();
        for (int i = 0; i < primaryItems.size(); i++) {
            Uri uri = ((PlaybackSource) primaryItems.get(i)).uri;
            if (!uriList.contains(uri)) {
                uriList.add(uri);
            }
        }
        addUniqueUris(uriList, secondaryItems);
        addUniqueUris(uriList, overlayItems);
        addUniqueUris(uriList, backupItems);
        addUniqueUris(uriList, additionalItems);
        this.uris = Collections.unmodifiableList(uriList);
        this.primaryItems = Collections.unmodifiableList(primaryItems);
        Collections.unmodifiableList(secondaryItems);
        this.overlayItems = Collections.unmodifiableList(overlayItems);
        this.backupItems = Collections.unmodifiableList(backupItems);
        Collections.unmodifiableList(additionalItems);
        this.drmInfo = drmInfo;
        // extras may be null and then stays null; the other lists and the map must be non-null,
        // since wrapping null throws.
        this.extras = extras != null ? Collections.unmodifiableList(extras) : null;
        this.metadata = Collections.unmodifiableMap(metadata);
        this.extraItems = Collections.unmodifiableList(extraItems);
    }

    @Override
    public final Object filter(List uriMap) {
        // Group index 0 selects primary items, 1 overlay items and 2 backup items. Secondary and
        // additional items are dropped, so the copy's uris cover only the kept items.
        ArrayList primaryFiltered = filterByTrack(this.primaryItems, 0, uriMap);
        List emptyList = Collections.emptyList();
        List secondaryFiltered = filterByTrack(this.overlayItems, 1, uriMap);
        List backupFiltered = filterByTrack(this.backupItems, 2, uriMap);

        return new MediaSourceGroup(
                this.id,
                this.tracks,
                primaryFiltered,
                emptyList,
                secondaryFiltered,
                backupFiltered,
                emptyList,
                this.drmInfo,
                this.extras,
                this.enabled,
                this.metadata,
                this.extraItems);
    }

    public static void addUniqueUris(ArrayList dest, List src) {
        for (int i = 0; i < src.size(); i++) {
            Uri uri = ((StreamSource) src.get(i)).uri;
            if (!dest.contains(uri)) {
                dest.add(uri);
            }
        }
    }

    public static ArrayList filterByTrack(List list, int trackType, List uriMap) {
        // Keeps list order rather than key order and adds each item at most once thanks to the
        // break: keys (0,2), (0,0), (0,2) on group 0 keep items 0 and 2 in that order.
        ArrayList filtered = new ArrayList<>(uriMap.size());
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            for (int j = 0; j < uriMap.size(); j++) {
                StreamKey paramsPair = (StreamKey) uriMap.get(j);
                if (paramsPair.groupIndex == trackType && paramsPair.streamIndex == i) {
                    filtered.add(item);
                    break;
                }
            }
        }
        return filtered;
    }
}
