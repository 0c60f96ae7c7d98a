/*
 * Takes the row index the dialog passes, flips that category's id in the caller's pending set,
 * writes the whole set back to preferences, then runs onChange and rebuilds the dialog.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

/**
 * OK on a row of the locked-categories dialog: locks or unlocks that category, saves the set
 * ("lockCats" in bt_prefs, comma-separated), refreshes the tile and reopens the list on that row.
 */
public final class LockToggleHandler implements Callback2 {
    /**
     * Edited in place, so the caller sees each toggle through this same set.
     */
    public final Set pending;
    public final ArrayList categoryIds;
    public final ActionCallback onChange;
    public final HostActivity activity;
    public final ArrayList categoryNames;

    public LockToggleHandler(Set pending, ArrayList categoryIds, ActionCallback onChange, HostActivity activity, ArrayList categoryNames) {
        this.pending = pending;
        this.categoryIds = categoryIds;
        this.onChange = onChange;
        this.activity = activity;
        this.categoryNames = categoryNames;
    }

    @Override
    public final Object invoke(Object arg) {
        int index = ((Number) arg).intValue();
        // An index outside the id list, such as -1, returns Unit without saving or reopening.
        if (index < 0 || index >= this.categoryIds.size()) {
            return UnitValue.INSTANCE;
        }
        Object id = this.categoryIds.get(index);
        // remove returns false when the id was absent: a present id is unlocked, an absent one
        // locked.
        if (!this.pending.remove(id)) {
            this.pending.add(id);
        }
        Context context = AppConfig.appContext;
        // Without an app context nothing is saved, but onChange and the reopened dialog still run.
        SharedPreferences prefs = context != null ? context.getSharedPreferences("bt_prefs", 0) : null;
        if (prefs != null) {
            prefs.edit().putString("lockCats", CollectionUtils.joinToString(new ArrayList(this.pending), ",", null, null, null, 62)).apply();
        }
        this.onChange.invoke();
        // Passing index reopens the list focused on the toggled row.
        SettingsBuilder.showLockedCategoriesDialog(this.activity, this.categoryIds, this.categoryNames, index, this.onChange);
        return UnitValue.INSTANCE;
    }
}
