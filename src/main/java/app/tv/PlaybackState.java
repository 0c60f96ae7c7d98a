/*
 * Holds the state of one media period, filled by populate(), together with static fields that
 * live-channel screens share. The period state is the manifest, the period id, the window index,
 * the duration, the position in the window, a placeholder flag and the ad playback state. The ad
 * queries all read adPlaybackState. getAdDurationUs looks up one ad's duration, the two position
 * queries scan the ad groups, and getFirstAdIndexToPlay delegates to the group. equals and
 * hashCode cover the same seven instance fields, so two instances filled with equal arguments
 * compare equal and hash alike.
 */
package app.tv;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.util.Util;

import java.util.Objects;

public final class PlaybackState {
    static {
        for (int key = 0; key <= 4; key++) Util.intToStringMaxRadix(key);
    }

    // Live channel state shared by LiveActivity and its helpers: the id the user chose, the id
    // being played, the chosen channel when a variant of it plays, the category being reordered,
    // the favourite list sizes by name, and whether held up/down is scrolling the list.
    public static String pendingStreamId = "";
    public static String selectedStreamId = "";
    public static String fallbackStreamId = "";
    public static String movingCategoryId = "";
    public static java.util.Map<String, Integer> favoriteCounts = new java.util.HashMap<>();
    public static boolean fastScrolling;

    /**
     * Starts as AdPlaybackState.NONE, so ad queries work before populate() is called.
     */
    public AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
    public Object manifest;
    public Object periodId;
    public boolean isPlaceholder;
    public int windowIndex;
    /**
     * -9223372036854775807 (C.TIME_UNSET) marks an unknown duration, as the checks below treat it.
     */
    public long durationUs;
    public long positionInWindowUs;

    public final long getAdDurationUs(int adGroupIndex, int adIndexInAdGroup) {
        AdPlaybackState adState = this.adPlaybackState;
        AdPlaybackState.AdGroup adGroup = adState.getAdGroup(adGroupIndex);
        // A count of -1 (C.LENGTH_UNSET) means the group's size is not known, so the unset time is
        // returned instead of indexing durationsUs.
        if (adGroup.count == -1) {
            return -9223372036854775807L;
        }
        return adGroup.durationsUs[adIndexInAdGroup];
    }

    public final int getAdGroupIndexForPositionUs(long positionUs) {
        AdPlaybackState adState = this.adPlaybackState;
        long j = this.durationUs;
        int i = adState.adGroupCount;
        // Long.MIN_VALUE, or a position at or past a known duration, finds no group: with
        // durationUs 10,000,000 and positionUs 12,000,000 the result is -1.
        if (positionUs != Long.MIN_VALUE && (j == -9223372036854775807L || positionUs < j)) {
            int i2;
            // The comparison uses 0 as each group's time, so only a negative positionUs can select
            // a group, and that group must have an unknown count or an ad still to play.
            for (i2 = 0; i2 < i; i2++) {
                adState.getAdGroup(i2).getClass();
                adState.getAdGroup(i2).getClass();
                if (0L > positionUs) {
                    AdPlaybackState.AdGroup adGroup = adState.getAdGroup(i2);
                    int i3 = adGroup.count;
                    if (i3 == -1 || adGroup.getNextAdIndexToPlay(-1) < i3) {
                        break;
                    }
                }
            }
            if (i2 < i) {
                // With a known duration, a found group is still rejected when 0 lies past the
                // duration.
                if (j != -9223372036854775807L) {
                    adState.getAdGroup(i2).getClass();
                    if (0L > j) {
                        return -1;
                    }
                }
                return i2;
            }
            return -1;
        }
        return -1;
    }

    public final int getAdGroupIndexAfterPositionUs(long positionUs) {
        AdPlaybackState adState = this.adPlaybackState;
        int i = adState.adGroupCount;
        int i2 = i - 1;
        // The first iteration starts at the last group index.
        if (i2 == i - 1) {
            adState.getAdGroup(i2).getClass();
        }
        // A non-negative position, or Long.MIN_VALUE, keeps the last group (with 3 groups and
        // positionUs 5, index 2); any other negative position walks past index 0 and yields -1.
        for (; i2 >= 0 && positionUs != Long.MIN_VALUE; i2--) {
            adState.getAdGroup(i2).getClass();
            if (positionUs >= 0L) {
                break;
            }
        }
        if (i2 >= 0) {
            AdPlaybackState.AdGroup adGroup = adState.getAdGroup(i2);
            int i3 = adGroup.count;
            if (i3 != -1) {
                // The group is returned if any ad is in state 0 or 1, unavailable or available,
                // meaning none of the played, skipped or error states.
                for (int i4 = 0; i4 < i3; i4++) {
                    int state = adGroup.states[i4];
                    if (state == 0 || state == 1) {
                        return i2;
                    }
                }
                return -1;
            }
            // An unknown count (-1) counts as the group still having ads.
            return i2;
        }
        return -1;
    }

    public final long getAdGroupTimeUs(int index) {
        this.adPlaybackState.getAdGroup(index).getClass();
        return 0L;
    }

    public final int getFirstAdIndexToPlay(int adGroupIndex) {
        // -1 asks getNextAdIndexToPlay for the first playable ad from before the group's start.
        return this.adPlaybackState.getAdGroup(adGroupIndex).getNextAdIndexToPlay(-1);
    }

    public final boolean hasAdGroupPlayed(int adGroupIndex) {
        this.adPlaybackState.getAdGroup(adGroupIndex).getClass();
        return false;
    }

    /**
     * Replaces every instance field in one call, so no value from an earlier period survives.
     */
    public final void populate(Object manifest, Object periodId, int i, long durationUs, long j, AdPlaybackState adPlaybackState, boolean z) {
        this.manifest = manifest;
        this.periodId = periodId;
        this.windowIndex = i;
        this.durationUs = durationUs;
        this.positionInWindowUs = j;
        this.adPlaybackState = adPlaybackState;
        this.isPlaceholder = z;
    }

    public final boolean removeAdGroup(int adGroupIndex) {
        AdPlaybackState adState = this.adPlaybackState;
        int i = adState.adGroupCount;
        if (adGroupIndex == i - 1 && adGroupIndex == --i) {
            adState.getAdGroup(adGroupIndex).getClass();
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, not just an instanceof match.
        if (obj == null || !PlaybackState.class.equals(obj.getClass())) {
            return false;
        }
        PlaybackState other = (PlaybackState) obj;
        if (!Objects.equals(this.manifest, other.manifest) || !Objects.equals(this.periodId, other.periodId) || this.windowIndex != other.windowIndex || this.durationUs != other.durationUs || this.positionInWindowUs != other.positionInWindowUs || this.isPlaceholder != other.isPlaceholder || !Objects.equals(this.adPlaybackState, other.adPlaybackState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = this.durationUs;
        long j2 = this.positionInWindowUs;
        // Folds each long by XOR of its two halves and chains fields with multiplier 31; the ad
        // state's hash is added last without a further multiplier.
        return this.adPlaybackState.hashCode() + ((((((((((((217 + (this.manifest == null ? 0 : this.manifest.hashCode())) * 31) + (this.periodId != null ? this.periodId.hashCode() : 0)) * 31) + this.windowIndex) * 31) + ((int) (j ^ (j >>> 32)))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31) + (this.isPlaceholder ? 1 : 0)) * 31);
    }
}
