/*
 * One click listener class serves several controls of LiveAndEpgActivity, and index picks the
 * action. Index 0 cycles the player's aspect ratio, 1 toggles the player mode and 2 posts a
 * LiveEpgTask onto the rows view. Indexes 3 to 5 record the pressed menu button and open the
 * matching panel, and any other index closes the overlay. It keeps no state of its own and reads
 * and writes the activity's fields directly. Each view it needs is checked first, and a missing
 * one goes to PropertyChecks.throwUninitialized before any use.
 */
package app.tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.util.List;

public final class LiveEpgClickListener implements View.OnClickListener {
    public final int index;
    public final LiveAndEpgActivity activity;

    public LiveEpgClickListener(LiveAndEpgActivity liveAndEpgActivity, int index) {
        this.index = index;
        this.activity = liveAndEpgActivity;
    }

    @Override
    public final void onClick(View view) {
        LiveAndEpgActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                // Cycle to the next aspect ratio and apply it to the player container
                List list = activity.aspectRatioOptions;
                // Only acts while the player is shown; otherwise the click is ignored and the
                // index is left unchanged.
                if (activity.isPlayerVisible) {
                    // Wraps around: with four options and index 3, the increment gives 4, which is
                    // not below the size, so the index resets to 0.
                    if (++activity.aspectRatioIndex >= list.size()) {
                        activity.aspectRatioIndex = 0;
                    }
                    AspectRatioFrameLayout layout = activity.playerRatioContainer;
                    if (layout == null) {
                        PropertyChecks.throwUninitialized("playerRatioContainer");
                        throw null;
                    }
                    // Resize mode 0 is AspectRatioFrameLayout.RESIZE_MODE_FIT, so the chosen ratio
                    // is fitted inside the container.
                    layout.setResizeMode(0);
                    // A label not matched below leaves the previous ratio in place, but the toast
                    // still shows that label.
                    switch ((String) list.get(activity.aspectRatioIndex)) {
                        case "4:3": {
                            AspectRatioFrameLayout container = activity.playerRatioContainer;
                            if (container == null) {
                                PropertyChecks.throwUninitialized("playerRatioContainer");
                                throw null;
                            }
                            // 4 divided by 3, as a float.
                            container.setAspectRatio(1.3333334F);
                            break;
                        }
                        case "16:9": {
                            AspectRatioFrameLayout container = activity.playerRatioContainer;
                            if (container == null) {
                                PropertyChecks.throwUninitialized("playerRatioContainer");
                                throw null;
                            }
                            // 16 divided by 9, as a float.
                            container.setAspectRatio(1.7777778F);
                            break;
                        }
                        case "21:9": {
                            AspectRatioFrameLayout container = activity.playerRatioContainer;
                            if (container == null) {
                                PropertyChecks.throwUninitialized("playerRatioContainer");
                                throw null;
                            }
                            // 21 divided by 9, as a float.
                            container.setAspectRatio(2.3333333F);
                            break;
                        }
                        case "Original": {
                            AspectRatioFrameLayout container = activity.playerRatioContainer;
                            if (container == null) {
                                PropertyChecks.throwUninitialized("playerRatioContainer");
                                throw null;
                            }
                            // A ratio of 0 makes the layout apply no forced ratio of its own.
                            container.setAspectRatio(0.0F);
                            break;
                        }
                        default:
                            break;
                    }
                    // Shows the new label centred: duration 0 is Toast.LENGTH_SHORT and gravity 17
                    // is Gravity.CENTER.
                    Toast toast = Toast.makeText(activity, (CharSequence) list.get(activity.aspectRatioIndex), 0);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
                return;
            }
            case 1:
                // Like case 0, this does nothing while the player is hidden.
                if (activity.isPlayerVisible) {
                    activity.togglePlayerMode();
                }
                return;
            case 2: {
                View rows = activity.rvRows;
                if (rows == null) {
                    PropertyChecks.throwUninitialized("rvRows");
                    throw null;
                }
                // Queues the task on the rows view's message queue, so it runs after this click
                // handler returns.
                rows.post(new LiveEpgTask(activity, 2));
                return;
            }
            case 3: {
                LinearLayout layout = activity.btnDays;
                if (layout == null) {
                    PropertyChecks.throwUninitialized("btnDays");
                    throw null;
                }
                // Records which menu button opened the panel before the panel is shown.
                activity.focusedMenuButton = layout;
                activity.showPanel("Days");
                return;
            }
            case 4: {
                LinearLayout layout = activity.btnCategories;
                if (layout == null) {
                    PropertyChecks.throwUninitialized("btnCategories");
                    throw null;
                }
                activity.focusedMenuButton = layout;
                activity.showPanel("Categories");
                return;
            }
            case 5: {
                LinearLayout layout = activity.btnChannelInfo;
                if (layout == null) {
                    PropertyChecks.throwUninitialized("btnChannelInfo");
                    throw null;
                }
                activity.focusedMenuButton = layout;
                activity.showPanel("Channel info");
                return;
            }
            default:
                // Any index outside 0 to 5 closes the overlay.
                activity.closeOverlay();
                return;
        }
    }
}
