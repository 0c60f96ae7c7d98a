/*
 * Orders two objects in a way chosen by kind, with source holding whatever that ordering needs: an
 * Action array for kind 0, a MaterialButtonToggleGroup for kind 1, or a List for any other kind.
 */
package app.tv;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class SelectionComparator implements Comparator {

    public final int kind;
    public final Object source;

    public SelectionComparator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int compare(Object obj, Object other) {
        switch (this.kind) {
            // Each Action pulls a key from both objects in turn, and the first non-zero comparison
            // decides, so the array gives primary, secondary and later keys. All keys equal gives
            // 0.
            case 0:
                for (Action action : (Action[]) this.source) {
                    Object value = action.invoke(obj);
                    Object otherValue = action.invoke(other);
                    int result = ImageLoader2.compareValues((Comparable) value, (Comparable) otherValue);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            // Unchecked buttons come before checked, then unpressed before pressed, since false
            // sorts before true. Ties fall back to child order in the group.
            case 1:
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.source;
                MaterialButton button = (MaterialButton) obj;
                MaterialButton otherButton = (MaterialButton) other;
                int compareTo = Boolean.valueOf(button.isChecked()).compareTo(Boolean.valueOf(otherButton.isChecked()));
                if (compareTo == 0) {
                    compareTo = Boolean.valueOf(button.isPressed()).compareTo(Boolean.valueOf(otherButton.isPressed()));
                    if (compareTo == 0) {
                        return Integer.compare(materialButtonToggleGroup.indexOfChild(button), materialButtonToggleGroup.indexOfChild(otherButton));
                    }
                }
                return compareTo;
            default:
                // Reverses list order: compare gives index(other) minus index(obj), so an earlier
                // item sorts later. An item not in the list has index -1 and sorts after every
                // listed item.
                java.util.List positionIndex = (java.util.List) this.source;
                return positionIndex.indexOf(other) - positionIndex.indexOf(obj);
        }
    }
}
