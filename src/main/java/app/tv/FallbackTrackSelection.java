/*
 * Media3 track selection that holds one track, starting at index 0, and moves only when that track
 * is excluded, then falls back to the highest-index track still allowed.
 */
package app.tv;

import android.os.SystemClock;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;

import java.util.List;

public final class FallbackTrackSelection extends BaseTrackSelection {
    /**
     * Index into this selection's track list, not into the group; it is public, so code outside
     * the class can set it.
     */
    public int selectedIndex;

    @Override
    public final Object getSelectionData() {
        return null;
    }

    // Keeps the current track unless it is blocked; then falls back to the last track that is not.
    @Override
    public final void updateSelectedTrack(long position, long bufferedDuration, long availableDuration, List queue, MediaChunkIterator[] mediaChunkIteratorArr) {
        // One timestamp serves every exclusion check, so all tracks are judged at the same
        // instant.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (isTrackExcluded(this.selectedIndex, elapsedRealtime)) {
            for (int i = this.length - 1; i >= 0; i--) {
                if (!isTrackExcluded(i, elapsedRealtime)) {
                    this.selectedIndex = i;
                    return;
                }
            }
            // Every track is excluded, leaving nothing to fall back to.
            throw new IllegalStateException();
        }
    }

    public FallbackTrackSelection(TrackGroup trackGroup, int[] tracks) {
        super(trackGroup, tracks);
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final int getSelectionReason() {
        return 0;
    }
}
