/*
 * Implements player commands on top of ExoPlayerCore by casting this to it, so any subclass that
 * calls these methods must be an ExoPlayerCore. Both playlist edits follow one pattern on the
 * application thread: change mediaSourceHolders and shuffleIndices, build a ShuffledTimeline, mask
 * the PlaybackSnapshot with the new position, post a message to the internal player, then publish
 * the snapshot through updatePlaybackInfo. Navigation methods find the neighbouring window under
 * the current repeat and shuffle settings and route every seek into the abstract seekInternal. The
 * single target field is reused as a scratch window, a Factory or an event queue, depending on how
 * the object was built.
 */
package app.tv;

import android.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AbstractPlayer
        implements PlayerBase, ContentSource {
    /**
     * Its type depends on the constructor: the int constructor stores a MediaTimelineWindow for
     * kind 1, a CapacityHolder(6) for kind 3 and an ArrayDeque for any other kind, while the
     * Object constructor stores what it is given. The window queries, createWrapper and
     * enqueueEvent each cast it to their own type, so a mismatched kind fails with
     * ClassCastException.
     */
    public Object target;

    public AbstractPlayer(Object target) {
        this.target = target;
    }

    @Override
    public ThumbnailWorker createWrapper(RequestInfo requestInfo) {
        // Builds the worker from target, which must hold a Factory here, with 2 as the first
        // argument.
        return new IndexedWorker(2, (Factory) this.target);
    }

    /**
     * Removes min(Integer.MAX_VALUE, size) holders starting at index 0, which is every holder in
     * the list, then rebuilds the shuffle order and timeline and masks the position so the change
     * is visible before the internal player handles message 20. An empty list leaves everything
     * unchanged.
     */
    public void trimPlaylistHead() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        exoPlayerCore.verifyApplicationThread();
        ArrayList arrayList = exoPlayerCore.mediaSourceHolders;
        int size = arrayList.size();
        int iMin = Math.min(Integer.MAX_VALUE, size);
        if (size > 0 && iMin != 0) {
            // Window index and content position are read from the snapshot before any removal,
            // because the masking below resolves the old position against the new timeline.
            PlaybackSnapshot playbackInfo = exoPlayerCore.playbackSnapshot;
            int iM = exoPlayerCore.getCurrentWindowIndexInternal(playbackInfo);
            long jD = exoPlayerCore.getContentPositionInternal(playbackInfo);
            MediaFormat2 mediaFormat2 = playbackInfo.timeline;
            int size2 = arrayList.size();
            // Incremented once for this edit, before the timeline is masked and the message is
            // posted.
            exoPlayerCore.pendingOperationAcks++;
            // Removing from the highest index down means each removal leaves the indices still to
            // be removed unchanged.
            int i = iMin - 1;
            while (i >= 0) {
                arrayList.remove(i);
                i--;
            }
            // Drop the removed indices from the shuffle order and shift the remaining ones down.
            ShuffleIndices shuffleOrder = exoPlayerCore.shuffleIndices;
            int[] iArr = shuffleOrder.shuffled;
            // Requires every index 0..iMin-1 to occur exactly once in shuffled, or the write
            // position i2 - i3 leaves the new array's bounds. Example with iMin 2: [2, 0, 3, 1]
            // keeps 2 and 3 and shifts them to [0, 1]; negative entries are copied unchanged.
            int[] iArr2 = new int[iArr.length - iMin];
            int i2 = 0;
            int i3 = 0;
            while (i2 < iArr.length) {
                int i4 = iArr[i2];
                if (i4 < 0 || i4 >= iMin) {
                    iArr2[i2 - i3] = i4 >= 0 ? i4 - iMin : i4;
                } else {
                    i3++;
                }
                i2++;
            }
            // The new order's Random is seeded from the old generator's next value, so the
            // sequence of shuffles stays derived from the original seed.
            exoPlayerCore.shuffleIndices = new ShuffleIndices(iArr2, new Random(shuffleOrder.random.nextLong()));
            ShuffledTimeline shuffledTimeline = new ShuffledTimeline(arrayList, exoPlayerCore.shuffleIndices);
            Pair pairW;
            // The old period can be looked up only when both timelines have windows;
            // getPeriodPositionUs fills the scratch window and period while resolving window iM at
            // the content position converted to microseconds.
            if (!mediaFormat2.isEmpty() && !shuffledTimeline.isEmpty()) {
                pairW = mediaFormat2.getPeriodPositionUs((MediaTimelineWindow) exoPlayerCore.target, exoPlayerCore.period, iM, AppConstants.msToUs(jD));
                Object first = pairW.first;
                // The old period is gone: move on to the next window that still exists.
                if (shuffledTimeline.getIndexOfPeriod(first) == -1) {
                    // Uses the current repeat mode and shuffle flag to find a later window of the
                    // old timeline that the new one still holds; -1 means there is none.
                    int subsequentIndex = PlayerHost.resolveSubsequentWindowIndex((MediaTimelineWindow) exoPlayerCore.target, exoPlayerCore.period, exoPlayerCore.repeatMode, exoPlayerCore.shuffleModeEnabled, first, mediaFormat2, shuffledTimeline);
                    if (subsequentIndex != -1) {
                        MediaTimelineWindow mediaTimelineWindow = (MediaTimelineWindow) exoPlayerCore.target;
                        // Fills the scratch window so its durationUs, converted to milliseconds,
                        // becomes the position handed to maskWindowPosition.
                        shuffledTimeline.getWindow(subsequentIndex, mediaTimelineWindow, 0L);
                        pairW = exoPlayerCore.maskWindowPosition(shuffledTimeline, subsequentIndex, AppConstants.usToMs(mediaTimelineWindow.durationUs));
                    } else {
                        // With no surviving window, the mask uses index -1 and the same sentinel
                        // value that getCurrentPosition returns for an empty timeline.
                        pairW = exoPlayerCore.maskWindowPosition(shuffledTimeline, -1, -9223372036854775807L);
                    }
                }
            } else {
                // Example: an old non-empty timeline and an empty new one give index -1 and the
                // sentinel; an old empty timeline keeps iM and jD.
                boolean becameEmpty = !mediaFormat2.isEmpty() && shuffledTimeline.isEmpty();
                pairW = exoPlayerCore.maskWindowPosition(shuffledTimeline, becameEmpty ? -1 : iM, becameEmpty ? -9223372036854775807L : jD);
            }
            PlaybackSnapshot playbackInfoV = exoPlayerCore.maskTimeline(playbackInfo, shuffledTimeline, pairW);
            int i5 = playbackInfoV.state;
            // Unless the state is already 1 or 4, removing the whole list while the old index is
            // at or past the new window count forces state 4.
            if (i5 != 1 && i5 != 4 && iMin > 0 && iMin == size2 && iM >= playbackInfoV.timeline.getWindowCount()) {
                playbackInfoV = ExoPlayerCore.copyWithState(playbackInfoV, 4);
            }
            ShuffleIndices shuffleOrder2 = exoPlayerCore.shuffleIndices;
            MessagePoster messagePoster = exoPlayerCore.internalPlayer.poster;
            messagePoster.getClass();
            PooledMessage pooledMessageObtain = MessagePoster.obtain();
            // arg1 0 and arg2 iMin mirror the removed index range, and the new shuffle order is
            // sent as the message object.
            pooledMessageObtain.message = messagePoster.handler.obtainMessage(20, 0, iMin, shuffleOrder2);
            pooledMessageObtain.sendToTarget();
            // The discontinuity flag is set when the masked period uid differs from the one in the
            // snapshot held before this call.
            exoPlayerCore.updatePlaybackInfo(playbackInfoV, 0, !playbackInfoV.periodId.periodUid.equals(exoPlayerCore.playbackSnapshot.periodId.periodUid), 4, exoPlayerCore.getCurrentPositionUsInternal(playbackInfoV), -1, false);
        }
    }

    /**
     * Fills the scratch window for the current item and returns its windowDurationUs in
     * milliseconds; an empty timeline yields -9223372036854775807L.
     */
    public long getCurrentPosition() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        MediaFormat2 mediaFormat2K = exoPlayerCore.getCurrentTimeline();
        if (mediaFormat2K.isEmpty()) {
            return -9223372036854775807L;
        }
        return AppConstants.usToMs(mediaFormat2K.getWindow(exoPlayerCore.getCurrentMediaItemIndex(), (MediaTimelineWindow) this.target, 0L).windowDurationUs);
    }

    public void verifyThread() {
        ((ExoPlayerCore) this).verifyApplicationThread();
    }

    /**
     * Tests bit i of the availableCommands flag set, after the thread check.
     */
    public boolean isRendererEnabled(int i) {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        exoPlayerCore.verifyApplicationThread();
        return exoPlayerCore.availableCommands.flagSet.flags.get(i);
    }

    /**
     * Each of these three queries overwrites the scratch window in target and returns false for an
     * empty timeline; this one returns the window's isDynamic flag.
     */
    public boolean isCurrentWindowLive() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        MediaFormat2 mediaFormat2K = exoPlayerCore.getCurrentTimeline();
        return !mediaFormat2K.isEmpty() && mediaFormat2K.getWindow(exoPlayerCore.getCurrentMediaItemIndex(), (MediaTimelineWindow) this.target, 0L).isDynamic;
    }

    /**
     * Returns the window's isLive() result; seekToPrevious and seekToNext combine it with the
     * other two queries.
     */
    public boolean isCurrentWindowSeekable() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        MediaFormat2 mediaFormat2K = exoPlayerCore.getCurrentTimeline();
        return !mediaFormat2K.isEmpty() && mediaFormat2K.getWindow(exoPlayerCore.getCurrentMediaItemIndex(), (MediaTimelineWindow) this.target, 0L).isLive();
    }

    /**
     * Returns the window's isSeekable flag.
     */
    public boolean isCurrentWindowDynamic() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        MediaFormat2 mediaFormat2K = exoPlayerCore.getCurrentTimeline();
        return !mediaFormat2K.isEmpty() && mediaFormat2K.getWindow(exoPlayerCore.getCurrentMediaItemIndex(), (MediaTimelineWindow) this.target, 0L).isSeekable;
    }

    /**
     * True only for playback state 3 with playWhenReady set and suppression reason 0.
     */
    public boolean isReadyAndPlaying() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        return exoPlayerCore.getPlaybackState() == 3 && exoPlayerCore.getPlayWhenReady() && exoPlayerCore.getPlaybackSuppressionReason() == 0;
    }

    /**
     * Caps the queue at 20 entries: once it is full, further events are dropped without notice,
     * since offer on an ArrayDeque would otherwise keep growing it.
     */
    public void enqueueEvent(QueuedEvent event) {
        ArrayDeque arrayDeque = (ArrayDeque) this.target;
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(event);
        }
    }

    public void pause() {
        ((ExoPlayerCore) this).setPlayWhenReady(false);
    }

    public void play() {
        ((ExoPlayerCore) this).setPlayWhenReady(true);
    }

    /**
     * Seeks to positionMs within the current media item, with repeatCurrent false.
     */
    public void seekTo(int windowIndex, long positionMs) {
        seekInternal(((ExoPlayerCore) this).getCurrentMediaItemIndex(), positionMs, false);
    }

    /**
     * Only runs the thread check for an empty timeline or during an ad. Repeat mode 1 is passed as
     * 0, so a repeating item is not its own predecessor; with no predecessor, a window that is
     * both isLive() and isDynamic restarts at the sentinel position, and otherwise nothing
     * happens.
     */
    public void seekToPrevious() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        if (exoPlayerCore.getCurrentTimeline().isEmpty() || exoPlayerCore.isPlayingAd()) {
            verifyThread();
            return;
        }
        MediaFormat2 mediaFormat2K = exoPlayerCore.getCurrentTimeline();
        int prevWindowIndex;
        if (mediaFormat2K.isEmpty()) {
            prevWindowIndex = -1;
        } else {
            int currentIndex = exoPlayerCore.getCurrentMediaItemIndex();
            exoPlayerCore.verifyApplicationThread();
            int repeatMode = exoPlayerCore.repeatMode;
            exoPlayerCore.verifyApplicationThread();
            prevWindowIndex = mediaFormat2K.getPreviousWindowIndex(exoPlayerCore.shuffleModeEnabled, currentIndex, repeatMode == 1 ? 0 : repeatMode);
        }
        if (!(prevWindowIndex != -1)) {
            if (isCurrentWindowSeekable() && isCurrentWindowLive()) {
                seekInternal(exoPlayerCore.getCurrentMediaItemIndex(), -9223372036854775807L, false);
                return;
            } else {
                verifyThread();
                return;
            }
        }
        // The previous index is computed again; if it equals the current index, seekInternal is
        // told to repeat the current item.
        MediaFormat2 mediaFormat2K2 = exoPlayerCore.getCurrentTimeline();
        int prevWindowIndex2;
        if (mediaFormat2K2.isEmpty()) {
            prevWindowIndex2 = -1;
        } else {
            int currentIndex = exoPlayerCore.getCurrentMediaItemIndex();
            exoPlayerCore.verifyApplicationThread();
            int repeatMode = exoPlayerCore.repeatMode;
            exoPlayerCore.verifyApplicationThread();
            prevWindowIndex2 = mediaFormat2K2.getPreviousWindowIndex(exoPlayerCore.shuffleModeEnabled, currentIndex, repeatMode == 1 ? 0 : repeatMode);
        }
        if (prevWindowIndex2 == -1) {
            verifyThread();
        } else if (prevWindowIndex2 == exoPlayerCore.getCurrentMediaItemIndex()) {
            seekInternal(exoPlayerCore.getCurrentMediaItemIndex(), -9223372036854775807L, true);
        } else {
            seekInternal(prevWindowIndex2, -9223372036854775807L, false);
        }
    }

    /**
     * Clamps the target to the range 0 to duration and skips the upper bound when getDurationMs
     * returns the sentinel. Example: at 58000 ms with j 10000 and duration 60000 the target is
     * 60000; at 5000 ms with j -10000 it is 0.
     */
    public void seekRelative(int i, long j) {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        long positionMs = exoPlayerCore.getCurrentPositionMs() + j;
        long durationMs = exoPlayerCore.getDurationMs();
        seekTo(i, Math.max(durationMs != -9223372036854775807L ? Math.min(positionMs, durationMs) : positionMs, 0L));
    }

    /**
     * Uses the same empty-or-ad guard and repeat-mode mapping as seekToPrevious.
     */
    public void seekToNext() {
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        if (exoPlayerCore.getCurrentTimeline().isEmpty() || exoPlayerCore.isPlayingAd()) {
            verifyThread();
            return;
        }
        MediaFormat2 mediaFormat2K = exoPlayerCore.getCurrentTimeline();
        int nextWindowIndex;
        if (mediaFormat2K.isEmpty()) {
            nextWindowIndex = -1;
        } else {
            int currentIndex = exoPlayerCore.getCurrentMediaItemIndex();
            exoPlayerCore.verifyApplicationThread();
            int repeatMode = exoPlayerCore.repeatMode;
            exoPlayerCore.verifyApplicationThread();
            nextWindowIndex = mediaFormat2K.getNextWindowIndex(exoPlayerCore.shuffleModeEnabled, currentIndex, repeatMode == 1 ? 0 : repeatMode);
        }
        boolean z = nextWindowIndex != -1;
        // When isLive() is false or isSeekable is true, the next window is taken only if it exists
        // and the position is at most maxSeekBackPositionMs; otherwise the current item restarts
        // at 0. Example: with a limit of 3000, a position of 2000 moves on, while 10000 restarts.
        if (!isCurrentWindowSeekable() || isCurrentWindowDynamic()) {
            if (z) {
                long currentPositionMs = exoPlayerCore.getCurrentPositionMs();
                exoPlayerCore.verifyApplicationThread();
                if (currentPositionMs <= exoPlayerCore.maxSeekBackPositionMs) {
                    MediaFormat2 mediaFormat2K2 = exoPlayerCore.getCurrentTimeline();
                    int nextWindowIndex2;
                    if (mediaFormat2K2.isEmpty()) {
                        nextWindowIndex2 = -1;
                    } else {
                        int currentIndex = exoPlayerCore.getCurrentMediaItemIndex();
                        exoPlayerCore.verifyApplicationThread();
                        int repeatMode = exoPlayerCore.repeatMode;
                        exoPlayerCore.verifyApplicationThread();
                        nextWindowIndex2 = mediaFormat2K2.getNextWindowIndex(exoPlayerCore.shuffleModeEnabled, currentIndex, repeatMode == 1 ? 0 : repeatMode);
                    }
                    if (nextWindowIndex2 == -1) {
                        verifyThread();
                        return;
                    } else if (nextWindowIndex2 == exoPlayerCore.getCurrentMediaItemIndex()) {
                        seekInternal(exoPlayerCore.getCurrentMediaItemIndex(), -9223372036854775807L, true);
                        return;
                    } else {
                        seekInternal(nextWindowIndex2, -9223372036854775807L, false);
                        return;
                    }
                }
            }
            seekTo(7, 0L);
            return;
        }
        // In the remaining case an existing next window is taken whatever the position.
        if (!z) {
            verifyThread();
            return;
        }
        MediaFormat2 mediaFormat2K3 = exoPlayerCore.getCurrentTimeline();
        int nextWindowIndex3;
        if (mediaFormat2K3.isEmpty()) {
            nextWindowIndex3 = -1;
        } else {
            int currentIndex = exoPlayerCore.getCurrentMediaItemIndex();
            exoPlayerCore.verifyApplicationThread();
            int repeatMode = exoPlayerCore.repeatMode;
            exoPlayerCore.verifyApplicationThread();
            nextWindowIndex3 = mediaFormat2K3.getNextWindowIndex(exoPlayerCore.shuffleModeEnabled, currentIndex, repeatMode == 1 ? 0 : repeatMode);
        }
        if (nextWindowIndex3 == -1) {
            verifyThread();
        } else if (nextWindowIndex3 == exoPlayerCore.getCurrentMediaItemIndex()) {
            seekInternal(exoPlayerCore.getCurrentMediaItemIndex(), -9223372036854775807L, true);
        } else {
            seekInternal(nextWindowIndex3, -9223372036854775807L, false);
        }
    }

    /**
     * Replaces the whole playlist with the single item: each created media source is wrapped in a
     * SourceHolder using lazyPreparation, and a HolderSnapshot of it goes into mediaSourceHolders
     * at the same index.
     */
    public void setMediaItems(MediaItemHolder itemHolder) {
        EmptyValues emptyValuesN = FrozenList.of(itemHolder);
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) this;
        exoPlayerCore.verifyApplicationThread();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < emptyValuesN.size; i++) {
            arrayList.add(exoPlayerCore.mediaSourceFactory.createMediaSource((MediaItemHolder) emptyValuesN.get(i)));
        }
        exoPlayerCore.verifyApplicationThread();
        exoPlayerCore.getCurrentWindowIndexInternal(exoPlayerCore.playbackSnapshot);
        exoPlayerCore.getCurrentPositionMs();
        exoPlayerCore.pendingOperationAcks++;
        ArrayList arrayList2 = exoPlayerCore.mediaSourceHolders;
        arrayList2.clear();
        ArrayList arrayList3 = new ArrayList();
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            SourceHolder sourceHolder = new SourceHolder((SourceBase) arrayList.get(i2), exoPlayerCore.lazyPreparation);
            arrayList3.add(sourceHolder);
            arrayList2.add(i2, new HolderSnapshot(sourceHolder.uid, sourceHolder.source));
        }
        ShuffleIndices shuffleOrder = exoPlayerCore.shuffleIndices;
        int size = arrayList3.size();
        shuffleOrder.getClass();
        // A fresh shuffle order sized to the new list, seeded from the old generator.
        exoPlayerCore.shuffleIndices = new ShuffleIndices(new Random(shuffleOrder.random.nextLong())).withSize(size);
        ShuffledTimeline shuffledTimeline = new ShuffledTimeline(arrayList2, exoPlayerCore.shuffleIndices);
        boolean isEmpty = shuffledTimeline.isEmpty();
        int windowCount = shuffledTimeline.windowCount;
        if (!isEmpty && -1 >= windowCount) {
            throw new InvalidSeekException();
        }
        // The start window comes from getFirstWindowIndex with the shuffle flag, and
        // maskWindowPosition pairs it with the sentinel position.
        int iA = shuffledTimeline.getFirstWindowIndex(exoPlayerCore.shuffleModeEnabled);
        PlaybackSnapshot playbackInfoV = exoPlayerCore.maskTimeline(exoPlayerCore.playbackSnapshot, shuffledTimeline, exoPlayerCore.maskWindowPosition(shuffledTimeline, iA, -9223372036854775807L));
        // Idle stays idle; otherwise buffer from a valid start window or end when there is none.
        int i4 = playbackInfoV.state;
        if (i4 != 1) {
            if (shuffledTimeline.isEmpty()) {
                i4 = 4;
            } else if (iA != -1) {
                // Example: with three windows, start index 0 gives state 2, an index of 3 or more
                // gives 4, and index -1 keeps the masked state.
                i4 = iA < windowCount ? 2 : 4;
            }
        }
        PlaybackSnapshot playbackInfoU = ExoPlayerCore.copyWithState(playbackInfoV, i4);
        long startPositionUs = AppConstants.msToUs(-9223372036854775807L);
        ShuffleIndices shuffleOrder2 = exoPlayerCore.shuffleIndices;
        // Message 17 hands the holders, shuffle order, start window and start position to the
        // internal player before the masked state is published.
        exoPlayerCore.internalPlayer.poster.obtainMessage(17, new SourceListUpdate(arrayList3, shuffleOrder2, iA, startPositionUs)).sendToTarget();
        // A discontinuity is reported only when the period uid changes and the previous timeline
        // had content.
        exoPlayerCore.updatePlaybackInfo(playbackInfoU, 0, (exoPlayerCore.playbackSnapshot.periodId.periodUid.equals(playbackInfoU.periodId.periodUid) || exoPlayerCore.playbackSnapshot.timeline.isEmpty()) ? false : true, 4, exoPlayerCore.getCurrentPositionUsInternal(playbackInfoU), -1, false);
    }

    /**
     * Kind 1 serves the window queries, kind 3 holds a CapacityHolder(6), and any other kind
     * creates the event queue used by enqueueEvent.
     */
    public AbstractPlayer(int kind) {
        switch (kind) {
            case 1:
                target = new MediaTimelineWindow();
                return;
            case 3:
                target = new CapacityHolder(6);
                return;
            default:
                {
                    char[] table = CharTables.table;
                    target = new ArrayDeque<>(20);
                    return;
                }
        }
    }

    public abstract void requestSize(SizeCallback callback);

    public abstract LoadRequest currentRequest();

    public abstract void onAnimationEnd(InsetsAnimation animation);

    public abstract void onAnimationPrepare(InsetsAnimation animation);

    public abstract InsetsSnapshot onAnimationProgress(InsetsSnapshot insets, List runningAnimations);

    public abstract AnimationBounds onAnimationStart(InsetsAnimation animation, AnimationBounds bounds);

    public abstract void removeSizeCallback(SizeCallback callback);

    /**
     * Every seek in this class ends here; repeatCurrent is true when navigation resolves to the
     * window already playing.
     */
    public abstract void seekInternal(int windowIndex, long positionMs, boolean repeatCurrent);

    public AbstractPlayer() {}
}
