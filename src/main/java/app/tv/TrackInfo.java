package app.tv;

import androidx.media3.common.TrackGroup;

/** One row of the player's track list: the group it belongs to, the track's index in it and its label. */
public final class TrackInfo {
    public final GroupInfo groupInfo;
    public final int index;
    public final String label;

    public TrackInfo(TrackGroup group, int index, String label) {
        this.groupInfo = new GroupInfo(group);
        this.index = index;
        this.label = label;
    }

    /** The track group of a row (its type is a C.TRACK_TYPE_* value). */
    public static final class GroupInfo {
        public final TrackGroup group;

        public GroupInfo(TrackGroup group) {
            this.group = group;
        }
    }
}
