/*
 * Click handler for a category picker. Given an index into categories, it adds that category to
 * the selected set if absent and removes it if present. It then saves the set under "lockCats" in
 * the "bt_prefs" preferences, notifies onChanged, and reopens the lock dialog with the same lists
 * and index.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Set;

public final class CategoryToggleHandler implements Callback2 {
   public final Set selected;
   public final ArrayList categories;
   public final Callback onChanged;
   public final BaseActivity prefs;
   public final ArrayList items;

   public CategoryToggleHandler(Set var1, ArrayList var2, Callback var3, BaseActivity var4, ArrayList var5) {
      this.selected = var1;
      this.categories = var2;
      this.onChanged = var3;
      this.prefs = var4;
      this.items = var5;
   }

    @Override
    public final Object invoke(Object var1) {
        // The argument must be an Integer within the bounds of categories, or get throws.
        int var2 = ((Integer)var1).intValue();
        if (this.selected.contains(this.categories.get(var2))) {
            this.selected.remove(this.categories.get(var2));
        } else {
            this.selected.add(this.categories.get(var2));
        }

        // Joins in the set's iteration order, e.g. {Sports, News} is stored as "Sports,News". An
        // empty set stores an empty string.
        String var10001 = ListUtils.joinToString(this.selected, ",", null, null, null, 62);
        Context var3 = AppConfig.appContext;
        // Without an app context nothing is saved, but onChanged and the dialog still run.
        SharedPreferences var11 = var3 != null ? var3.getSharedPreferences("bt_prefs", 0) : null;
        if (var11 != null) {
            SharedPreferences.Editor var13 = var11.edit();
            if (var13 != null) {
                SharedPreferences.Editor var14 = var13.putString("lockCats", var10001);
                if (var14 != null) {
                    var14.apply();
                }
            }
        }

        this.onChanged.invoke();
        SettingsBuilder.showLockDialog(this.prefs, this.categories, this.items, var2, this.onChanged::invoke);
        return Unit.INSTANCE;
    }
}
