/*
 * Evaluates one UI check or action for a LiveActivity through Callback.invoke, selected by an
 * integer type given at construction. Types 0 to 2 return Booleans read from view visibility,
 * window focus and static state. Type 3 returns the channel count, types 4 to 6 change views or
 * call activity methods and return UnitValue.INSTANCE, and any other type returns the category
 * list. Required views that are still null are reported by name to Checks.throwUninitialized,
 * while a null favoritesOverlay simply counts as not shown.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.LiveActivity;

import java.util.List;

public class LiveChannelChecks implements Callback {
    public final int type;
    public final LiveActivity activity;

    public LiveChannelChecks(LiveActivity liveActivity, int i) {
        this.type = i;
        this.activity = liveActivity;
    }

    @Override // app.tv.Callback
    public Object invoke() {
        // z starts true and each failed condition below sets it false, so the Boolean result is
        // true only when every check passes.
        boolean z = true;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.type) {
            case 0:
                // Case 0 is true only outside fullscreen and move mode, with rvChannels visible,
                // sidebarFull and layoutActionMenu not visible, layoutEpgDetail visible, and
                // favoritesOverlay absent or hidden; for example, an open action menu makes it
                // false even while the EPG detail is up.
                if (this.activity.fullscreenMode || this.activity.getMoveMode()) {
                    z = false;
                } else {
                    LiveActivity liveActivity = this.activity;
                    View recyclerView = liveActivity.rvChannels;
                    if (recyclerView == null) {
                        Checks.throwUninitialized("rvChannels");
                        throw null;
                    } else if (recyclerView.getVisibility() != 0) {
                        z = false;
                    } else {
                        View view = liveActivity.sidebarFull;
                        if (view == null) {
                            Checks.throwUninitialized("sidebarFull");
                            throw null;
                        } else if (view.getVisibility() == 0) {
                            z = false;
                        } else {
                            View view2 = this.activity.layoutActionMenu;
                            if (view2 == null) {
                                Checks.throwUninitialized("layoutActionMenu");
                                throw null;
                            } else if (view2.getVisibility() == 0) {
                                z = false;
                            } else {
                                View view3 = this.activity.layoutEpgDetail;
                                if (view3 == null) {
                                    Checks.throwUninitialized("layoutEpgDetail");
                                    throw null;
                                } else if (view3.getVisibility() != 0) {
                                    z = false;
                                } else {
                                    View view4 = this.activity.favoritesOverlay;
                                    // Unlike the views above, favoritesOverlay is not required,
                                    // and a null overlay is treated the same as a hidden one.
                                    if (view4 != null && view4.getVisibility() == 0) {
                                        z = false;
                                    }
                                }
                            }
                        }
                    }
                }
                return Boolean.valueOf(z);
            case 1:
                // Case 1 is true only outside move mode, with the action menu not visible, the
                // activity window focused, no key selected in LiveCategoryOrder, and
                // favoritesOverlay absent or hidden.
                if (this.activity.getMoveMode()) {
                    z = false;
                } else {
                    View view5 = this.activity.layoutActionMenu;
                    if (view5 == null) {
                        Checks.throwUninitialized("layoutActionMenu");
                        throw null;
                    } else if (view5.getVisibility() == 0) {
                        z = false;
                    } else {
                        LiveActivity liveActivity2 = this.activity;
                        if (!liveActivity2.hasWindowFocus() || LiveCategoryOrder.selectedKey != null) {
                            z = false;
                        } else {
                            View view6 = liveActivity2.favoritesOverlay;
                            if (view6 != null && view6.getVisibility() == 0) {
                                z = false;
                            }
                        }
                    }
                }
                return Boolean.valueOf(z);
            case 2:
                // True when the input typed so far in ChannelSwitcher contains a dot, as decided
                // by StringHelpers.contains.
                return Boolean.valueOf(StringHelpers.contains(ChannelSwitcher.typedInput, "."));
            case 3:
                ChannelAdapter2 channelAdapter = this.activity.channelAdapter;
                // Yields 0 instead of failing when no channel adapter exists yet.
                return Integer.valueOf(channelAdapter != null ? channelAdapter.items.size() : 0);
            case 4:
                // Swaps the action menu for the EPG detail: 8 is View.GONE and 0 is View.VISIBLE,
                // and the options hint is shown at full opacity, all before showEpgMode runs.
                View view7 = this.activity.layoutActionMenu;
                if (view7 != null) {
                    view7.setVisibility(8);
                    View view8 = this.activity.layoutEpgDetail;
                    if (view8 != null) {
                        view8.setVisibility(0);
                        View view9 = this.activity.layoutOptionsHint;
                        if (view9 != null) {
                            view9.setVisibility(0);
                            View view10 = this.activity.layoutOptionsHint;
                            if (view10 != null) {
                                view10.setAlpha(1.0f);
                                this.activity.showEpgMode();
                                return unitValue;
                            }
                            Checks.throwUninitialized("layoutOptionsHint");
                            throw null;
                        }
                        Checks.throwUninitialized("layoutOptionsHint");
                        throw null;
                    }
                    Checks.throwUninitialized("layoutEpgDetail");
                    throw null;
                }
                Checks.throwUninitialized("layoutActionMenu");
                throw null;
            case 5:
                int i = LiveActivity.defaultMode;
                this.activity.refreshActionMenu();
                View view11 = this.activity.layoutActionMenu;
                if (view11 != null) {
                    // Posting to the action menu view runs the LiveActivityTask later on the UI
                    // message queue, after refreshActionMenu has returned.
                    view11.post(new LiveActivityTask(this.activity, 24));
                    return unitValue;
                }
                Checks.throwUninitialized("layoutActionMenu");
                throw null;
            case 6:
                int i2 = LiveActivity.defaultMode;
                this.activity.showChannelList();
                return unitValue;
            default:
                // Any type above 6 returns the category adapter's items cast to List, so the
                // adapter must exist by then.
                CategoryAdapter categoryAdapter = this.activity.categoryAdapter;
                if (categoryAdapter == null) {
                    Checks.throwUninitialized("categoryAdapter");
                    throw null;
                }
                return (List) categoryAdapter.items;
        }
    }
}
