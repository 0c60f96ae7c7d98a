/*
 * Routes clicks from several screens through one View.OnClickListener. The constructor stores four
 * untyped objects and a kind, and onClick casts them by kind to toggle parental control, apply a
 * chosen media track, erase a PIN digit or switch the active profile. Callers must pass objects of
 * the types that the chosen branch casts to, or the click throws ClassCastException. The profile
 * branch writes shared AppConfig fields before it decides where to go. The PIN branch changes the
 * Ref holders the caller keeps and then asks Settings to redraw.
 */
package app.tv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.PlaylistsActivity;
import com.bridatia.tv.myandroidtv.Settings;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.common.TrackGroup;

/**
 * kind selects the branch and fixes how the four objects are cast: 0 parental switch, 1 track
 * choice, 3 the security page's Del key, anything else profile selection.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Untyped payloads, cast in onClick according to kind; the kind 3 constructor fills the second
     * and third with arrays.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void onClick(final View view) {
        final Object third = this.third;
        final Object fourth = this.fourth;
        final Object second = this.second;
        final Object first = this.first;

        switch (this.kind) {
            case 0: {
                final BoolRef boolRef = (BoolRef)first;
                final Switch switch1 = (Switch)second;
                final Settings settings = (Settings)third;
                final TextView textView = (TextView)fourth;

                // A true flag makes the click do nothing, before either toggle path runs.
                if (boolRef.value) {
                    return;
                } else if (switch1.isChecked()) {
                    // With the PIN accepted, parental control goes off (the mirror of the branch below).
                    AppUtils.requestPassword(settings, () -> {
                        ParentalControl.save(settings, null, false);
                        switch1.setChecked(false);
                        ParentalControl.showMessage(textView, -70052, UiUtils.localized("Contrôle parental désactivé.", "Parental controls deactivated."), true);
                    });
                    return;
                } else {
                    // Turning parental control on asks for no PIN: the setting is saved and the
                    // switch is checked at once.
                    ParentalControl.save(settings, null, Boolean.TRUE);
                    switch1.setChecked(true);
                    // The message language comes from AppConfig.language and falls back to the
                    // device locale when it is blank; a lowercased value starting with fr picks
                    // the French text, anything else the English one.
                    String language = AppConfig.language;
                    if (StringUtils.isBlank(language)) {
                        language = Locale.getDefault().getLanguage();
                    }
                    Intrinsics.checkNotNull(language);
                    final Locale root = Locale.ROOT;
                    ParentalControl.showMessage(textView, -70052, StringOps.startsWith(StringUtils2.lowercase(root, "ROOT", language, root, "toLowerCase(...)"), "fr", false) ? "Contrôle parental activé." : "Parental controls activated.", true);
                    return;
                }
            }

            case 1: {
                final OverflowMenuHolder overflowMenuHolder = (OverflowMenuHolder)first;
                final PlayerBase playerBase = (PlayerBase)second;
                final TrackGroup trackGroup = (TrackGroup) third;
                final TrackInfo trackInfo = (TrackInfo) fourth;
                final PlayerBase basePlayer = playerBase;
                // Nothing changes unless the player reports command 29 as available; the cast
                // below also needs the player to be an ExoPlayerCore.
                if (!basePlayer.isCommandAvailable(29)) {
                    return;
                }

                final ExoPlayerCore exoPlayerCore = (ExoPlayerCore)basePlayer;
                final androidx.media3.common.TrackSelectionParameters parameters = exoPlayerCore.getTrackSelectionParameters();
                // Throws NullPointerException here if the player returns no parameters.
                parameters.getClass();
                final androidx.media3.common.TrackSelectionParameters.Builder builder = parameters.buildUpon();
                // The override pins the track at trackInfo.index inside trackGroup, and enabling
                // its track type stops a type that was switched off earlier from hiding the
                // choice.
                builder.addOverride(new androidx.media3.common.TrackSelectionOverride(trackGroup, trackInfo.index));
                builder.setTrackTypeDisabled(trackInfo.groupInfo.group.type, false);
                exoPlayerCore.setTrackSelectionParameters(builder.build());
                final String label = trackInfo.label;
                // Only variant 0 writes the chosen label into slot 1 of the settings adapter's
                // sub-texts; other variants just close the window.
                switch (overflowMenuHolder.variant) {
                    case 0: {
                        ((String[]) overflowMenuHolder.controls.settingsAdapter.subTexts)[1] = label;
                        break;
                    }
                }
                overflowMenuHolder.controlView.settingsWindow.dismiss();
                return;
            }

            case 3: {
                // The security pad's Del: the last digit of the entry being typed goes, in the
                // order PinPadListener fills them (current, new, then confirmation).
                final Ref.BooleanRef typingConfirm = (Ref.BooleanRef) first;
                final Ref.ObjectRef[] entries = (Ref.ObjectRef[]) second;
                final List[] boxes = (List[]) third;
                final String current = (String) entries[0].element;
                final String newPin = (String) entries[1].element;
                final String confirm = (String) entries[2].element;
                // Until the current PIN has four digits, Del edits it. Once it is full, in confirm
                // mode Del edits the confirmation, or, when that is empty, leaves confirm mode and
                // erases from the new PIN. Outside confirm mode it erases from the new PIN, or
                // from the current PIN when the new one is empty. Example: current 1234, new
                // empty, not confirming: current becomes 123.
                if (current.length() < 4) {
                    entries[0].element = dropLast(current);
                } else if (typingConfirm.element) {
                    if (confirm.isEmpty()) {
                        typingConfirm.element = false;
                        entries[1].element = dropLast(newPin);
                    } else {
                        entries[2].element = dropLast(confirm);
                    }
                } else if (newPin.isEmpty()) {
                    entries[0].element = dropLast(current);
                } else {
                    entries[1].element = dropLast(newPin);
                }
                // Redraws the three box lists and the titles from the updated entries.
                Settings.updatePinDisplay(typingConfirm, entries[0], entries[1], entries[2], boxes[0], boxes[1], boxes[2], (List) fourth);
                return;
            }

            default: {
                final String serverUrl = (String)first;
                final JSONObject profile = (JSONObject) second;
                final Context context = (Context) third;
                final TvListAdapter tvListAdapter = (TvListAdapter) fourth;

                final String tag = AppConfig.tag;
                // The profile switch writes serverUrl, the playlist id as sessionId, profile_name
                // as serverHost and lang (default fr) into AppConfig before the lookup below.
                AppConfig.serverUrl = serverUrl;
                // A missing playlist_id gives -1, so sessionId becomes "-1"; an item without an id
                // also reads as -1 and then counts as a match.
                final int optInt = profile.optInt("playlist_id", -1);
                AppConfig.sessionId = String.valueOf(optInt);
                AppConfig.serverHost = profile.optString("profile_name", "");
                AppConfig.setSelectedDate(profile.optString("lang", "fr"));
                final int size = AppConfig.playlistItems.size();
                int i2 = 0;

                // The first JSONObject item whose id equals the playlist id hands the profile to
                // the adapter owner's ActionFunction and ends the click; entries that are not
                // JSONObjects are skipped.
                while (i2 < size) {
                    final Object get = AppConfig.playlistItems.get(i2);
                    final JSONObject item = get instanceof JSONObject ? (JSONObject)get : null;
                    if (item != null && item.optInt("id", -1) == optInt) {
                        ((ActionFunction)tvListAdapter.owner).invoke(profile);
                        return;
                    }

                    ++i2;
                }

                // Reached only when no loaded playlist item matched, so the playlist screen opens
                // instead.
                context.startActivity(new Intent(context, PlaylistsActivity.class));
            }
        }
    }

    /**
     * Arguments map straight onto first through fourth, then kind.
     */
    public ActionClickListener(final Object o, final Object o2, final Object o3, final Object o4, final int kind) {
        this.kind = kind;
        this.first = o;
        this.second = o2;
        this.third = o3;
        this.fourth = o4;
    }

    /** The security page's Del key (kind 3): the three entries and their box lists travel in arrays. */
    public ActionClickListener(final Ref.BooleanRef typingConfirm, final Ref.ObjectRef confirmPin, final Ref.ObjectRef newPin,
                               final Ref.ObjectRef currentPin, final List currentBoxes, final List newBoxes,
                               final List confirmBoxes, final List titles) {
        // Parameters arrive as confirm, new, current but are stored as current, new, confirm, the
        // order in which the kind 3 branch indexes them.
        this(typingConfirm, new Ref.ObjectRef[]{currentPin, newPin, confirmPin},
                new List[]{currentBoxes, newBoxes, confirmBoxes}, titles, 3);
    }

    /**
     * An empty string comes back unchanged, so Del on an empty entry does nothing.
     */
    private static String dropLast(final String s) {
        return s.isEmpty() ? s : s.substring(0, s.length() - 1);
    }
}
