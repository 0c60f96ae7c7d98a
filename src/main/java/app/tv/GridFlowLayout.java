/*
 * Lays out child LayoutWidgets as a flow or grid inside a container. measureChild asks a Measurer
 * for a child's size and writes the result back, and resolveWidth and resolveHeight turn a child's
 * match-constraint mode into a size, remeasuring when it changes. applyLayout connects anchors
 * according to layoutMode: modes 1 and 3 let each GridItem place itself, mode 0 places only the
 * first item, and mode 2 chains row and column widgets and pins each cell between them. One
 * MeasureResult is reused for every measurement, so its fields hold meaning only right after a
 * measureChild call.
 */
package app.tv;

import java.util.ArrayList;

public final class GridFlowLayout extends ChildContainer {
    public int resultHeight;
    /**
     * Scratch object that measureChild fills and reads back; it must be set before any
     * measurement.
     */
    public MeasureResult measureResult;
    /**
     * Supplies child sizes; when unset, it is copied from the parent ContainerWidget on the first
     * measurement.
     */
    public Measurer measurer;
    public int firstHorizontalStyle;
    public int firstVerticalStyle;
    public int lastHorizontalStyle;
    public int lastVerticalStyle;
    public int horizontalStyle;
    public int verticalStyle;
    public float firstHorizontalBias;
    public float firstVerticalBias;
    public float lastHorizontalBias;
    public float lastVerticalBias;
    public float horizontalItemBias;
    public float verticalItemBias;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int horizontalAlign;
    public int verticalAlign;
    /**
     * 0 places the first item alone, 1 and 3 place every item in order, 2 builds the grid, and any
     * other value adds nothing after the base layout.
     */
    public int layoutMode;
    public int maxItemsPerLine;
    /**
     * 1 fills cellWidgets column by column; any other value fills them row by row.
     */
    public int orientation;
    public ArrayList items;
    /**
     * Indexed by row in the vertical chain, while rowWidgets is indexed by column in the
     * horizontal chain.
     */
    public LayoutWidget[] columnWidgets;
    public LayoutWidget[] rowWidgets;
    /**
     * Index 0 holds the horizontal count and index 1 the vertical count.
     */
    public int[] gridDimensions;
    public LayoutWidget[] cellWidgets;
    /**
     * Number of leading cellWidgets entries reset at the start of a grid layout.
     */
    public int rowCount;
    public int paddingTop;
    public int paddingBottom;
    public int paddingStart;
    public int paddingEnd;
    public int paddingLeft;
    public int paddingRight;
    public boolean dirty;
    public int resultWidth;

    @Override
    public final void markChildrenForLayout() {
        for (int i = 0; i < this.childCount; i++) {
            LayoutWidget layoutWidget = this.children[i];
            if (layoutWidget != null) {
                layoutWidget.needsLayout = true;
            }
        }
    }

    /**
     * Returns the widget's vertical size, computing it when behaviors[1] is 3: mode 0 gives 0,
     * mode 2 scales baseWidth by verticalRatio and remeasures if that differs from the current
     * height, mode 1 keeps the current height, and mode 3 multiplies the width by aspectRatio.
     * Example: mode 2 with base 300 and ratio 0.5 gives 150. A null widget gives 0, and any other
     * behavior or mode returns the current height.
     */
    public final int resolveWidth(LayoutWidget widget, int baseWidth) {
        int size;
        if (widget == null) {
            return 0;
        }
        int[] behaviors = widget.dimensionBehaviors;
        if (behaviors[1] == 3) {
            int mode = widget.verticalMode;
            if (mode == 0) {
                return 0;
            }
            if (mode == 2) {
                // The cast truncates, so base 100 with ratio 0.333 gives 33.
                size = (int) (baseWidth * widget.verticalRatio);
                if (size != widget.getHeight()) {
                    widget.needsMeasure = true;
                    // The horizontal side keeps its behavior and current width, while the vertical
                    // side is set to behavior 1 with the new size.
                    measureChild(behaviors[0], widget.getWidth(), 1, size, widget);
                }
                return size;
            }
            if (mode == 1) {
                return widget.getHeight();
            }
            if (mode == 3) {
                // Adding 0.5 before the cast rounds to the nearest value for positive sizes: width
                // 101 with ratio 0.5 gives 50.5 + 0.5, truncated to 51.
                return (int) ((widget.getWidth() * widget.aspectRatio) + 0.5f);
            }
        }
        size = widget.getHeight();
        return size;
    }

    /**
     * Mirrors resolveWidth on the horizontal axis: when behaviors[0] is 3 the width comes from
     * horizontalMode, horizontalRatio or height times aspectRatio; otherwise the current width is
     * returned.
     */
    public final int resolveHeight(LayoutWidget widget, int baseHeight) {
        int size;
        if (widget == null) {
            return 0;
        }
        int[] behaviors = widget.dimensionBehaviors;
        if (behaviors[0] == 3) {
            int mode = widget.horizontalMode;
            if (mode == 0) {
                return 0;
            }
            if (mode == 2) {
                size = (int) (baseHeight * widget.horizontalRatio);
                if (size != widget.getWidth()) {
                    widget.needsMeasure = true;
                    // The horizontal side is set to behavior 1 with the new size, while the
                    // vertical side keeps its behavior and current height.
                    measureChild(1, size, behaviors[1], widget.getHeight(), widget);
                }
                return size;
            }
            if (mode == 1) {
                return widget.getWidth();
            }
            if (mode == 3) {
                return (int) ((widget.getHeight() * widget.aspectRatio) + 0.5f);
            }
        }
        size = widget.getWidth();
        return size;
    }

    /**
     * Loads the shared MeasureResult with the requested behaviors and sizes and lets the measurer
     * write its measured values into it. It then copies width, height, the baseline flag and the
     * baseline distance onto the widget. With no measurer here and none on a parent, the measure
     * call throws NullPointerException.
     */
    public final void measureChild(int horizontalBehavior, int width, int verticalBehavior, int height, LayoutWidget widget) {
        MeasureResult measureResult = this.measureResult;
        // Take the measurer from the parent container when none is set yet
        if (this.measurer == null && this.parent != null) {
            this.measurer = ((ContainerWidget) this.parent).measurer;
        }
        measureResult.horizontalBehavior = horizontalBehavior;
        measureResult.verticalBehavior = verticalBehavior;
        measureResult.width = width;
        measureResult.height = height;
        this.measurer.measure(widget, measureResult);
        widget.setWidth(measureResult.measuredWidth);
        widget.setHeight(measureResult.measuredHeight);
        widget.hasBaseline = measureResult.measuredHasBaseline;
        widget.setBaselineDistance(measureResult.measuredBaseline);
    }

    @Override
    public final void applyLayout(Solver solver, boolean optimize) {
        LayoutWidget cell;
        ArrayList list = this.items;
        super.applyLayout(solver, optimize);
        boolean isRtl = this.parent != null && ((ContainerWidget) this.parent).rtl;
        int mode = this.layoutMode;
        if (mode != 0) {
            if (mode == 1) {
                int size = list.size();
                // The third argument is true only for the last item.
                for (int i = 0; i < size; i++) {
                    ((GridItem) list.get(i)).layoutItem(i, isRtl, i == size - 1);
                }
            } else if (mode == 2) {
                // Grid mode does nothing unless the dimensions and both chain arrays are set.
                if (this.gridDimensions != null && this.rowWidgets != null && this.columnWidgets != null) {
                    for (int i = 0; i < this.rowCount; i++) {
                        // cellWidgets must hold at least rowCount entries, and they are reset
                        // before new connections are made.
                        this.cellWidgets[i].reset();
                    }
                    int[] dimensions = this.gridDimensions;
                    int horizontalCount = dimensions[0];
                    int verticalCount = dimensions[1];
                    float bias = this.firstHorizontalBias;
                    LayoutWidget previous = null;
                    for (int i = 0; i < horizontalCount; i++) {
                        int index = i;
                        // In right-to-left layout the horizontal chain is walked from its last
                        // index and the first bias is mirrored: a bias of 0.2 becomes 0.8.
                        if (isRtl) {
                            index = (horizontalCount - i) - 1;
                            bias = 1.0f - this.firstHorizontalBias;
                        }
                        LayoutWidget widget = this.rowWidgets[index];
                        if (widget != null) {
                            Anchor widgetLeft = widget.leftAnchor;
                            // Widgets with visibility 8 are left out and never become previous, so
                            // the next visible widget links to the last visible one.
                            if (widget.visibility != 8) {
                                if (i == 0) {
                                    widget.connect(widgetLeft, this.leftAnchor, this.paddingLeft);
                                    widget.horizontalChainStyle = this.firstHorizontalStyle;
                                    widget.horizontalBias = bias;
                                }
                                // When there is only one widget it is both first and last, so it
                                // is pinned to both padded edges.
                                if (i == horizontalCount - 1) {
                                    widget.connect(widget.rightAnchor, this.rightAnchor, this.paddingRight);
                                }
                                if (i > 0 && previous != null) {
                                    Anchor previousRight = previous.rightAnchor;
                                    widget.connect(widgetLeft, previousRight, this.horizontalSpacing);
                                    // The link is made in both directions: this widget's left
                                    // follows previous's right with the spacing, and previous's
                                    // right points back with margin 0.
                                    previous.connect(previousRight, widgetLeft, 0);
                                }
                                previous = widget;
                            }
                        }
                    }
                    for (int i = 0; i < verticalCount; i++) {
                        LayoutWidget widget = this.columnWidgets[i];
                        if (widget != null) {
                            Anchor widgetTop = widget.topAnchor;
                            if (widget.visibility != 8) {
                                if (i == 0) {
                                    widget.connect(widgetTop, this.topAnchor, this.paddingTop);
                                    widget.verticalChainStyle = this.firstVerticalStyle;
                                    // The vertical bias is used unchanged, because right-to-left
                                    // mirrors only the horizontal side.
                                    widget.verticalBias = this.firstVerticalBias;
                                }
                                if (i == verticalCount - 1) {
                                    widget.connect(widget.bottomAnchor, this.bottomAnchor, this.paddingBottom);
                                }
                                if (i > 0 && previous != null) {
                                    Anchor previousBottom = previous.bottomAnchor;
                                    widget.connect(widgetTop, previousBottom, this.verticalSpacing);
                                    previous.connect(previousBottom, widgetTop, 0);
                                }
                                previous = widget;
                            }
                        }
                    }
                    int column = 0;
                    while (column < horizontalCount) {
                        int row = 0;
                        while (row < verticalCount) {
                            // Example with 3 horizontal and 2 vertical: column 1, row 0 is cell
                            // 0*3+1 = 1 in row order, or 1*2+0 = 2 with orientation 1.
                            int cellIndex = (row * horizontalCount) + column;
                            if (this.orientation == 1) {
                                cellIndex = (column * verticalCount) + row;
                            }
                            LayoutWidget[] cells = this.cellWidgets;
                            // Indexes past the end of cellWidgets, null cells and cells with
                            // visibility 8 are skipped, so the array may be shorter than the grid.
                            if (cellIndex < cells.length && (cell = cells[cellIndex]) != null && cell.visibility != 8) {
                                LayoutWidget rowWidget = this.rowWidgets[column];
                                LayoutWidget columnWidget = this.columnWidgets[row];
                                // A cell that is itself the row or column widget is not connected
                                // to itself on that axis.
                                if (cell != rowWidget) {
                                    cell.connect(cell.leftAnchor, rowWidget.leftAnchor, 0);
                                    cell.connect(cell.rightAnchor, rowWidget.rightAnchor, 0);
                                }
                                if (cell != columnWidget) {
                                    cell.connect(cell.topAnchor, columnWidget.topAnchor, 0);
                                    cell.connect(cell.bottomAnchor, columnWidget.bottomAnchor, 0);
                                }
                            }
                            row++;
                        }
                        column++;
                    }
                }
            } else if (mode == 3) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((GridItem) list.get(i)).layoutItem(i, isRtl, i == size - 1);
                }
            }
        } else if (list.size() > 0) {
            ((GridItem) list.get(0)).layoutItem(0, isRtl, true);
        }
        // dirty is cleared after every call, whatever the mode.
        this.dirty = false;
    }
}
