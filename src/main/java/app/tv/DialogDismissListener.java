/*
 * One click listener type that runs one of fifteen actions, picked by the id given at
 * construction, on a single stored target whose required type depends on that id. The actions are
 * small UI jobs. They clear or unmask text fields, toggle a dropdown, dismiss dialogs, stop
 * previews and open other activities, drive a playback control's overflow and track settings, and
 * toggle play and pause. The id and target never change after construction. A target of the wrong
 * type only fails, with a ClassCastException, when the view is clicked. Ids 0 to 14 each have a
 * case, and any other id reaches the play and pause branch.
 */
package app.tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;

import com.Baydeck.Baytv.R;
import com.google.android.material.textfield.TextInputLayout;
import com.bridatia.tv.myandroidtv.Home;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.PlaylistsActivity;
import com.bridatia.tv.myandroidtv.Profile;
import com.bridatia.tv.myandroidtv.ProfileEdit;
import com.bridatia.tv.myandroidtv.SearchActivity;
import com.bridatia.tv.myandroidtv.SearchseriesActivity;
import com.bridatia.tv.myandroidtv.TimeShifPlayer;

public final /* synthetic */ class DialogDismissListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 14 have their own cases, and every other value takes the
     * default branch.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The object the chosen branch acts on, such as a dialog, field holder, activity, fragment or
     * controls view.
     */
    public final /* synthetic */ Object f$0;

    /**
     * Stores both values without checks, so a mismatched pair surfaces only at click time.
     */
    public /* synthetic */ DialogDismissListener(int classId, Object target) {
        this.$r8$classId = classId;
        this.f$0 = target;
    }

    /** The form MenuActivity's exit dialog uses (DialogDismissListener.2): every action only dismisses the dialog. */
    public DialogDismissListener(android.app.Dialog dialog, int action) {
        // Delegating with id 12 makes onClick take the case-12 branch, which dismisses the stored
        // dialog.
        this(12, dialog);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            // The LanguageTabs target's focus callback runs once per click.
            case 0:
                ((LanguageTabs) this.f$0).focusCallback.invoke();
                return;
            case 1:
                // Case 1 clears the end-icon field's text and then refreshes the icon. A holder
                // with no EditText attached makes the click do nothing, not even the refresh.
                TextInputLayout channelListAdapter = (TextInputLayout) this.f$0;
                EditText editText = channelListAdapter.getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    channelListAdapter.refreshEndIconDrawableState();
                    return;
                }
                return;
            case 2:
                AutoCompleteTextView dropdown = (AutoCompleteTextView) this.f$0;
                // Toggles based on the popup's current state, so repeated clicks alternate between
                // opening and closing the list.
                if (dropdown.isPopupShowing()) dropdown.dismissDropDown(); else dropdown.showDropDown();
                return;
            case 3:
                ((android.app.Dialog) this.f$0).dismiss();
                return;
            case 4:
                // Before Profile opens, the matching preview is stopped if the current fragment is
                // a Home, MovieFragment or SeriesFragment. A fragment of any other type gets no
                // preview call.
                MenuActivity menuActivity = (MenuActivity) this.f$0;
                MenuFragment currentFragment = menuActivity.currentFragment;
                Home home = currentFragment instanceof Home ? (Home) currentFragment : null;
                if (home != null) {
                    home.hidePreview();
                }
                MenuFragment movieCandidate = menuActivity.currentFragment;
                MovieFragment movieFragment = movieCandidate instanceof MovieFragment ? (MovieFragment) movieCandidate : null;
                if (movieFragment != null) {
                    movieFragment.stopPreview();
                }
                MenuFragment seriesCandidate = menuActivity.currentFragment;
                SeriesFragment seriesFragment = seriesCandidate instanceof SeriesFragment ? (SeriesFragment) seriesCandidate : null;
                if (seriesFragment != null) {
                    seriesFragment.resetPreview();
                }
                menuActivity.startActivity(new Intent(menuActivity, (Class<?>) Profile.class));
                return;
            case 5:
                // The movie preview is stopped before SearchActivity is launched through the
                // fragment, using its host context.
                MovieFragment searchMovieFragment = (MovieFragment) this.f$0;
                searchMovieFragment.stopPreview();
                searchMovieFragment.launchIntent(new Intent(searchMovieFragment.getHostContext(), (Class<?>) SearchActivity.class));
                return;
            case 6:
                // Case 6 switches the field between masked and plain text.
                TextInputLayout passwordFieldHolder = (TextInputLayout) this.f$0;
                EditText passwordField = passwordFieldHolder.getEditText();
                if (passwordField != null) {
                    // The selection end is read before the change and restored after it, so the
                    // cursor keeps its place. A value of -1 means there is no selection and is not
                    // restored.
                    int selectionEnd = passwordField.getSelectionEnd();
                    TextView currentField = passwordField;
                    // A masked field becomes plain text, and any other field gets password
                    // masking.
                    if (currentField != null && currentField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordField.setTransformationMethod(null);
                    } else {
                        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordField.setSelection(selectionEnd);
                    }
                    passwordFieldHolder.refreshEndIconDrawableState();
                    return;
                }
                return;
            case 7:
                PlaybackControls2 playbackControls = (PlaybackControls2) this.f$0;
                // Flips the current overflow state, so each click shows or hides the overflow.
                playbackControls.setOverflowShown(!playbackControls.overflowShown);
                return;
            case 8:
                PlaybackControls2 autoControls = ((OverflowMenuHolder) this.f$0).controls;
                Player autoPlayer = autoControls.getPlayer();
                // Case 8 acts only when a player exists and allows command 29 (track selection). Otherwise
                // the dialog stays open.
                if (autoPlayer != null && autoPlayer.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    TrackSelectionParameters autoSettings = autoPlayer.getTrackSelectionParameters();
                    Player autoTarget = autoPlayer;
                    TrackSelectionParameters autoValues = autoSettings;
                    // The builder starts from the current parameters, so settings other than
                    // the audio tracks' are kept.
                    TrackSelectionParameters.Builder autoBuilder = autoValues.buildUpon();
                    // Clearing the audio overrides and re-enabling the audio track type lets the
                    // player pick audio tracks on its own.
                    autoBuilder.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
                    autoBuilder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
                    autoTarget.setTrackSelectionParameters(autoBuilder.build());
                    String autoLabel = autoControls.getResources().getString(R.string.exo_track_selection_auto);
                    String[] labels = autoControls.settingsAdapter.subTexts;
                    // Writes the auto label into the settings adapter's second subtext entry in
                    // place.
                    labels[1] = autoLabel;
                    autoControls.settingsWindow.dismiss();
                    return;
                }
                return;
            case 9:
                PlaybackControls2 menuControls = (PlaybackControls2) this.f$0;
                // The action depends on the clicked view's index among its parent's children. For
                // example, index 0 opens the speed dialog, index 1 opens the settings window, and
                // index 2 or higher dismisses the settings window. The parent must be a ViewGroup.
                int position = ((android.view.ViewGroup) view.getParent()).indexOfChild(view);
                View anchorView = view;
                if (position == 0) {
                    menuControls.speedDialog.showAsDropDown(anchorView);
                    return;
                } else if (position == 1) {
                    menuControls.settingsWindow.showAsDropDown(anchorView);
                    return;
                } else {
                    menuControls.settingsWindow.dismiss();
                    return;
                }
            case 10:
                PlaybackControls2 offControls = ((OverflowMenuHolder) this.f$0).controls;
                Player offPlayer = offControls.getPlayer();
                // Case 10 has the same guard as case 8. The text tracks' overrides are cleared
                // and only forced text stays selectable, then the dialog closes.
                if (offPlayer != null && offPlayer.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    TrackSelectionParameters offSettings = offPlayer.getTrackSelectionParameters();
                    Player offTarget = offPlayer;
                    TrackSelectionParameters offValues = offSettings;
                    TrackSelectionParameters.Builder offBuilder = offValues.buildUpon();
                    offBuilder.clearOverridesOfType(C.TRACK_TYPE_TEXT);
                    // The bitwise complement marks every selection flag bit except FORCED's as
                    // ignored.
                    offBuilder.setIgnoredTextSelectionFlags(~C.SELECTION_FLAG_FORCED);
                    offTarget.setTrackSelectionParameters(offBuilder.build());
                    offControls.settingsWindow.dismiss();
                    return;
                }
                return;
            case 11:
                // The target is a root view. The extra controls row is looked up by id on each
                // click, and clicks from views with other ids change nothing.
                View extraControls = ((View) this.f$0).findViewById(R.id.exo_extra_controls);
                // The overflow buttons show or hide the extra controls row of the control view.
                if (view.getId() == R.id.exo_overflow_show) {
                    extraControls.setVisibility(View.VISIBLE);
                    return;
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    extraControls.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            case 12:
                android.app.Dialog alertDialog = (android.app.Dialog) this.f$0;
                int noFlags = PlaylistsActivity.NO_FLAGS;
                alertDialog.dismiss();
                return;
            case 13:
                Context context = (Context) this.f$0;
                // Opens ProfileEdit with the mode extra set to add, started from whatever Context
                // was stored.
                Intent intent = new Intent(context, (Class<?>) ProfileEdit.class);
                intent.putExtra("mode", "add");
                context.startActivity(intent);
                return;
            case 14:
                // Series counterpart of case 5: the preview is reset before SearchseriesActivity
                // is launched.
                SeriesFragment searchSeriesFragment = (SeriesFragment) this.f$0;
                searchSeriesFragment.resetPreview();
                searchSeriesFragment.launchIntent(new Intent(searchSeriesFragment.getHostContext(), (Class<?>) SearchseriesActivity.class));
                return;
            default:
                // The default branch toggles time-shift playback.
                TimeShifPlayer timeShifPlayer = (TimeShifPlayer) this.f$0;
                ExoPlayerCore playerCore = timeShifPlayer.player;
                if (playerCore != null) {
                    // Any state where isReadyAndPlaying is false leads to play(), so a paused or
                    // not-yet-ready player is started.
                    if (playerCore.isReadyAndPlaying()) {
                        playerCore.pause();
                    } else {
                        playerCore.play();
                    }
                    timeShifPlayer.updatePlayPauseIcon();
                }
                // Runs even when no player exists, so a click still reveals the controls.
                timeShifPlayer.showControlsTemporarily();
                return;
        }
    }
}
