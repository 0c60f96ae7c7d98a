/*
 * Restyles one of two PlaylistsActivity buttons when it gains or loses focus, with mode picking
 * the button. For the select button, the pill outline background is reapplied, and the text turns
 * black when focused and white when not. For the delete button, the danger background and a white
 * color filter are applied on both focus and blur. Each button read is null-checked and reported
 * by its name through Checks.throwUninitialized.
 */
package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.PlaylistsActivity;

public final class PlaylistFocusListener implements View.OnFocusChangeListener {
    // 0: select-playlist button, otherwise delete-playlist button
    public final int mode;
    /**
     * Buttons are read from the activity on each event, so they must be assigned before focus can
     * first change.
     */
    public final PlaylistsActivity activity;

    public PlaylistFocusListener(PlaylistsActivity playlistsActivity, int i) {
        this.mode = i;
        this.activity = playlistsActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.mode) {
            case 0:
                PlaylistsActivity playlistsActivity = this.activity;
                if (z) {
                    View view2 = playlistsActivity.selectPlaylistButton;
                    if (view2 == null) {
                        Checks.throwUninitialized("btnSelectPlaylist");
                        // The throw null after each Checks.throwUninitialized call ends the
                        // branch, so execution never goes on with a null view.
                        throw null;
                    }
                    view2.setBackgroundResource(R.drawable.bt_sel_pill_outline);
                    TextView textView = playlistsActivity.selectPlaylistButton;
                    if (textView != null) {
                        // -16777216 is 0xFF000000, opaque black, in the ARGB int that setTextColor
                        // takes.
                        textView.setTextColor(-16777216);
                        return;
                    } else {
                        Checks.throwUninitialized("btnSelectPlaylist");
                        throw null;
                    }
                } else {
                    View view3 = playlistsActivity.selectPlaylistButton;
                    if (view3 == null) {
                        Checks.throwUninitialized("btnSelectPlaylist");
                        throw null;
                    }
                    view3.setBackgroundResource(R.drawable.bt_sel_pill_outline);
                    TextView textView2 = playlistsActivity.selectPlaylistButton;
                    if (textView2 != null) {
                        // -1 is 0xFFFFFFFF, opaque white, which restores the unfocused text color.
                        textView2.setTextColor(-1);
                        return;
                    } else {
                        Checks.throwUninitialized("btnSelectPlaylist");
                        throw null;
                    }
                }
            // Any mode but 0 lands here, so mode 1 and any other value both style the delete
            // button.
            default:
                PlaylistsActivity playlistsActivity2 = this.activity;
                if (z) {
                    View view4 = playlistsActivity2.btnDeletePlaylist;
                    if (view4 == null) {
                        Checks.throwUninitialized("btnDeletePlaylist");
                        throw null;
                    }
                    view4.setBackgroundResource(R.drawable.bt_sel_round_danger);
                    ImageView imageView = playlistsActivity2.btnDeletePlaylist;
                    if (imageView != null) {
                        // -1 tints the icon opaque white; the blur branch below applies the same
                        // tint and background.
                        imageView.setColorFilter(-1);
                        return;
                    } else {
                        Checks.throwUninitialized("btnDeletePlaylist");
                        throw null;
                    }
                } else {
                    View view5 = playlistsActivity2.btnDeletePlaylist;
                    if (view5 == null) {
                        Checks.throwUninitialized("btnDeletePlaylist");
                        throw null;
                    }
                    view5.setBackgroundResource(R.drawable.bt_sel_round_danger);
                    ImageView imageView2 = playlistsActivity2.btnDeletePlaylist;
                    if (imageView2 != null) {
                        imageView2.setColorFilter(-1);
                        return;
                    } else {
                        Checks.throwUninitialized("btnDeletePlaylist");
                        throw null;
                    }
                }
        }
    }
}
