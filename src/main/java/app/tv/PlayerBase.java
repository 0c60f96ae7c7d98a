package app.tv;

import androidx.media3.common.Player;

/** The media3 Player under the app's local name, with BasePlayer's seek-with-command helper. */
public interface PlayerBase extends Player {

    /**
     * Seeks inside the current media item. command is the Player command the seek stands for
     * (5 = COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM), as BasePlayer passes it; only that command is used.
     */
    default void seekWithCommand(int command, long positionMs) {
        seekTo(getCurrentMediaItemIndex(), Math.max(0L, positionMs));
    }
}
