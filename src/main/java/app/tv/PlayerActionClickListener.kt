/*
 * Handles clicks on the player's on-screen controls. Each button gets its own listener, and the
 * action code it was built with picks the branch in onClick. Every branch reads and changes the
 * shared ESPlayer state directly: it drives exoPlayer for seeks and play state, switches
 * visibility flags and panels, and rebuilds the subtitle and track option lists each time a menu
 * opens. The playback branches end with resetHideTimer. The two menu branches instead cancel the
 * pending hideControlsTask and hide the overlay themselves. The track menu reuses this class with
 * code 8 for its disable entry, and any unmatched code calls finish on the player.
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
import android.widget.Toast
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.ESPlayer
import java.util.Locale

/**
 * Holds the player it acts on and an action code fixed at construction, so one instance serves one
 * button. The player is also used as the Context for Toast, TextView and LayoutInflater below.
 */
class PlayerActionClickListener(
    val player: ESPlayer,  // Reference to the ESPlayer to modify its state.
    val action: Int
) : View.OnClickListener {

    /**
     * Action codes 0 to 8 matched by onClick. Callers in this file pass raw ints such as 8 rather
     * than these names, so the values must stay in step.
     */
    companion object {
        private const val ACTION_RESTART = 0
        private const val ACTION_REWIND = 1
        private const val ACTION_TOGGLE_PLAY = 2
        private const val ACTION_FAST_FORWARD = 3
        private const val ACTION_NEXT_EPISODE = 4
        private const val ACTION_SWITCH_ASPECT_RATIO = 5
        private const val ACTION_SHOW_SUBTITLE_MENU = 6
        private const val ACTION_SHOW_TRACK_MENU = 7
        private const val ACTION_DISABLE_SUBTITLES = 8
    }

    /**
     * v is ignored, so the result depends only on action, whichever view triggered the click.
     */
    override fun onClick(v: View?) {
        when (action) {
            // Restart playback from the beginning.
            ACTION_RESTART -> {
                // Seeking to 0 and then calling play restarts from the beginning even when
                // playback was paused.
                player.exoPlayer.seekTo(0L)
                player.exoPlayer.play()
                player.resetHideTimer()
            }
            // Seek back 30 seconds.
            ACTION_REWIND -> {
                // Positions are in milliseconds. From 12000 the target is -18000, which the next
                // line clamps to 0.
                val current = player.exoPlayer.currentPosition - 30000
                player.exoPlayer.seekTo(if (current < 0) 0L else current)
                player.resetHideTimer()
            }
            // Toggle play/pause.
            ACTION_TOGGLE_PLAY -> {
                if (player.exoPlayer.isPlaying) {
                    player.exoPlayer.pause()
                } else {
                    player.exoPlayer.play()
                }
                // The icon is refreshed after the state change, so it matches the new isPlaying
                // value.
                player.refreshPlayPauseIcon()
                player.resetHideTimer()
            }
            // Seek forward 30 seconds, capped at the duration.
            ACTION_FAST_FORWARD -> {
                // A non-positive duration means no known length, so the cap becomes Long.MAX_VALUE
                // and no clamp takes effect. With duration 100000 and position 85000, the target
                // 115000 is capped to 100000.
                val maxDuration = if (player.exoPlayer.duration > 0)
                    player.exoPlayer.duration else Long.MAX_VALUE
                val newPos = player.exoPlayer.currentPosition + 30000
                player.exoPlayer.seekTo(if (newPos > maxDuration) maxDuration else newPos)
                player.resetHideTimer()
            }
            // Play the next episode, or tell the user there is none.
            ACTION_NEXT_EPISODE -> {
                // Episodes are indexed from 0. At the last index, nextIndex equals the list size,
                // so the toast branch runs.
                val nextIndex = player.currentEpisodeIndex + 1
                if (nextIndex < player.episodeList.size) {
                    player.playEpisode(nextIndex)
                } else {
                    // A blank configured language falls back to the device locale's language code.
                    val lang = AppConfig.language.ifBlank {
                        java.util.Locale.getDefault().language
                    }
                    // Lowercasing with Locale.ROOT keeps the check independent of the device
                    // locale, so both "FR" and "fr-CA" select the French text.
                    val noNextMessage = if (lang.lowercase(Locale.ROOT).startsWith("fr"))
                        "Pas d'épisode suivant" else "No next episode"
                    Toast.makeText(player, noNextMessage, Toast.LENGTH_SHORT).show()
                }
            }
            // Cycle through the aspect ratio presets.
            ACTION_SWITCH_ASPECT_RATIO -> {
                // Increment, then wrap. With four labels, mode 3 becomes 4 and resets to 0, so the
                // cycle restarts at the first label.
                player.aspectRatioMode++
                if (player.aspectRatioMode >= player.aspectRatioLabels.size) {
                    player.aspectRatioMode = 0
                }
                // The case is chosen by label text. A label not listed here leaves the container's
                // current mode and ratio unchanged.
                when (player.aspectRatioLabels[player.aspectRatioMode]) {
                    "4:3" -> {
                        // 4:3 keeps the height and derives the width from it, while the two wider
                        // presets keep the width.
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                        player.playerRatioContainer.setAspectRatio(4f / 3f)
                    }
                    "16:9" -> {
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        player.playerRatioContainer.setAspectRatio(16f / 9f)
                    }
                    "21:9" -> {
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        player.playerRatioContainer.setAspectRatio(21f / 9f)
                    }
                    "Original" -> {
                        // Original sets FIT with a ratio of 0 rather than a fixed preset value.
                        player.playerRatioContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        player.playerRatioContainer.setAspectRatio(0f)
                    }
                }
                player.resetHideTimer()
            }
            // Show the subtitle settings panel.
            ACTION_SHOW_SUBTITLE_MENU -> {
                // The flag is set before the player lookup below, so the panel counts as open even
                // when no player exists yet.
                player.settingsMenuVisible = true
                // The player may not have been created yet.
                val exoPlayer = try {
                    // Reading a lateinit property before it is assigned throws
                    // UninitializedPropertyAccessException. Catching it yields null, so the pause
                    // step is skipped.
                    player.exoPlayer
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                exoPlayer?.let {
                    // playWhenReady is stored before pausing, so the recorded value reflects the
                    // state before the menu opened.
                    player.wasPlayingBeforeSubtitleMenu = it.playWhenReady
                    it.pause()
                }
                player.playerView.subtitleView?.visibility = View.INVISIBLE
                player.controlsVisible = false
                // Removing the queued hide task stops it from firing while the panel is shown. The
                // controls are hidden directly on the following lines instead.
                player.mainHandler.removeCallbacks(player.hideControlsTask)
                player.overlayControls.visibility = View.GONE
                player.centerControls.visibility = View.GONE
                player.bottomBar.visibility = View.GONE
                player.txtTitle.visibility = View.GONE
                player.txtOption.visibility = View.GONE
                player.txtTime.visibility = View.GONE
                // The track menu is closed so that only the subtitle settings panel is visible.
                player.trackMenuVisible = false
                player.layoutTrackMenu.visibility = View.GONE
                player.layoutSubtitleSettings.visibility = View.VISIBLE

                // Build subtitle style size options.
                val sizes = player.subtitleSizes
                // Old children are removed first, so reopening the menu does not append duplicate
                // options.
                player.sizeContainer.removeAllViews()
                sizes.forEachIndexed { i, size ->
                    val item = TextView(player).apply {
                        text = "Aa"
                        gravity = Gravity.CENTER
                        // Sizes are given in dp and converted to pixels. At density 2.0 each item
                        // is 160 by 80 px with a 24 px right margin.
                        layoutParams = LinearLayout.LayoutParams(
                            (80 * resources.displayMetrics.density).toInt(),
                            (40 * resources.displayMetrics.density).toInt()
                        ).apply { setMargins(0, 0, (12 * resources.displayMetrics.density).toInt(), 0) }
                        setBackgroundResource(R.drawable.subs_settings_focus)
                        setTextColor(Color.parseColor("#D9DDE6"))
                        isFocusable = true
                        isFocusableInTouchMode = true
                        // The preview text grows with the size option.
                        textSize = when (i) {
                            // Index 0 gets 14 sp and index 1 gets 16 sp. Every index from 2 upward
                            // shares 18 sp.
                            0 -> 14f
                            1 -> 16f
                            else -> 18f
                        }
                        onFocusChangeListener = FocusListener3(player, 6)
                        // The click listener receives both the option's index and its size value
                        // as a float.
                        setOnClickListener(SizeClickListener(player, i, size.toFloat(), 1))
                        setOnKeyListener(PlayerKeyListener(i, player, 1))
                    }
                    player.sizeContainer.addView(item)
                }

                // Build subtitle style options.
                player.styleContainer.removeAllViews()
                // One item is built per entry in subtitleColorIndices. Only the position i is
                // used, passed to applyTextStyle and the listeners.
                player.subtitleColorIndices.forEachIndexed { i, _ ->
                    val item = FrameLayout(player).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            (80 * resources.displayMetrics.density).toInt(),
                            (40 * resources.displayMetrics.density).toInt()
                        ).apply { setMargins(0, 0, (12 * resources.displayMetrics.density).toInt(), 0) }
                        setBackgroundResource(R.drawable.subs_settings_focus)
                        isFocusable = true
                        isFocusableInTouchMode = true
                    }
                    // The inner box is centred in the frame and holds the styled sample text,
                    // while the frame takes focus and carries the background.
                    val box = TextView(player).apply {
                        text = "Aa"
                        gravity = Gravity.CENTER
                        textSize = 16f
                        setTypeface(typeface, Typeface.BOLD)
                        layoutParams = FrameLayout.LayoutParams(
                            (44 * resources.displayMetrics.density).toInt(),
                            (24 * resources.displayMetrics.density).toInt()
                        ).apply { gravity = Gravity.CENTER }
                        ESPlayer.applyTextStyle(this, i, false)
                    }
                    item.addView(box)
                    // The focus listener is given the inner box as well as the index.
                    item.onFocusChangeListener = FocusListener(i, 2, player, box)
                    item.setOnClickListener(ActionClickListener4(player, i, 2))
                    item.setOnKeyListener(PlayerKeyListener(i, player, 0))
                    player.styleContainer.addView(item)
                }
                // Refreshes the preview with the stored size index and size once both rows are
                // rebuilt.
                player.updateSubtitlePreview(player.subtitleSizeIndex, player.subtitleSize)
                // post defers the scroll to a later turn of the main message queue, after the
                // views added above are in place.
                player.layoutSubtitleSettings.post(ScrollToSelectionTask(player, 2))
            }
            // Show the audio/subtitle track menu.
            ACTION_SHOW_TRACK_MENU -> {
                // Same setup as the subtitle branch: the pending hide is cancelled and the overlay
                // hidden, but playback is not paused.
                player.trackMenuVisible = true
                player.controlsVisible = false
                player.mainHandler.removeCallbacks(player.hideControlsTask)
                player.overlayControls.visibility = View.GONE
                player.centerControls.visibility = View.GONE
                player.bottomBar.visibility = View.GONE
                player.layoutTrackMenu.visibility = View.VISIBLE

                // Clear previous audio track options.
                player.audioContainer.removeAllViews()
                // Only groups of type 1 are listed here. Each track in a group becomes its own
                // option, labelled by format label, then language, then "Audio".
                player.exoPlayer.currentTracks.groups.forEach { group ->
                    if (group.mediaTrackGroup.type == 1) {
                        for (i in 0 until group.length) {
                            val format = group.getTrackFormat(i)
                            val label = format.label ?: format.language ?: "Audio"
                            val item = LayoutInflater.from(player)
                                .inflate(R.layout.item_track_option, player.audioContainer, false) as TextView
                            item.text = label
                            item.setTextColor(Color.parseColor("#EDEDED"))
                            // The listener receives the group and the track index within it, plus
                            // 0 for this list. Subtitle items pass 1.
                            item.setOnClickListener(TrackSelectClickListener(group, i, player, 0))
                            item.onFocusChangeListener = FocusStyleListener2(4)
                            // true marks the audio container. The subtitle items pass false.
                            item.setOnKeyListener(FocusKeyListener(player.audioContainer, true, player, 2))
                            player.audioContainer.addView(item)
                        }
                    }
                }

                // Populate subtitle track options in the track menu.
                player.subtitleContainer.removeAllViews()
                // Add an option to disable subtitles.
                val disableItem = LayoutInflater.from(player)
                    .inflate(R.layout.item_track_option, player.subtitleContainer, false) as TextView
                // The disable entry is added before any track, so it sits at index 0 of the
                // subtitle list.
                disableItem.text = "Disable subtitle"
                disableItem.setTextColor(Color.parseColor("#EDEDED"))
                // The literal 8 equals ACTION_DISABLE_SUBTITLES, so clicking this entry runs the
                // disable branch below.
                disableItem.setOnClickListener(PlayerActionClickListener(player, 8)) // "8" indicates no subtitles option.
                disableItem.onFocusChangeListener = FocusStyleListener2(5)
                disableItem.setOnKeyListener(FocusKeyListener(player.subtitleContainer, false, player, 2))
                player.subtitleContainer.addView(disableItem)
                // Type 3 groups fill the subtitle list, using the same label fallback order but
                // ending in "Subtitle".
                player.exoPlayer.currentTracks.groups.forEach { group ->
                    if (group.mediaTrackGroup.type == 3) {
                        for (i in 0 until group.length) {
                            val format = group.getTrackFormat(i)
                            val label = format.label ?: format.language ?: "Subtitle"
                            val item = LayoutInflater.from(player)
                                .inflate(R.layout.item_track_option, player.subtitleContainer, false) as TextView
                            item.text = label
                            item.setTextColor(Color.parseColor("#EDEDED"))
                            item.setOnClickListener(TrackSelectClickListener(group, i, player, 1))
                            item.onFocusChangeListener = FocusStyleListener2(6)
                            item.setOnKeyListener(FocusKeyListener(player.subtitleContainer, false, player, 2))
                            player.subtitleContainer.addView(item)
                        }
                    }
                }
                // networkMonitor is nullable, and when it is null this step is skipped.
                player.networkMonitor?.populateTrackMenu()

                // Focus goes to the first audio option when one exists, otherwise to the first
                // subtitle entry.
                if (player.audioContainer.childCount > 0) {
                    player.audioContainer.getChildAt(0).requestFocus()
                } else if (player.subtitleContainer.childCount > 0) {
                    player.subtitleContainer.getChildAt(0).requestFocus()
                }
            }
            // Disable subtitle tracks.
            ACTION_DISABLE_SUBTITLES -> {
                player.networkMonitor?.clearSubtitles()
                // The cast requires the current parameters to be DefaultTrackSelector.Parameters;
                // any other type throws ClassCastException.
                val params = player.exoPlayer.trackSelectionParameters as DefaultTrackSelector.Parameters
                val builder = params.buildUpon()
                // Type 3 is disabled on a builder copied from the current parameters, so other
                // selection settings carry over. Assigning the built result on the next line
                // applies it.
                builder.setTrackTypeDisabled(3, true)
                player.exoPlayer.trackSelectionParameters = builder.build()
                // The menu is closed only after the new parameters have been set.
                player.hideTrackMenu()
            }
            // Close the player.
            else -> {
                // Any action code outside 0 to 8 reaches this branch.
                player.finish()
            }
        }
    }
}
