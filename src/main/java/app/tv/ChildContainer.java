/*
 * Abstract constraint widget that keeps child widgets in an array with a separate count. It can
 * gather those children, and the widgets that depend on them, into a WidgetGroup.
 */
package app.tv;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;

public abstract class ChildContainer extends ConstraintWidget {
    /**
     * Only the first childCount slots are in use; the array starts with room for four.
     */
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public void reset() {}

    public final void collectChildren(int dirs, WidgetGroup autoFocus, ArrayList tmpList) {
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget child = children[i];
            // WidgetGroup.add adds the child only when the group lacks it.
            autoFocus.add(child);
        }
        // Dependents are looked up only after every child has been added to the group, so each
        // search already sees all the children.
        for (; index < childCount; index++) {
            Grouping.findDependents(children[index], dirs, tmpList, autoFocus);
        }
    }
}
