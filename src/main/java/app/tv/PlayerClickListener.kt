/*
 * Handles clicks on the TV player screen, with the constructor's action code choosing what a click
 * does. Codes 0 to 3 act on playback and the aspect ratio; code 4 opens the subtitle settings
 * panel and code 5 opens the audio and subtitle track menu. Code 6 turns subtitles off, 7 closes
 * the player and any other code restarts playback from the start. Every branch reads and changes
 * state held on the shared EPlayer, which is also used as the Context for building views. The
 * track menu's "Disable subtitle" entry is itself a PlayerClickListener with code 6, so one
 * instance can create another.
 */
package app.tv

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.ui.AspectRatioFrameLayout
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.EPlayer

/**
 * One instance is bound to one view and one action; the action never changes after construction,
 * so each click on that view runs the same branch.
 */
class PlayerClickListener(
    val player: EPlayer,
    val action: Int
) : View.OnClickListener {

    /**
     * Codes not matched below, including negative ones, fall through to the restart branch, so an
     * unexpected code still seeks and plays.
     */
    override fun onClick(v: View) {
        when (action) {

            // Rewind 30 seconds
            0 -> {
                val exoPlayer = player.exoPlayer
                val currentPos = exoPlayer.currentPosition
                // Clamping at 0 keeps the target in range: at 12000 ms, 12000 - 30000 gives
                // -18000, so the seek goes to 0.
                val newPos = maxOf(0L, currentPos - 30000L)

                player.exoPlayer.seekWithCommand(
                    5,
                    newPos
                )
                // Re-arms the auto-hide timer so the controls stay up for a while after each
                // press.
                player.scheduleHideControls()
            }

            1 -> {
                // Pauses only when the player is both ready and playing; otherwise, for example
                // while buffering or paused, the press calls play.
                if (player.exoPlayer.isReadyAndPlaying()) {
                    player.exoPlayer.pause()
                } else {
                    player.exoPlayer.play()
                }
                // The icon is refreshed after the state change so it shows the new state.
                player.refreshPlayPauseIcon()
                player.scheduleHideControls()
            }

            // Forward 30 seconds, not past the end
            2 -> {
                val exoPlayer = player.exoPlayer
                // A duration of zero or below is treated as unknown, as with live streams, so
                // Long.MAX_VALUE stops minOf from clamping the target.
                val duration = if (exoPlayer.duration > 0)
                    exoPlayer.duration
                else
                    Long.MAX_VALUE
                val currentPos = exoPlayer.currentPosition
                // At 100000 ms in a 120000 ms item, minOf(120000, 130000) seeks to 120000, the
                // end, rather than past it.
                val newPos = minOf(duration, currentPos + 30000L)
                player.exoPlayer.seekWithCommand(
                    5,
                    newPos
                )
                player.scheduleHideControls()
            }

            // Cycle through the aspect ratios
            3 -> {
                // The index moves forward and wraps: with four labels, index 3 becomes 4, which is
                // not below the size, so it resets to 0.
                player.lastAspectIndex++
                if (player.lastAspectIndex >= player.aspectRatioLabels.size) {
                    player.lastAspectIndex = 0
                }
                // Labels are matched by exact text; a label not listed here still advances the
                // index but leaves the container's mode and ratio unchanged.
                when(player.aspectRatioLabels[player.lastAspectIndex]) {
                    "Original" -> {
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        // A ratio of 0 makes AspectRatioFrameLayout skip its aspect adjustment
                        // during measuring, so only the fit mode applies.
                        player.playerRatioContainer.setAspectRatio(0F);
                    }
                    "16:9" -> {
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        player.playerRatioContainer.setAspectRatio(16F / 9F);
                    }
                    "4:3" -> {
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                        player.playerRatioContainer.setAspectRatio(4F / 3F);
                    }
                    "21:9" -> {
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        player.playerRatioContainer.setAspectRatio(21F / 9F);
                    }
                }

                player.scheduleHideControls()

            }

            // Show the subtitle settings
            4 -> {

                // The flag is set first, before the player is touched, so it is already true when
                // the rest of the branch runs.
                player.subtitleSettingsVisible = true

                // Only when the player has already been created
                val createdPlayer = try {
                    player.exoPlayer
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                createdPlayer?.apply {
                    // playWhenReady is read before pause() because pause clears it; the saved
                    // value records whether playback was meant to continue when the panel opened.
                    player.pausedForSettings = playWhenReady
                    pause()
                }
                player.playerView.subtitleView?.visibility = View.INVISIBLE
                player.controlsVisible = false
                // Pending hide callbacks are removed so the auto-hide timer cannot act on the
                // controls while the settings panel is shown.
                player.mainHandler.removeCallbacks(player.hideControlsRunnable)
                player.overlayControls.visibility = View.GONE
                player.centerControls.visibility = View.GONE
                player.bottomBar.visibility = View.GONE
                player.txtTitle.visibility = View.GONE
                player.txtOption.visibility = View.GONE
                player.txtTime.visibility = View.GONE
                // The track menu is closed here so the two panels are never open together.
                player.trackMenuVisible = false
                player.layoutTrackMenu.visibility = View.GONE
                player.layoutSubtitleSettings.visibility = View.VISIBLE


                val sizes = player.subtitleSizes
                // The container is cleared first so that opening the panel again rebuilds the
                // chips instead of adding a second set.
                player.sizeContainer.removeAllViews()
                for (i in sizes.indices) {
                    val sizeValue = sizes[i]
                    val sizeTV = TextView(player)
                    sizeTV.text = "Aa"
                    sizeTV.gravity = Gravity.CENTER

                    // Sizes are given in dp and scaled by the screen density: at density 2.0 each
                    // chip is 160 by 80 px with a 24 px gap on its right.
                    val paramsT = LinearLayout.LayoutParams(
                        (80 * player.resources.displayMetrics.density).toInt(),
                        (40 * player.resources.displayMetrics.density).toInt()
                    )
                    paramsT.setMargins(
                        0,
                        0,
                        (12 * player.resources.displayMetrics.density).toInt(),
                        0
                    )
                    sizeTV.layoutParams = paramsT
                    sizeTV.setBackgroundResource(R.drawable.subs_settings_focus)
                    sizeTV.setTextColor(Color.parseColor("#D9DDE6"))
                    sizeTV.isFocusable = true
                    sizeTV.isFocusableInTouchMode = true
                    // The text size only previews the setting: index 0 gets 14sp, index 1 16sp and
                    // every later index 18sp, whatever value the list holds.
                    when (i) {
                        0 -> {
                            sizeTV.textSize = 14f
                        }
                        1 -> {
                            sizeTV.textSize = 16f
                        }
                        else -> {
                            sizeTV.textSize = 18f
                        }
                    }
                    sizeTV.onFocusChangeListener = ViewFocusListener(player, action = 5)
                    // The click saves both the position and the value from subtitleSizes, then
                    // redraws the preview with the current style index.
                    sizeTV.setOnClickListener {
                        player.lastSizeIndex = i
                        player.subtitleSize = sizeValue
                        player.updateSubtitlePreview(player.lastStyleIndex, player.subtitleSize)
                    }
                    // Each size chip gets its index for key navigation; the style boxes below use
                    // the same listener with 0 in place of 1.
                    sizeTV.setOnKeyListener(KeyNavigationListener(i, player, 1))
                    player.sizeContainer.addView(sizeTV)

                }


                // Style boxes are rebuilt the same way, one per entry in subtitleStyles, each a
                // focusable frame around a small bold sample.
                player.styleContainer.removeAllViews()
                for (i in player.subtitleStyles.indices) {

                    val boxF = FrameLayout(player)
                    val lp = LinearLayout.LayoutParams(
                        (80 * player.resources.displayMetrics.density).toInt(),
                        (40 * player.resources.displayMetrics.density).toInt()
                    )
                    lp.setMargins(
                        0,
                        0,
                        (12 * player.resources.displayMetrics.density).toInt(),
                        0
                    )
                    boxF.layoutParams = lp
                    boxF.setBackgroundResource(R.drawable.subs_settings_focus)
                    boxF.isFocusable = true
                    boxF.isFocusableInTouchMode = true
                    val tv = TextView(player)

                    tv.text = "Aa"
                    tv.gravity = Gravity.CENTER
                    tv.textSize = 16f
                    tv.setTypeface(tv.typeface, Typeface.BOLD)
                    val lp2 = FrameLayout.LayoutParams(
                        (44 * player.resources.displayMetrics.density).toInt(),
                        (24 * player.resources.displayMetrics.density).toInt()
                    )
                    lp2.gravity = Gravity.CENTER
                    tv.layoutParams = lp2
                    // The sample takes its look from the style at index i and is drawn as not
                    // selected.
                    EPlayer.applyOptionStyle(tv, i, false)
                    boxF.addView(tv)
                    boxF.onFocusChangeListener = FocusListener(i, 1, player, tv)
                    boxF.setOnClickListener(ActionClickListener4(player, i, 1))
                    boxF.setOnKeyListener(KeyNavigationListener(i, player, 0))
                    player.styleContainer.addView(boxF)

                }
                // The preview is drawn once with the saved style and size, so it is correct before
                // any chip is clicked.
                player.updateSubtitlePreview(player.lastStyleIndex,player.subtitleSize)
                // The scroll task is posted to run after the new children are laid out, so it can
                // scroll to the saved selection.
                player.layoutSubtitleSettings.post(ScrollToSelectionTask(player, 2))
            }

            // Show the audio and subtitle track menu
            5 -> {
                player.trackMenuVisible = true
                player.controlsVisible = false
                player.mainHandler.removeCallbacks(player.hideControlsRunnable)
                player.overlayControls.visibility = View.GONE
                player.centerControls.visibility = View.GONE
                player.bottomBar.visibility = View.GONE
                player.layoutTrackMenu.visibility = View.VISIBLE
                // Both lists are rebuilt from the tracks the player has at this moment, so each
                // open shows the current tracks.
                player.audioContainer.removeAllViews()
                val audioGroups = player.exoPlayer.currentTracks.groups
                for (groupIndex in audioGroups.indices) {
                    val group = audioGroups[groupIndex]
                    // Only audio groups are used here; text groups are handled in the subtitle
                    // list below.
                    if (group.type != androidx.media3.common.C.TRACK_TYPE_AUDIO) continue
                    val trackCount = group.length
                    for (trackIndex in 0 until trackCount) {
                        val format = group.getTrackFormat(trackIndex)
                        // The title uses the track label first, then its language and finally a
                        // fixed word, so an item is never blank.
                        val title = format.label ?: format.language ?: "Audio"
                        val item = LayoutInflater.from(player)
                            .inflate(R.layout.item_track_option, player.audioContainer, false)
                        // The cast needs item_track_option to have a TextView as its root view;
                        // any other root would throw here.
                        val optionText = item as TextView
                        optionText.text = title
                        optionText.setTextColor(Color.parseColor("#EDEDED"))
                        // Each item holds its own group and track index, so the click selects that
                        // exact track.
                        optionText.setOnClickListener(TrackClickListener(group, trackIndex, player, action = 0))
                        optionText.onFocusChangeListener = FocusStyleListener2(1)
                        optionText.setOnKeyListener(FocusKeyListener(player.audioContainer, true, player, 1))
                        player.audioContainer.addView(optionText)
                    }
                }
                player.subtitleContainer.removeAllViews()
                // The disable entry is added first, so it is always the top item in the subtitle
                // list.
                val disableItem = LayoutInflater.from(player)
                    .inflate(R.layout.item_track_option, player.subtitleContainer, false)
                val disableText = disableItem as TextView

                disableText.text = "Disable subtitle"
                disableText.setTextColor(Color.parseColor("#EDEDED"))
                disableText.setOnClickListener(PlayerClickListener(player, action = 6))
                disableText.onFocusChangeListener = FocusStyleListener2(2)
                disableText.setOnKeyListener(FocusKeyListener(player.subtitleContainer, false, player, 1))
                player.subtitleContainer.addView(disableText)
                val subtitleGroups = player.exoPlayer.currentTracks.groups
                for (groupIndex in subtitleGroups.indices) {
                    val group = subtitleGroups[groupIndex]

                    if (group.type != androidx.media3.common.C.TRACK_TYPE_TEXT) continue
                    val trackCount = group.length
                    for (trackIndex in 0 until trackCount) {

                        val format = group.getTrackFormat(trackIndex)
                        val title = format.label ?: format.language ?: "Subtitle"
                        val item = LayoutInflater.from(player)
                            .inflate(R.layout.item_track_option, player.subtitleContainer, false)
                        val optionText = item as TextView
                        optionText.text = title
                        optionText.setTextColor(Color.parseColor("#EDEDED"))
                        optionText.setOnClickListener(TrackClickListener(group, trackIndex, player, action = 1))
                        optionText.onFocusChangeListener = FocusStyleListener2(3)
                        optionText.setOnKeyListener(FocusKeyListener(player.subtitleContainer, false, player, 1))
                        player.subtitleContainer.addView(optionText)
                    }
                }
                // Called after both lists are built; nothing happens when idleTimer is null.
                player.idleTimer?.populateTrackMenu()
                // Focus goes to the first audio item; only if there is none does it go to the top
                // subtitle item.
                if (player.audioContainer.childCount > 0) {
                    player.audioContainer.getChildAt(0).requestFocus()
                } else if (player.subtitleContainer.childCount > 0) {
                    player.subtitleContainer.getChildAt(0).requestFocus()
                }
            }

            // Disable the subtitle tracks
            6 -> {
                // Runs before the selection change; nothing happens when idleTimer is null.
                player.idleTimer?.clearSubtitles()
                val exoPlayer = player.exoPlayer
                val parameters =
                    exoPlayer.trackSelectionParameters as SelectionParameters
                // The builder copies the current parameters, so only the text track type changes
                // and the other choices are kept.
                val builder = SelectionParametersBuilder(parameters)
                builder.setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, true)
                // The new parameters are applied straight away; subtitles stay off until something
                // enables the text type again.
                exoPlayer.setTrackSelectionParameters(builder.build())

                player.hideTrackMenu()
            }

            7 -> {
                // The player doubles as the screen being closed, so this ends the playback screen.
                player.finish()
            }

            // Restart from the beginning
            else -> {
                // Seeking to 0 and calling play restarts from the beginning even if playback was
                // paused or had ended.
                player.exoPlayer.seekWithCommand(5, 0)
                player.exoPlayer.play()
                player.scheduleHideControls()
            }

        }
    }

}
