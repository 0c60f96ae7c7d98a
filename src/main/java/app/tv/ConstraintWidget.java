package app.tv;

// A widget of the constraint solver: visibility, its horizontal and vertical nodes and positions.
public class ConstraintWidget {
    public int visibility;
    public final WidgetAxis horizontal = new WidgetAxis();
    public final WidgetAxis vertical = new WidgetAxis();
    public int horizontalPos;
    public int verticalPos;
}
