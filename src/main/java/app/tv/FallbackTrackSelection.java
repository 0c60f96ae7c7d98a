package app.tv;

import android.os.SystemClock;

import java.util.List;

public final class FallbackTrackSelection extends TrackSelectionBase {
    public int selectedIndex;

    @Override
    public final Object getSelectionData() {
        return null;
    }

    // Keeps the current track unless it is blocked; then falls back to the last track that is not.
    @Override
    public final void updateSelection(long position, long bufferedDuration, long availableDuration, List queue, Cursor2[] mediaChunkIteratorArr) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (isBlocked(this.selectedIndex, elapsedRealtime)) {
            // Searches from the highest index down, so the last unblocked track wins. Example:
            // with 4 tracks where only index 3 is blocked, index 2 is chosen.
            for (int i = this.length - 1; i >= 0; i--) {
                if (!isBlocked(i, elapsedRealtime)) {
                    this.selectedIndex = i;
                    return;
                }
            }
            // Every track is blocked, so there is nothing to fall back to.
            throw new IllegalStateException();
        }
    }

    public FallbackTrackSelection(TrackGroupInfo trackGroup, int[] tracks) {
        super(trackGroup, tracks);
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final int getSelectionReason() {
        // The same reason, 0, is reported for every choice.
        return 0;
    }
}
