/*
 * Routes D-pad and OK key presses for three screens through one View.OnKeyListener, with the
 * behaviour picked by the variant field fixed at construction. The host and the untyped slots
 * first, second and third are cast per variant in onKey, so the objects passed must match the
 * variant. Variant 0 takes a LinearLayout row, its item, a Callback and a fallback View. Variant 1
 * takes a LiveAndEpgActivity, a program Map, a RowAdapter and a ViewHolder. Any other value takes
 * a shown View, a TextView, a Settings and a hidden View. Only key-down events (action 0,
 * ACTION_DOWN) are acted on.
 */
package app.tv;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared key listener: variant 0 moves focus inside a row of items, variant 1 handles
 * keys on an EPG row, variant 2 handles the left key on a settings page.
 */
public final class TvKeyListener implements View.OnKeyListener {
    /**
     * Selects the branch in onKey: 0 and 1 have their own cases, and every other value takes the
     * settings-page branch.
     */
    public final int variant;
    /**
     * Typed only as KeyEvent.Callback so that both a View and an Activity fit. onKey casts it to
     * LinearLayout in variant 0, to LiveAndEpgActivity in variant 1 and to View otherwise.
     */
    public final KeyEvent.Callback host;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The caller must pass objects whose types match the casts in the chosen variant's branch, or
     * the first key event fails with a ClassCastException.
     */
    public TvKeyListener(int variant, KeyEvent.Callback host, Object first, Object second, Object third) {
        this.variant = variant;
        this.host = host;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the views in the slots the default branch reads: third is the view to hide and host
     * the view to show on the left key.
     */
    public TvKeyListener(View hidden, View shown, TextView label, Settings settings) {
        this.variant = 2;
        this.third = hidden;
        this.host = shown;
        this.first = label;
        this.second = settings;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Stays false unless a branch consumes the key; returning false lets the framework run its
        // own handling, such as default focus search.
        boolean handled = false;
        switch (variant) {
            case 0: {
                ViewGroup parent = (LinearLayout) host;
                LinearLayout item = (LinearLayout) first;
                Callback onDown = (Callback) second;
                View fallback = (View) third;
                if (event.getAction() == 0) {
                    // Key codes are the platform KeyEvent constants: 19 up, 20 down, 21 left, 22
                    // right.
                    switch (keyCode) {
                        case 19:
                            // Up is consumed without moving focus, because the break leads to the
                            // return true after the switch.
                            break;
                        case 20:
                            // Down hands control to the caller-supplied callback and consumes the
                            // key.
                            onDown.invoke();
                            break;
                        case 21: {
                            // Find the nearest visible, focusable child to the left
                            int indexOfChild = (parent != null ? parent.indexOfChild(item) : 0) - 1;
                            while (indexOfChild >= 0) {
                                View candidate = parent != null ? parent.getChildAt(indexOfChild) : null;
                                if (candidate != null && candidate.getVisibility() == 0 && candidate.isFocusable()) {
                                    break;
                                }
                                indexOfChild--;
                            }
                            // When nothing qualifies the index ends at -1, getChildAt returns
                            // null, and focus goes to the fallback view instead, so the left edge
                            // of the row hands focus out of it.
                            View previous = parent != null ? parent.getChildAt(indexOfChild) : null;
                            if (previous != null) {
                                fallback = previous;
                            }
                            fallback.requestFocus();
                            break;
                        }
                        case 22: {
                            // Find the nearest visible, focusable child to the right
                            int indexOfChild = (parent != null ? parent.indexOfChild(item) : 0) + 1;
                            while (indexOfChild < (parent != null ? parent.getChildCount() : 0)) {
                                View candidate = parent != null ? parent.getChildAt(indexOfChild) : null;
                                if (candidate != null && candidate.getVisibility() == 0 && candidate.isFocusable()) {
                                    break;
                                }
                                indexOfChild++;
                            }
                            View next = parent != null ? parent.getChildAt(indexOfChild) : null;
                            if (next != null) {
                                next.requestFocus();
                                return true;
                            }
                            // With no neighbour to the right the key is still consumed by the
                            // return true below, so focus stays on the last item.
                            break;
                        }
                        default:
                            // Any other key is left to the framework.
                            return false;
                    }
                    return true;
                }
                // Non-down actions are never consumed in this variant.
                return false;
            }
            // Up and down move between rows of activity.rvRows. Back passes the row position to a
            // RowCallback. OK, Enter or numpad Enter open the watchlist dialog for a program that
            // has not started yet.
            case 1: {
                LiveAndEpgActivity activity = (LiveAndEpgActivity) host;
                Map program = (Map) first;
                RowAdapter row = (RowAdapter) second;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) third;
                if (event.getAction() == 0) {
                    // While the flag is set, left and right are consumed without action
                    if (!activity.pendingFlag || keyCode != 21 && keyCode != 22) {
                        // Further key codes: 4 Back, 23 D-pad centre, 66 Enter, 160 numpad Enter.
                        if (keyCode != 4) {
                            if (keyCode != 23 && keyCode != 66 && keyCode != 160) {
                                if (keyCode != 19) {
                                    if (keyCode != 20) {
                                        // Any other key, including left and right while the flag
                                        // is clear, leaves handled false and is not consumed.
                                        return handled;
                                    }
                                    // Example: on row 4 of five items (positions 0 to 4), next is
                                    // 5, which is not below the size of 5, so the key returns
                                    // false and is not consumed.
                                    int next = row.position + 1;
                                    ItemAdapter adapter = activity.liveRowAdapter;
                                    if (adapter == null) {
                                        // Each null activity field ends the handler with an
                                        // exception: Checks.throwUninitialized gets the field
                                        // name, and the throw null after it throws if that call
                                        // returns.
                                        Checks.throwUninitialized("liveRowAdapter");
                                        throw null;
                                    }
                                    if (next >= ((List) adapter.items).size()) {
                                        return handled;
                                    }
                                    RecyclerView recyclerView = activity.rvRows;
                                    if (recyclerView == null) {
                                        Checks.throwUninitialized("rvRows");
                                        throw null;
                                    }
                                    // Scrolling is stopped before the jump so a running scroll
                                    // does not carry the list past the target row. The focus
                                    // request is posted rather than run now, so it executes after
                                    // this key event and the scroll request.
                                    recyclerView.stopScroll();
                                    RecyclerView recyclerView2 = activity.rvRows;
                                    if (recyclerView2 == null) {
                                        Checks.throwUninitialized("rvRows");
                                        throw null;
                                    }
                                    recyclerView2.scrollToPosition(next);
                                    View rows = activity.rvRows;
                                    if (rows == null) {
                                        Checks.throwUninitialized("rvRows");
                                        throw null;
                                    }
                                    rows.post(new RowFocusRunnable(activity, next, 8));
                                } else {
                                    // Up acts only when this row is the first visible item.
                                    // Otherwise false is returned and the framework's own focus
                                    // search moves up within the visible rows.
                                    int position = row.position;
                                    RecyclerView recyclerView = activity.rvRows;
                                    if (recyclerView == null) {
                                        Checks.throwUninitialized("rvRows");
                                        throw null;
                                    }
                                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                    LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                                    if (linearLayoutManager == null) {
                                        return handled;
                                    }
                                    int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                                    if (firstVisible == -1 || position != firstVisible) {
                                        return handled;
                                    }
                                    int current = row.position;
                                    // From row 0 focus leaves the list for the btnLiveNow button
                                    // instead of scrolling.
                                    if (current == 0) {
                                        View button = activity.btnLiveNow;
                                        if (button == null) {
                                            Checks.throwUninitialized("btnLiveNow");
                                            throw null;
                                        }
                                        button.requestFocus();
                                    } else {
                                        int previous = current - 1;
                                        RecyclerView recyclerView2 = activity.rvRows;
                                        if (recyclerView2 == null) {
                                            Checks.throwUninitialized("rvRows");
                                            throw null;
                                        }
                                        recyclerView2.stopScroll();
                                        RecyclerView recyclerView3 = activity.rvRows;
                                        if (recyclerView3 == null) {
                                            Checks.throwUninitialized("rvRows");
                                            throw null;
                                        }
                                        recyclerView3.scrollToPosition(previous);
                                        View rows = activity.rvRows;
                                        if (rows == null) {
                                            Checks.throwUninitialized("rvRows");
                                            throw null;
                                        }
                                        rows.post(new RowFocusRunnable(activity, previous, 7));
                                    }
                                }
                                // Both up and down reach this point after acting, so the key is
                                // consumed.
                                return true;
                            }
                            // OK/Enter on a future program opens the watchlist dialog
                            Object obj = program.get("start_timestamp");
                            String startText = obj != null ? obj.toString() : null;
                            Double startTime = startText != null ? NumberParser.parseDoubleOrNull(startText) : null;
                            double now = System.currentTimeMillis() / 1000.0d;
                            if (startTime != null && startTime.doubleValue() > now) {
                                ArrayList list = AppConfig.streams;
                                // The channel is looked up by row position, so row order must
                                // match the order of AppConfig.streams (the EPG rows). If no channel is found,
                                // no dialog opens.
                                Map channel = (Map) ListUtils.getOrNull(row.position, list);
                                if (channel != null) {
                                    Object obj2 = channel.get("stream_id");
                                    String streamText = obj2 != null ? obj2.toString() : null;
                                    // The stream id is cut at "." by StringHelper.substringBefore;
                                    // a null result becomes empty, and an empty id opens no
                                    // dialog.
                                    String streamId = streamText != null ? StringHelper.substringBefore(streamText, ".") : null;
                                    if (streamId == null) {
                                        streamId = "";
                                    }
                                    if (streamId.length() > 0) {
                                        // The dialog is shown before its child views are looked up
                                        // and wired.
                                        Dialog dialog = new Dialog(holder.itemView.getContext());
                                        dialog.setContentView(R.layout.dialog_watchlist);
                                        Window window = dialog.getWindow();
                                        if (window != null) {
                                            window.setBackgroundDrawableResource(android.R.color.transparent);
                                        }
                                        dialog.show();
                                        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.btn_yes);
                                        LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
                                        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_bookmark);
                                        TextView textView = (TextView) dialog.findViewById(R.id.txt_add_watchlist);
                                        ImageView imageView2 = (ImageView) dialog.findViewById(R.id.img_back);
                                        TextView textView2 = (TextView) dialog.findViewById(R.id.txt_back);
                                        TextView textView3 = (TextView) dialog.findViewById(R.id.txt_title);
                                        TextView textView4 = (TextView) dialog.findViewById(R.id.txt_time);
                                        TextView textView5 = (TextView) dialog.findViewById(R.id.txt_message);
                                        // Missing program fields become empty strings, so the
                                        // sanitizing and time formatting below always get a value.
                                        Object obj3 = program.get("title");
                                        String title = obj3 != null ? obj3.toString() : null;
                                        if (title == null) {
                                            title = "";
                                        }
                                        Object obj4 = program.get("description");
                                        String description = obj4 != null ? obj4.toString() : null;
                                        if (description == null) {
                                            description = "";
                                        }
                                        Object obj5 = program.get("start");
                                        String start = obj5 != null ? obj5.toString() : null;
                                        if (start == null) {
                                            start = "";
                                        }
                                        Object obj6 = program.get("end");
                                        String end = obj6 != null ? obj6.toString() : null;
                                        if (end == null) {
                                            end = "";
                                        }
                                        LiveAndEpgActivity.findCurrentProgram(activity.epgPrograms);
                                        String strMachineInfo = LiveAndEpgActivity.sanitizeText(activity, title);
                                        // A title or description that is blank after sanitizeText
                                        // is replaced by fixed placeholder text.
                                        textView3.setText(TextChecks.isBlank(strMachineInfo) ? "No Program Information" : strMachineInfo);
                                        // The time line is the two extractTimeOfDay results joined
                                        // by "-".
                                        textView4.setText(LiveAndEpgActivity.extractTimeOfDay(start) + "-" + LiveAndEpgActivity.extractTimeOfDay(end));
                                        String strOnWatchlistClick = LiveAndEpgActivity.sanitizeText(activity, description);
                                        textView5.setText(TextChecks.isBlank(strOnWatchlistClick) ? "No description available." : strOnWatchlistClick);
                                        // Yes gets a ClickAction carrying the channel, program,
                                        // activity, dialog and stream id, and cancel gets a
                                        // DialogDismissListener for the dialog. Each button's
                                        // DialogKeyListener is given the other button and the
                                        // dialog.
                                        linearLayout.setOnClickListener(new ClickAction(channel, program, activity, dialog, streamId));
                                        linearLayout2.setOnClickListener(new DialogDismissListener(dialog, 1));
                                        linearLayout.setOnFocusChangeListener(new FocusHighlightListener2(linearLayout, imageView, textView));
                                        linearLayout2.setOnFocusChangeListener(new FocusHighlightListener2(linearLayout2, textView2, imageView2, 2));
                                        linearLayout.setOnKeyListener(new DialogKeyListener(linearLayout2, dialog, 0));
                                        linearLayout2.setOnKeyListener(new DialogKeyListener(linearLayout, dialog, 1));
                                        // The yes button starts with focus.
                                        linearLayout.requestFocus();
                                    }
                                }
                            }
                        } else {
                            // Back passes the row's position to a RowCallback built on the
                            // activity.
                            new RowCallback(activity, 1).invoke(row.position);
                        }
                    }
                    // Reached for back, for OK/Enter whether or not a dialog opened, and for
                    // left/right while the flag is set, so all of these are consumed.
                    handled = true;
                }
                // Non-down events return false here.
                return handled;
            }
            default: {
                // Any variant other than 0 and 1 ends up here; only a left key-down acts.
                View hidden = (View) third;
                View shown = (View) host;
                View label = (TextView) first;
                Settings settings = (Settings) second;
                if (event.getAction() == 0 && keyCode == 21) {
                    // Visibility 8 is GONE and 0 is VISIBLE: the hidden view leaves the layout and
                    // the shown view appears.
                    hidden.setVisibility(8);
                    shown.setVisibility(0);
                    // The PostedTask for the label and settings is queued on the label, so it runs
                    // after this key event returns.
                    label.post(new PostedTask(11, label, settings));
                    handled = true;
                }
                return handled;
            }
        }
    }
}
