/*
 * Routes D-pad key events for many TV screens through one View.OnKeyListener: the type chosen at
 * construction selects a branch of onKey, and that branch casts first and second to the screen
 * objects it needs. Branches mostly act on ACTION_DOWN (0). They return true to consume a key,
 * which stops Android's default focus search from moving focus, or false to let the framework
 * handle it. The live-category branch reads and writes static fields of LiveCategoryOrder that
 * make up a reorder session, while other branches call into the activity they are given. Key codes
 * are the standard KeyEvent values: 19 up, 20 down, 21 left, 22 right, 23 centre, 66 enter, 4
 * back.
 */
package app.tv;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager;
import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.Settings;
import com.bridatia.tv.myandroidtv.Settings2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * D-pad key handling for several screens; {@code type} selects which screen's rules apply.
 */
public final class DpadKeyHandler implements View.OnKeyListener {

    /**
     * Selects the onKey branch; values 0 to 15 have their own case, and any other value falls to
     * the default branch, which expects a SettingsMenuHolder2 and a Settings2.
     */
    public final int type;

    /**
     * First context object; its runtime type must match what the branch for type casts it to, or
     * onKey throws ClassCastException.
     */
    public final Object first;

    /**
     * Second context object, cast per branch in the same way as first.
     */
    public final Object second;

    /**
     * General constructor; the caller must pair type with objects of the classes that branch casts
     * to.
     */
    public DpadKeyHandler(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the avatar-card handler (branch 11): the card state becomes first and the view
     * becomes second, the view that takes focus on down or when no neighbouring avatar exists.
     */
    public DpadKeyHandler(View second, TvListAdapter adapter, CardState first) {
        this.type = 11;
        this.second = second;
        this.first = first;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (type) {
            // Branch 0: up and right jump to the parental delete button found under rootView, down
            // is swallowed, and left runs the callback; all three consume the key, and key-up or
            // other keys return false.
            case 0: {
                ActionCallback actionCallback = (ActionCallback) this.first;
                View rootView = (View) this.second;
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                        case 22:
                            rootView.findViewById(R.id.btn_parental_del).requestFocus();
                            return true;
                        case 20:
                            return true;
                        case 21:
                            actionCallback.invoke();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
            // Branch 1: a view inside column; left moves focus across to leftColumn at the same
            // row, clamped to that column's last child.
            case 1: {
                LinearLayout column = (LinearLayout) this.first;
                LinearLayout leftColumn = (LinearLayout) this.second;
                if (event.getAction() == 0) {
                    int index = column.indexOfChild(view);
                    switch (keyCode) {
                        case 20:
                            // Down on the last child is consumed so focus cannot leave the column
                            // at the bottom; elsewhere default focus search runs.
                            if (index >= column.getChildCount() - 1) {
                                return true;
                            }
                            break;
                        case 21:
                            if (leftColumn.getChildCount() > 0) {
                                int lastIndex = leftColumn.getChildCount() - 1;
                                // Example: focus at index 5 with leftColumn holding 3 children
                                // gives lastIndex 2, so child 2 is focused. An empty leftColumn
                                // leaves focus unchanged, but the key is still consumed.
                                leftColumn.getChildAt(index > lastIndex ? lastIndex : index).requestFocus();
                            }
                            return true;
                        // Right is always swallowed in this column.
                        case 22:
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
            // Branch 2: category list on the live screen. With no category selected, a held select
            // key opens the category menu; with one selected, up and down move it through the list
            // and back or select end the session.
            case 2: {
                Map map = (Map) this.first;
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.second;
                Handler handler = LiveCategoryOrder.mainHandler;
                // Checks.requireNonNull is called on the event before any of its fields are read.
                Checks.requireNonNull(event);
                // Centre (23) and Enter (66) both count as select.
                boolean isSelectKey = keyCode == 23 || keyCode == 66;
                String selectedKey = LiveCategoryOrder.selectedKey;
                if (selectedKey == null && isSelectKey) {
                    // A held select key opens the category menu once per press
                    if (event.getAction() == 0 && (event.getRepeatCount() > 0 || (event.getFlags() & 128) != 0)) {
                        // A long press is detected by a repeat count above zero or by
                        // FLAG_LONG_PRESS (128). The saving flag lets only the first such down
                        // event open the menu; later repeats are consumed without reopening it.
                        if (!LiveCategoryOrder.saving) {
                            LiveCategoryOrder.saving = true;
                            LiveCategoryOrder.showCategoryMenu(map);
                        }
                        return true;
                    }
                    // The key-up that ends a long press is consumed and clears the flag, so the
                    // release is not also delivered as a normal click.
                    if (event.getAction() == 1 && LiveCategoryOrder.saving) {
                        LiveCategoryOrder.saving = false;
                        return true;
                    }
                    // A plain select press clears any stale flag and then falls through to return
                    // false, so the normal click happens.
                    if (event.getAction() == 0) {
                        LiveCategoryOrder.saving = false;
                    }
                } else if (selectedKey != null) {
                    // A category is selected: keys move it or end the reordering
                    if (event.getAction() != 1) {
                        // While a category is selected, every event other than key-up is consumed.
                        // Back calls finishReorder(false).
                        if (keyCode == 4) {
                            LiveCategoryOrder.finishReorder(false);
                            return true;
                        }
                        // Select calls finishReorder(true) only on the first down event;
                        // auto-repeats are swallowed so one press ends the session once.
                        if (isSelectKey) {
                            if (event.getRepeatCount() == 0) {
                                LiveCategoryOrder.finishReorder(true);
                            }
                            return true;
                        }
                        // Keys other than up and down do nothing while a category is selected, but
                        // are consumed so focus cannot wander.
                        if (keyCode != 19 && keyCode != 20) {
                            return true;
                        }
                        // Without a category source or a list there is nothing to move, yet the
                        // key is still consumed.
                        kotlin.jvm.functions.Function0 categorySource = LiveCategoryOrder.categorySource;
                        if (categorySource == null) {
                            return true;
                        }
                        List list = (List) categorySource.invoke();
                        if (list == null) {
                            return true;
                        }
                        ArrayList mutableList = CollectionUtils.toMutableList(list);
                        int size = mutableList.size();
                        // Finds the index of the item whose category id equals selectedKey;
                        // fromIndex stays -1 if none matches.
                        int fromIndex = -1;
                        for (int index = 0; index < size; index++) {
                            Object item = mutableList.get(index);
                            Handler itemHandler = LiveCategoryOrder.mainHandler;
                            if (LiveCategoryOrder.categoryIdOf(item).equals(selectedKey)) {
                                fromIndex = index;
                                break;
                            }
                        }
                        // Up moves one slot toward index 0, down one slot toward the end. Example:
                        // selected at index 3, up gives toIndex 2; at index 0, up gives -1 and
                        // nothing moves.
                        int toIndex = (keyCode != 19 ? 1 : -1) + fromIndex;
                        // The move happens only when the selected item was found, the target lies
                        // inside the list and isNumericId accepts the target item, so items it
                        // rejects cannot be swapped into.
                        if (fromIndex >= 0 && toIndex >= 0 && toIndex < mutableList.size()
                                && LiveCategoryOrder.isNumericId(mutableList.get(toIndex))) {
                            // Marks the reorder as in progress, then reports the from and to
                            // indices through listCallback when one is set.
                            LiveCategoryOrder.reorderMode = true;
                            kotlin.jvm.functions.Function2 listCallback = (kotlin.jvm.functions.Function2) LiveCategoryOrder.listCallback;
                            if (listCallback != null) {
                                listCallback.invoke(Integer.valueOf(fromIndex), Integer.valueOf(toIndex));
                            }
                            // Keeps the moved row centred when the list uses
                            // FixedCenterLayoutManager; other layout managers are left alone.
                            RecyclerView recyclerView = LiveCategoryOrder.categoryList;
                            if (recyclerView != null) {
                                Object layoutManager = recyclerView.getLayoutManager();
                                FixedCenterLayoutManager fixedCenterLayoutManager = layoutManager instanceof FixedCenterLayoutManager ? (FixedCenterLayoutManager) layoutManager : null;
                                if (fixedCenterLayoutManager != null) {
                                    fixedCenterLayoutManager.scrollItemToCenter(recyclerView, toIndex);
                                }
                            }
                        }
                        return true;
                    }
                    // Key-up of select or back is consumed during reordering, so the release
                    // paired with a consumed key-down does not act on its own.
                    if (isSelectKey || keyCode == 4) {
                        return true;
                    }
                }
                // Reached for a right key-down only when no category is selected, since the
                // selected path returns for every key-down. Right is always consumed; the
                // adapter's refresh action runs only if AppConfig.streams has entries.
                if (event.getAction() == 0 && keyCode == 22) {
                    if (!AppConfig.streams.isEmpty()) {
                        ((LiveChannelChecks) categoryAdapter.refreshAction).invoke();
                    }
                    return true;
                }
                return false;
            }
            // Branch 3: a row in the favourites RecyclerView; blocks leaving the list by left, by
            // up on the first row and by down on the row at ArrayUtils.lastIndex of the adapter
            // items.
            case 3: {
                TextView textView = (TextView) this.first;
                FavoritesAdapter favoritesAdapter = (FavoritesAdapter) this.second;
                if (event.getAction() == 0) {
                    ViewParent parent = textView.getParent();
                    RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                    // Position is -1 when the row's parent is not a RecyclerView; then position 0
                    // cannot match and up is not blocked.
                    int position = recyclerView != null ? recyclerView.getChildAdapterPosition(textView) : -1;
                    // && binds tighter than ||, so left is blocked at every position, and up and
                    // down only at the ends.
                    if (keyCode == 21 || keyCode == 19 && position == 0
                            || keyCode == 20 && position == ArrayUtils.lastIndex(favoritesAdapter.items)) {
                        return true;
                    }
                }
                return false;
            }
            // Branch 4: down is swallowed, and left and right move focus to the two given views.
            case 4: {
                TextView leftView = (TextView) this.first;
                TextView rightView = (TextView) this.second;
                int defaultMode = LiveActivity.defaultMode;
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 20:
                            return true;
                        case 21:
                            leftView.requestFocus();
                            return true;
                        case 22:
                            rightView.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
            // Branch 5: the view beside the on-screen keyboard; up jumps into the keyboard's last
            // row, right and down are swallowed, and left focuses leftView.
            case 5: {
                TextView leftView = (TextView) this.first;
                LiveActivity liveActivity = (LiveActivity) this.second;
                int defaultMode = LiveActivity.defaultMode;
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19: {
                            ViewGroup gridKeyboard = liveActivity.gridKeyboard;
                            // An unset gridKeyboard ends in an exception instead of a return, the
                            // same pattern used for every uninitialized field below.
                            if (gridKeyboard == null) {
                                Checks.throwUninitialized("gridKeyboard");
                                throw null;
                            }
                            // Targets child 5 of the last row; if that row is not a LinearLayout
                            // or has no child 5, getChildAt gives null, focus stays put, and the
                            // key is still consumed.
                            View lastRow = gridKeyboard.getChildAt(gridKeyboard.getChildCount() - 1);
                            LinearLayout rowLayout = lastRow instanceof LinearLayout ? (LinearLayout) lastRow : null;
                            if (rowLayout != null) {
                                View keyView = rowLayout.getChildAt(5);
                                if (keyView != null) {
                                    keyView.requestFocus();
                                }
                            }
                            return true;
                        }
                        case 20:
                        case 22:
                            return true;
                        case 21:
                            leftView.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
            // Branch 6: an item in the drawer; left closes the drawer.
            case 6: {
                LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) this.first;
                LinearLayout drawerItem = (LinearLayout) this.second;
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                if (event.getAction() == 0) {
                    ViewGroup drawerItems = liveAndEpgActivity.layoutDrawerItems;
                    if (drawerItems == null) {
                        Checks.throwUninitialized("layoutDrawerItems");
                        throw null;
                    }
                    int index = drawerItems.indexOfChild(drawerItem);
                    // Up on one of the first two items, or on a view not in the drawer (index -1),
                    // refocuses the same item and consumes the key, so focus cannot leave through
                    // the top.
                    if (keyCode != 19) {
                        if (keyCode == 21) {
                            liveAndEpgActivity.closeDrawer();
                            return true;
                        }
                    } else if (index <= 1) {
                        drawerItem.requestFocus();
                        return true;
                    }
                }
                return false;
            }
            // Branch 7: drawer navigation driven by an index supplier; up and down move focus one
            // item through focusDrawerItemAt and focusDrawerItem, and left closes the drawer.
            case 7: {
                Callback callback = (Callback) this.first;
                LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) this.second;
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                if (event.getAction() == 0) {
                    // The callback returns the current drawer index as a Number.
                    int current = ((Number) callback.invoke()).intValue();
                    switch (keyCode) {
                        case 19: {
                            // At the top edge nothing moves, but the key is still consumed.
                            // Example: current 0 gives previous -1, so no call is made.
                            int previous = current - 1;
                            if (previous >= 0) {
                                liveAndEpgActivity.focusDrawerItemAt(previous);
                                liveAndEpgActivity.focusDrawerItem(previous);
                            }
                            return true;
                        }
                        case 20: {
                            int next = current + 1;
                            ViewGroup drawerItems = liveAndEpgActivity.layoutDrawerItems;
                            if (drawerItems == null) {
                                Checks.throwUninitialized("layoutDrawerItems");
                                throw null;
                            }
                            // The bottom edge is the drawer's child count; with 4 items, current 3
                            // gives next 4, so nothing moves but the key is consumed.
                            if (next < drawerItems.getChildCount()) {
                                liveAndEpgActivity.focusDrawerItemAt(next);
                                liveAndEpgActivity.focusDrawerItem(next);
                            }
                            return true;
                        }
                        case 21:
                            liveAndEpgActivity.closeDrawer();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
            // Branch 8: a menu item; up is swallowed and down hands focus back through
            // restoreFocus.
            case 8: {
                MenuItem2 menuItem = (MenuItem2) this.first;
                MenuActivity menuActivity = (MenuActivity) this.second;
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                            return true;
                        case 20: {
                            int startIndex = MenuActivity.START_INDEX;
                            menuActivity.restoreFocus();
                            return true;
                        }
                        case 21: {
                            String key = menuItem.key;
                            int startIndex = MenuActivity.START_INDEX;
                            // Left is consumed only on the first menu item, compared by key, so
                            // focus cannot leave the start of the menu; elsewhere default search
                            // moves left.
                            return Checks.sameValue(key, ((MenuItem2) CollectionUtils.first(menuActivity.getMenuItems())).key);
                        }
                        case 22: {
                            String key = menuItem.key;
                            int startIndex = MenuActivity.START_INDEX;
                            // Right on the last item jumps to the search button; on other items it
                            // falls through to false.
                            if (Checks.sameValue(key, ((MenuItem2) CollectionUtils.last(menuActivity.getMenuItems())).key)) {
                                menuActivity.findViewById(R.id.bt_bar_search).requestFocus();
                                return true;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return false;
            }
            // Branch 9: buttons on the movie details screen; up is swallowed and down calls
            // scrollToRecommendation.
            case 9: {
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.first;
                LinearLayout button = (LinearLayout) this.second;
                int initialPosition = MovieInfoActivity.initialPosition;
                if (event.getAction() != 0) {
                    return false;
                }
                if (keyCode == 19) {
                    return true;
                }
                if (keyCode == 20) {
                    movieInfoActivity.scrollToRecommendation();
                    return true;
                }
                // Right matters only on the favourite button: it focuses favoriteToggle when that
                // view is VISIBLE (0), and is consumed even when it is not, so focus stays put.
                // Right from other buttons passes through.
                if (keyCode != 21) {
                    if (keyCode != 22) {
                        return false;
                    }
                    LinearLayout favoriteButton = movieInfoActivity.favoriteButton;
                    if (favoriteButton == null) {
                        Checks.throwUninitialized("btnFavorite");
                        throw null;
                    }
                    if (!Checks.sameValue(button, favoriteButton)) {
                        return false;
                    }
                    LinearLayout favoriteToggle = movieInfoActivity.favoriteToggle;
                    LinearLayout visibleToggle = (favoriteToggle == null || favoriteToggle.getVisibility() != 0) ? null : favoriteToggle;
                    if (visibleToggle != null) {
                        visibleToggle.requestFocus();
                        return true;
                    }
                    return true;
                }
                // Left is consumed only on the play button; on other buttons default focus search
                // moves left.
                LinearLayout playButton = movieInfoActivity.playButton;
                if (playButton == null) {
                    Checks.throwUninitialized("btnPlay");
                    throw null;
                }
                return Checks.sameValue(button, playButton);
            }
            // Branch 10: a notification row; left is always swallowed, right jumps to the delete
            // button, and up on row 0 or down on the last row is consumed so focus stays in the
            // list.
            case 10: {
                NotificationsActivity notificationsActivity = (NotificationsActivity) this.first;
                NotificationRow notificationRow = (NotificationRow) this.second;
                if (event.getAction() != 0) {
                    return false;
                }
                if (keyCode != 19) {
                    if (keyCode != 20) {
                        if (keyCode == 21) {
                            return true;
                        }
                        if (keyCode != 22) {
                            return false;
                        }
                        View deleteButton = notificationsActivity.btnDelete;
                        if (deleteButton == null) {
                            Checks.throwUninitialized("btnDelete");
                            throw null;
                        }
                        deleteButton.requestFocus();
                        return true;
                    }
                    // The last row is notifications.size() - 1; with 5 notifications that is
                    // position 4, and down from positions 0 to 3 returns false.
                    if (notificationRow.getPosition() == notificationsActivity.notifications.size() - 1) {
                        return true;
                    }
                } else if (notificationRow.getPosition() == 0) {
                    return true;
                }
                return false;
            }
            // Branch 11: an avatar card; up is swallowed and down focuses fallbackView.
            case 11: {
                View fallbackView = (View) this.second;
                CardState cardState = (CardState) this.first;
                if (event.getAction() != 0) {
                    return false;
                }
                if (keyCode == 19) {
                    return true;
                }
                if (keyCode != 20) {
                    if (keyCode != 21) {
                        if (keyCode != 22) {
                            return false;
                        }
                        // Left and right ask TvListAdapter.findAvatarView for the avatar one step
                        // before (-1) or after (1), using fallbackView when it returns null; both
                        // consume the key.
                        View nextAvatar = TvListAdapter.findAvatarView(cardState, 1);
                        if (nextAvatar == null) {
                            nextAvatar = fallbackView;
                        }
                        nextAvatar.requestFocus();
                        return true;
                    }
                    View previousAvatar = TvListAdapter.findAvatarView(cardState, -1);
                    if (previousAvatar == null) {
                        previousAvatar = fallbackView;
                    }
                    previousAvatar.requestFocus();
                    return true;
                }
                fallbackView.requestFocus();
                return true;
            }
            // Branch 12: series details buttons; it works like branch 9, except that down calls
            // scrollToSelected and right from the favourite button tries secondaryMenu, then
            // primaryMenu.
            case 12: {
                SerieInfoActivity serieInfoActivity = (SerieInfoActivity) this.first;
                LinearLayout button = (LinearLayout) this.second;
                int defaultIndex = SerieInfoActivity.DEFAULT_INDEX;
                if (event.getAction() != 0) {
                    return false;
                }
                if (keyCode == 19) {
                    return true;
                } else if (keyCode != 20) {
                    if (keyCode != 21) {
                        if (keyCode != 22) {
                            return false;
                        }
                        LinearLayout favoriteButton = serieInfoActivity.favoriteButton;
                        if (favoriteButton == null) {
                            Checks.throwUninitialized("btnFavorite");
                            throw null;
                        }
                        if (Checks.sameValue(button, favoriteButton)) {
                            // Only a menu whose visibility is VISIBLE (0) is kept, and
                            // secondaryMenu wins when both are visible.
                            LinearLayout menu = serieInfoActivity.secondaryMenu;
                            if (menu == null || menu.getVisibility() != 0) {
                                menu = null;
                            }
                            if (menu == null) {
                                menu = serieInfoActivity.primaryMenu;
                                if (menu == null || menu.getVisibility() != 0) {
                                    menu = null;
                                }
                            }
                            if (menu != null) {
                                menu.requestFocus();
                                return true;
                            }
                            // With neither menu visible, the key is still consumed, keeping focus
                            // on the favourite button.
                            return true;
                        }
                        return false;
                    }
                    LinearLayout playButton = serieInfoActivity.playButton;
                    if (playButton == null) {
                        Checks.throwUninitialized("btnPlay");
                        throw null;
                    }
                    return Checks.sameValue(button, playButton);
                }
                serieInfoActivity.scrollToSelected();
                return true;
            }
            // Branch 13: Settings buttons; up is consumed on the clear and hide IPTV buttons and
            // down on the clear and hide series buttons, so focus cannot leave the group there,
            // while left calls confirmSelection.
            case 13: {
                Settings settings = (Settings) this.first;
                View button = (View) this.second;
                int startIndex = Settings.START_INDEX;
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                            if (button.getId() != R.id.btn_clear_iptv && button.getId() != R.id.btn_hide_iptv) {
                                break;
                            }
                            return true;
                        case 20:
                            if (button.getId() != R.id.btn_clear_series && button.getId() != R.id.btn_hide_series) {
                                break;
                            }
                            return true;
                        case 21:
                            settings.confirmSelection();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
            // Branch 14: a Settings side-menu row; right opens the tab for that row.
            case 14: {
                Settings settings = (Settings) this.first;
                SettingsMenuHolder settingsMenuHolder = (SettingsMenuHolder) this.second;
                if (event.getAction() != 0) {
                    return false;
                }
                // While settings.busy is set, every key-down is consumed and nothing else happens.
                if (settings.busy) {
                    return true;
                }
                int position = settingsMenuHolder.getPosition();
                // A position of -1, or any key other than right, is left to default handling.
                if (position == -1 || keyCode != 22) {
                    return false;
                }
                // selectedIndex is written before the range checks, so it changes even for a
                // negative position that later returns false.
                settings.selectedIndex = position;
                // Each branch shows the tab, then posts a SettingsAction after 80 ms on the
                // container. Positions 0 to 5 use codes 10 to 15 (position plus 10), and every
                // position from 6 up shares code 9. Example: position 3 shows tab 3 and posts code
                // 13.
                if (position >= 6) {
                    settings.showTab(position);
                    View container = settings.container;
                    if (container != null) {
                        container.postDelayed(new SettingsAction(settings, 9), 80L);
                    } else {
                        Checks.throwUninitialized("container");
                        throw null;
                    }
                } else if (position == 0) {
                    settings.showTab(0);
                    View container = settings.container;
                    if (container != null) {
                        container.postDelayed(new SettingsAction(settings, 10), 80L);
                    } else {
                        Checks.throwUninitialized("container");
                        throw null;
                    }
                } else if (position == 1) {
                    settings.showTab(1);
                    View container = settings.container;
                    if (container != null) {
                        container.postDelayed(new SettingsAction(settings, 11), 80L);
                    } else {
                        Checks.throwUninitialized("container");
                        throw null;
                    }
                } else if (position == 2) {
                    settings.showTab(2);
                    View container = settings.container;
                    if (container != null) {
                        container.postDelayed(new SettingsAction(settings, 12), 80L);
                    } else {
                        Checks.throwUninitialized("container");
                        throw null;
                    }
                } else if (position == 3) {
                    settings.showTab(3);
                    View container = settings.container;
                    if (container != null) {
                        container.postDelayed(new SettingsAction(settings, 13), 80L);
                    } else {
                        Checks.throwUninitialized("container");
                        throw null;
                    }
                } else if (position == 4) {
                    settings.showTab(4);
                    View container = settings.container;
                    if (container != null) {
                        container.postDelayed(new SettingsAction(settings, 14), 80L);
                    } else {
                        Checks.throwUninitialized("container");
                        throw null;
                    }
                } else if (position == 5) {
                    settings.showTab(5);
                    View container = settings.container;
                    if (container != null) {
                        container.postDelayed(new SettingsAction(settings, 15), 80L);
                    } else {
                        Checks.throwUninitialized("container");
                        throw null;
                    }
                } else {
                    return false;
                }
                return true;
            }
            // Branch 15: Settings2 buttons; it works like branch 13, but the history buttons also
            // block up and down, and left posts DelayedAction2 with code 5 on rvSettings.
            case 15: {
                Settings2 settings = (Settings2) this.first;
                View button = (View) this.second;
                int accountTabIndex = Settings2.ACCOUNT_TAB_INDEX;
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                            if (button.getId() != R.id.btn_clear_iptv && button.getId() != R.id.btn_hide_iptv
                                    && button.getId() != R.id.btn_history_iptv) {
                                break;
                            }
                            return true;
                        case 20:
                            if (button.getId() != R.id.btn_clear_series && button.getId() != R.id.btn_hide_series
                                    && button.getId() != R.id.btn_history_series) {
                                break;
                            }
                            return true;
                        case 21: {
                            View rvSettings = settings.rvSettings;
                            if (rvSettings == null) {
                                Checks.throwUninitialized("rvSettings");
                                throw null;
                            }
                            // View.post queues the action on the UI thread's message queue, so it
                            // runs after this key event returns rather than during it.
                            rvSettings.post(new DelayedAction2(settings, 5));
                            return true;
                        }
                        default:
                            break;
                    }
                }
                return false;
            }
            // Default branch: a Settings2 side-menu row; right with a position other than -1
            // stores it as currentTab, shows that tab and posts a DelayedAction2 after 80 ms on
            // settingsContainer.
            default: {
                SettingsMenuHolder2 settingsMenuHolder = (SettingsMenuHolder2) this.first;
                Settings2 settings = (Settings2) this.second;
                if (event.getAction() == 0) {
                    int position = settingsMenuHolder.getPosition();
                    if (position != -1 && keyCode == 22) {
                        settings.currentTab = position;
                        // Positions 4 and above share code 6, while positions 0 to 3 use codes 7
                        // to 10 (position plus 7). Example: position 2 posts code 9.
                        if (position >= 4) {
                            settings.showTab(position);
                            View container = settings.settingsContainer;
                            if (container != null) {
                                container.postDelayed(new DelayedAction2(settings, 6), 80L);
                            } else {
                                Checks.throwUninitialized("container");
                                throw null;
                            }
                            return true;
                        } else if (position == 0) {
                            settings.showTab(0);
                            View container = settings.settingsContainer;
                            if (container != null) {
                                container.postDelayed(new DelayedAction2(settings, 7), 80L);
                            } else {
                                Checks.throwUninitialized("container");
                                throw null;
                            }
                            return true;
                        } else if (position == 1) {
                            settings.showTab(1);
                            View container = settings.settingsContainer;
                            if (container != null) {
                                container.postDelayed(new DelayedAction2(settings, 8), 80L);
                            } else {
                                Checks.throwUninitialized("container");
                                throw null;
                            }
                            return true;
                        } else if (position == 2) {
                            settings.showTab(2);
                            View container = settings.settingsContainer;
                            if (container != null) {
                                container.postDelayed(new DelayedAction2(settings, 9), 80L);
                            } else {
                                Checks.throwUninitialized("container");
                                throw null;
                            }
                            return true;
                        } else if (position == 3) {
                            settings.showTab(3);
                            View container = settings.settingsContainer;
                            if (container != null) {
                                container.postDelayed(new DelayedAction2(settings, 10), 80L);
                            } else {
                                Checks.throwUninitialized("container");
                                throw null;
                            }
                            return true;
                        }
                    }
                }
                // Key-up, other keys, position -1 and other negative positions end here; a
                // negative position other than -1 has still been stored in currentTab.
                return false;
            }
        }
    }
}
