/*
 * Handles D-pad and Enter keys for the time-shift screen, with keyMode choosing which control's
 * behaviour applies. Every mode reacts only to ACTION_DOWN and returns true when it consumes the
 * key, either moving focus or driving the activity's player; returning false lets normal focus
 * handling proceed. The default mode walks up from the focused view to the rv_timeshift_days list
 * and the DayRowHolder containing it, then moves between rows or stops focus at a row's ends.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.TimeShiftActivity;

public final class TimeShiftKeyListener implements View.OnKeyListener {
    /**
     * Values 0 to 3 pick a fixed control's handling; any other value, such as the 4 set by the
     * adapter constructor, selects the day-grid handling.
     */
    public final int keyMode;
    public final TimeShiftActivity activity;

    /**
     * daysAdapter is not stored; only the mode and the activity are kept.
     */
    public TimeShiftKeyListener(TimeShiftDaysAdapter daysAdapter, TimeShiftActivity timeShiftActivity) {
        this.keyMode = 4;
        this.activity = timeShiftActivity;
    }

    public TimeShiftKeyListener(TimeShiftActivity timeShiftActivity, int mode) {
        this.keyMode = mode;
        this.activity = timeShiftActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int i = this.keyMode;
        TimeShiftActivity activity = this.activity;
        switch (i) {
            case 0:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        // Up and Left are consumed with no action, so focus cannot leave this
                        // control in those directions.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // When downNavigationDisabled is set, Down is still consumed, so focus
                            // stays where it is.
                            if (!activity.downNavigationDisabled) {
                                activity.moveFocusToContent();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            activity.btnBack.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            case 1:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // keepControlsVisible runs on every key press in this mode, before the key
                    // itself is checked.
                    activity.keepControlsVisible();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        activity.progressBarFullscreen.requestFocus();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        androidx.media3.exoplayer.ExoPlayer player = activity.player;
                        // With no player, the key is still consumed and nothing is toggled.
                        if (player == null) {
                            return true;
                        }
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                        // refreshPlayPauseButton runs after the toggle, so it sees the player's
                        // new state.
                        activity.refreshPlayPauseButton();
                        return true;
                    }
                }
                return false;
            case 2:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.keepControlsVisible();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        activity.btnPlayPauseFullscreen.requestFocus();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Center and Enter are consumed with no action in this mode.
                        return true;
                    }
                }
                return false;
            case 3:
                // Mirrors mode 0 with the sides swapped: Up and Right are blocked, and Left goes
                // to btnSearch.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (!activity.downNavigationDisabled) {
                                activity.moveFocusToContent();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            activity.btnSearch.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Find the enclosing days list
                    ViewParent parent = view.getParent();
                    RecyclerView daysList;
                    while (true) {
                        if (parent == null) {
                            daysList = null;
                            break;
                        }
                        if (parent instanceof RecyclerView && ((RecyclerView) parent).getId() == R.id.rv_timeshift_days) {
                            daysList = (RecyclerView) parent;
                            break;
                        }
                        parent = parent.getParent();
                    }
                    if (daysList == null) {
                        return false;
                    }
                    // Find the day row holding the focused view
                    View current = view;
                    DayRowHolder rowHolder = null;
                    // Climbs from the focused view until findContainingItemView resolves an item
                    // of daysList whose holder is a DayRowHolder.
                    while (current != null) {
                        View itemView = daysList.findContainingItemView(current);
                        RecyclerView.ViewHolder holder = itemView == null ? null : daysList.getChildViewHolder(itemView);
                        if (holder instanceof DayRowHolder) {
                            rowHolder = (DayRowHolder) holder;
                            break;
                        }
                        ViewParent next = current.getParent();
                        current = next instanceof View ? (View) next : null;
                    }
                    if (rowHolder == null) {
                        return false;
                    }
                    int row = rowHolder.rowPosition();
                    // A row position of -1 leaves the key unhandled.
                    if (row == -1) {
                        return false;
                    }
                    RecyclerView rowList = rowHolder.rowList;
                    // Index of the focused item within the row's own list; the Right check treats
                    // -1 as not being at the end.
                    int position = rowList.getChildAdapterPosition(view);
                    RecyclerView.Adapter adapter = rowList.getAdapter();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // On the first row, Up leaves the grid for btnSearch; otherwise focus
                            // moves to the row above through focusRow, which receives the current
                            // view.
                            if (row == 0) {
                                activity.btnSearch.requestFocus();
                                return true;
                            }
                            TimeShiftDaysAdapter.focusRow(daysList, row - 1, view);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down is consumed on every row, including the last; focusRow receives
                            // row + 1 with no bound check here.
                            TimeShiftDaysAdapter.focusRow(daysList, row + 1, view);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left is consumed only on the first item, which stops focus at the
                            // row's start; elsewhere it returns false, so default focus search
                            // moves left.
                            return position == 0;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right is consumed only on the last item, for example position 4 of 5
                            // items, which stops focus at the row's end.
                            return adapter != null && position != -1 && position == adapter.getItemCount() - 1;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Center and Enter trigger the focused item's click handler.
                            view.performClick();
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
        }
    }
}
