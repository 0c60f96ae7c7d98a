/*
 * Handles D-pad key presses on four TV screens, chosen by type; the shared source, activity and
 * data fields are cast to the types each screen needs. Only key-down events are acted on, and
 * every key-up returns false so normal handling continues. On the EPG screen, focus moves between
 * adjacent rows, and the list scrolls first when the target row may not be bound. The movie and
 * series poster rows keep focus from leaving at either end and send the up key to the play button.
 * The settings case toggles a quality switch and saves each new state on a background thread.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.Settings;

import java.util.List;

public final class NavKeyListener implements View.OnKeyListener {

    // Selects which screen this listener serves: 0 EPG rows, 1 movie info, 2 series info, else settings switch
    public final int type;

    /**
     * View holder or Switch the key belongs to; its runtime class must match type, or the cast in
     * onKey throws ClassCastException.
     */
    public final Object source;

    /**
     * Hosting screen, cast in onKey to the concrete activity for the given type.
     */
    public final BaseActivity activity;

    /**
     * Adapter or label paired with the source, also cast per type.
     */
    public final Object data;

    /**
     * The activity comes second and the source third, unlike the field order.
     */
    public NavKeyListener(int type, BaseActivity baseActivity, Object source, Object data) {
        this.type = type;
        this.source = source;
        this.activity = baseActivity;
        this.data = data;
    }

    // Key codes: 4 back, 19 up, 20 down, 21 left, 22 right, 23 center, 66 enter
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.type) {
            // EPG grid: source is the row holder, data the adapter whose items list gives the row
            // count.
            case 0:
                ProgramRowViewHolder currentViewHolder = (ProgramRowViewHolder) this.source;
                LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) this.activity;
                ItemAdapter focusState = (ItemAdapter) this.data;
                if (event.getAction() == 0) {
                    // A holder not bound to a position reports -1 (RecyclerView.NO_POSITION); such
                    // keys fall through to return false.
                    int absoluteAdapterPosition = currentViewHolder.getAdapterPosition();
                    if (absoluteAdapterPosition != -1) {
                        if (keyCode != 4) {
                            if (keyCode != 19) {
                                // Down from any row but the last: with 5 rows, positions 0 to 3
                                // move down, while position 4 and any other unhandled key fall
                                // through to return false so default focus search runs.
                                if (keyCode == 20 && absoluteAdapterPosition < ((List) focusState.items).size() - 1) {
                                    RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                                    // A null rvRows is reported through
                                    // Intrinsics.throwUninitializedPropertyAccessException with
                                    // the property name; the same guard precedes each later read
                                    // of rvRows and btnLiveNow.
                                    if (recyclerView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("rvRows");
                                    }
                                    recyclerView.smoothScrollToPosition(absoluteAdapterPosition + 1);
                                    RecyclerView recyclerView2 = liveAndEpgActivity.rvRows;
                                    if (recyclerView2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("rvRows");
                                    }
                                    // Focus moves through a RowFocusRunnable posted 100 ms later,
                                    // after the smooth scroll has begun; it receives the current
                                    // position, not position + 1.
                                    recyclerView2.postDelayed(new RowFocusRunnable(liveAndEpgActivity, absoluteAdapterPosition, 12), 100L);
                                    return true;
                                }
                            } else if (absoluteAdapterPosition > 0) {
                                // Up from any row below the first targets the row directly above.
                                int previousPosition = absoluteAdapterPosition - 1;
                                RecyclerView recyclerView3 = liveAndEpgActivity.rvRows;
                                if (recyclerView3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("rvRows");
                                }
                                RecyclerView.LayoutManager layoutManager = recyclerView3.getLayoutManager();
                                // Without a LinearLayoutManager, up is not consumed and falls
                                // through to return false.
                                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                                if (linearLayoutManager != null) {
                                    // When the current row is the topmost visible one, the row
                                    // above is not on screen, so the list jumps there at once and
                                    // focus is set by a runnable posted to run on a later
                                    // main-thread turn.
                                    if (absoluteAdapterPosition == linearLayoutManager.findFirstVisibleItemPosition()) {
                                        linearLayoutManager.scrollToPosition(previousPosition);
                                        RecyclerView recyclerView4 = liveAndEpgActivity.rvRows;
                                        if (recyclerView4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("rvRows");
                                        }
                                        recyclerView4.post(new RowFocusRunnable(liveAndEpgActivity, previousPosition, 10));
                                        return true;
                                    }
                                    RecyclerView recyclerView5 = liveAndEpgActivity.rvRows;
                                    if (recyclerView5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("rvRows");
                                    }
                                    // If the row above already has a bound ProgramRowViewHolder,
                                    // its logoContainer takes focus immediately.
                                    RecyclerView.ViewHolder viewHolder = recyclerView5.findViewHolderForAdapterPosition(previousPosition);
                                    ProgramRowViewHolder nextViewHolder = viewHolder instanceof ProgramRowViewHolder ? (ProgramRowViewHolder) viewHolder : null;
                                    if (nextViewHolder != null) {
                                        nextViewHolder.logoContainer.requestFocus();
                                        return true;
                                    }
                                    // No bound holder for the row above: scroll to it and focus
                                    // through a posted runnable, as in the top-visible case.
                                    linearLayoutManager.scrollToPosition(previousPosition);
                                    RecyclerView recyclerView6 = liveAndEpgActivity.rvRows;
                                    if (recyclerView6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("rvRows");
                                    }
                                    recyclerView6.post(new RowFocusRunnable(liveAndEpgActivity, previousPosition, 11));
                                    return true;
                                }
                            } else {
                                // Up on the first row (position 0) leaves the list for the Live
                                // Now button.
                                View button = liveAndEpgActivity.btnLiveNow;
                                if (button == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btnLiveNow");
                                }
                                button.requestFocus();
                                return true;
                            }
                        } else {
                            // Back also focuses the Live Now button and returns true, so the key
                            // is consumed here and not passed on to default back handling.
                            View button2 = liveAndEpgActivity.btnLiveNow;
                            if (button2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnLiveNow");
                            }
                            button2.requestFocus();
                            return true;
                        }
                    }
                } else {
                    return false;
                }
                return false;
            // Movie detail screen: source is the poster card holder, data its adapter.
            case 1:
                MovieCardSource movieCardSource = (MovieCardSource) this.source;
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.activity;
                PosterAdapter3 posterAdapter3 = (PosterAdapter3) this.data;
                if (event.getAction() == 0) {
                    int absoluteAdapterPosition2 = movieCardSource.getAdapterPosition();
                    if (absoluteAdapterPosition2 != -1) {
                        if (keyCode != 19) {
                            if (keyCode != 21) {
                                // Right on the last poster is swallowed so focus cannot leave the
                                // end of the row; with 8 items only position 7 is caught, and
                                // other positions return false so the RecyclerView moves focus.
                                if (keyCode == 22 && absoluteAdapterPosition2 == posterAdapter3.getItemCount() - 1) {
                                    return true;
                                }
                            } else if (absoluteAdapterPosition2 == 0) {
                                // Left on the first poster is swallowed for the same reason.
                                return true;
                            }
                        } else {
                            // Up stores the poster position on the activity, then makes the
                            // buttons focusable before focusing play, since requestFocus does
                            // nothing on a view that cannot take focus.
                            movieInfoActivity.selectedPosition = absoluteAdapterPosition2;
                            movieInfoActivity.setButtonsFocusable(true);
                            View button3 = movieInfoActivity.playButton;
                            if (button3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlay");
                            }
                            button3.requestFocus();
                            return true;
                        }
                    }
                } else {
                    return false;
                }
                return false;
            // Series detail screen, with the same rules as the movie case; the up key stores
            // selectedIndex instead.
            case 2:
                SeriesCardSource seriesCardSource = (SeriesCardSource) this.source;
                SerieInfoActivity serieInfoActivity = (SerieInfoActivity) this.activity;
                PosterAdapter posterAdapter = (PosterAdapter) this.data;
                if (event.getAction() == 0) {
                    int absoluteAdapterPosition3 = seriesCardSource.getAdapterPosition();
                    if (absoluteAdapterPosition3 != -1) {
                        if (keyCode != 19) {
                            if (keyCode != 21) {
                                if (keyCode == 22 && absoluteAdapterPosition3 == posterAdapter.getItemCount() - 1) {
                                    return true;
                                }
                            } else if (absoluteAdapterPosition3 == 0) {
                                return true;
                            }
                        } else {
                            serieInfoActivity.selectedIndex = absoluteAdapterPosition3;
                            serieInfoActivity.setButtonsFocusable(true);
                            View button4 = serieInfoActivity.playButton;
                            if (button4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlay");
                            }
                            button4.requestFocus();
                            return true;
                        }
                    }
                } else {
                    return false;
                }
                return false;
            // Settings: source must be the quality Switch, activity the Settings screen and data
            // its TextView label.
            default:
                Switch qualitySwitch = (Switch) this.source;
                Settings settings = (Settings) this.activity;
                TextView qualityLabel = (TextView) this.data;
                int startIndex = Settings.START_INDEX;
                if (event.getAction() == 0) {
                    // Left on a checked switch turns it off and saves false; when it is already
                    // off, left instead moves settings focus to column 1 through applyFocus.
                    if (keyCode != 21) {
                        if (keyCode != 22) {
                            if (keyCode != 23 && keyCode != 66) {
                                return false;
                            }
                            // Center or Enter flips the switch and refreshes the label; the break
                            // then reaches the final return true.
                            qualitySwitch.setChecked(!qualitySwitch.isChecked());
                            Settings.updateLabel(qualityLabel, qualitySwitch);
                            // Read after the flip, so the saved value matches what the switch now
                            // shows.
                            boolean isChecked = qualitySwitch.isChecked();
                            new Thread(new ToggleRunnable(isChecked, settings)).start();
                            break;
                        } else {
                            // Right only turns the switch on and saves true; when it is already
                            // on, the key is still consumed without saving.
                            if (!qualitySwitch.isChecked()) {
                                qualitySwitch.setChecked(true);
                                Settings.updateLabel(qualityLabel, qualitySwitch);
                                new Thread(new ToggleRunnable(true, settings)).start();
                            }
                            return true;
                        }
                    } else {
                        if (qualitySwitch.isChecked()) {
                            qualitySwitch.setChecked(false);
                            Settings.updateLabel(qualityLabel, qualitySwitch);
                            new Thread(new ToggleRunnable(false, settings)).start();
                            return true;
                        }
                        settings.focusColumn = 1;
                        settings.applyFocus();
                        return true;
                    }
                } else {
                    return false;
                }
        }
        // Only the settings Center or Enter path gets here; every other path returns inside its
        // case.
        return true;
    }
}
