/*
 * Key handler for items on the search and timeshift screen, with the branch chosen by kind. Only
 * key-down events are acted on, using Android's D-pad codes: 19 up, 20 down, 21 left, 22 right, 23
 * centre and 66 enter. Kind 0 serves result items, where index decides when left jumps to the
 * keyboard list and up jumps to the All button. Any other kind serves string items that move focus
 * among the keyboard list and the grid. In both branches, centre or enter passes the item to the
 * adapter's callback. Returning true consumes the key, and returning false leaves focus search to
 * the system.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;

import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity;

public final class SearchKeyListener implements View.OnKeyListener {
    public final AdapterBase adapter;
    public final SearchTimeshiftActivity activity;
    public final Object data;
    public final int index;
    public final int kind;

    /**
     * The first int is the item index and the last is kind, the reverse of the field order.
     */
    public SearchKeyListener(int i, SearchTimeshiftActivity searchTimeshiftActivity, AdapterBase adapterBase, Object obj, int i2) {
        this.kind = i2;
        this.index = i;
        this.activity = searchTimeshiftActivity;
        this.adapter = adapterBase;
        this.data = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int i2 = this.kind;
        Object obj = this.data;
        AdapterBase adapterBase = this.adapter;
        SearchTimeshiftActivity searchTimeshiftActivity = this.activity;
        int i3 = this.index;
        switch (i2) {
            case 0:
                ItemAdapter itemAdapter = (ItemAdapter) adapterBase;
                ReplaySearchItem replaySearchItem = (ReplaySearchItem) obj;
                // Action 0 is key-down, so key-up and repeats of other actions fall through to
                // false.
                if (keyEvent.getAction() == 0) {
                    if (i != 19) {
                        if (i != 21) {
                            // Centre or enter passes this result item to the adapter's Callback2.
                            if (i == 23 || i == 66) {
                                ((Callback2) itemAdapter.callback).invoke(replaySearchItem);
                                return true;
                            }
                        } else if (i3 % 3 == 0) {
                            View view2 = searchTimeshiftActivity.rvKeyboard;
                            if (view2 == null) {
                                NullChecks.throwUninitialized("rvKeyboard");
                                throw null;
                            }
                            view2.requestFocus();
                            return true;
                        }
                    } else if (i3 < 3) {
                        View view3 = searchTimeshiftActivity.btnAll;
                        if (view3 == null) {
                            NullChecks.throwUninitialized("btnAll");
                            throw null;
                        }
                        view3.requestFocus();
                        return true;
                    }
                }
                return false;
            default:
                ItemAdapter itemAdapter2 = (ItemAdapter) adapterBase;
                String str = (String) obj;
                if (keyEvent.getAction() == 0) {
                    // Up from index 0 goes to the keyboard list and right from any item goes to
                    // the grid.
                    if (i != 19) {
                        if (i != 20) {
                            if (i != 22) {
                                if (i == 23 || i == 66) {
                                    ((Callback2) itemAdapter2.callback).invoke(StringUtils.trim(str).toString());
                                    return true;
                                }
                            } else {
                                View view4 = searchTimeshiftActivity.rvGrid;
                                if (view4 == null) {
                                    NullChecks.throwUninitialized("rvGrid");
                                    throw null;
                                }
                                view4.requestFocus();
                                return true;
                            }
                        } else if (i3 == itemAdapter2.items.size() - 1) {
                            return true;
                        }
                    } else if (i3 == 0) {
                        View view5 = searchTimeshiftActivity.rvKeyboard;
                        if (view5 == null) {
                            NullChecks.throwUninitialized("rvKeyboard");
                            throw null;
                        }
                        view5.requestFocus();
                        return true;
                    }
                }
                return false;
        }
    }
}
