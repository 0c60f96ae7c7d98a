package app.tv;

// Barrier widget: sits at the min or max edge (barrierType 0-3) of the widgets it references.
public class Barrier extends ConstraintWidget {
    public int barrierType;
    public boolean allowsGone = true;
    public int margin;
    public ConstraintWidget[] referenced = new ConstraintWidget[4];
    public int referencedCount;

    public void add(ConstraintWidget widget) {
        if (referencedCount == referenced.length) {
            referenced = java.util.Arrays.copyOf(referenced, referenced.length * 2);
        }
        referenced[referencedCount++] = widget;
    }
}
