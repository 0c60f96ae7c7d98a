package app.tv;

import java.util.ArrayList;

public abstract class ChildContainer extends LayoutWidget {
    public LayoutWidget[] children = new LayoutWidget[4];
    public int childCount = 0;

    public void reset() {}

    public final void collectChildren(int dirs, DependencyGroup autoFocus, ArrayList tmpList) {
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            LayoutWidget child = children[i];
            ArrayList widgets = autoFocus.widgets;
            if (!widgets.contains(child)) {
                widgets.add(child);
            }
        }
        for (; index < childCount; index++) {
            ApiHelper.collectDependents(children[index], dirs, tmpList, autoFocus);
        }
    }
}
