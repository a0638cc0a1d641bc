package com.belvinia.ecroandroid.ui.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridLayout;

import com.belvinia.ecroandroid.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DragDropGridLayout extends GridLayout implements View.OnDragListener {

    final private static String TAG = "DragDropGridLayout";

    Context context;                        // Reference to this layout's context to use for loading resources and creating child views
    int rowCount;                           // Left uninitialized so counts set by the superclass constructor are kept
    int columnCount;
    boolean editing;
    boolean resizeable;
    boolean removeOnDrop;                   // If true, the previous dragged view will be removed upon release

    View touchedView;
    Point touchCell;

    private HashMap<View, ProductViewCell> cells;
    private HashMap<View, ResizeHandle> resizeHandles;

    private ArrayList<View> spacerViews;            // Invisible views which reserve space for each row and column
    View draggedView;                               // We track dragged views by keeping reference to children instead of ClipData
    ProductViewCell draggedCell;                    // A cache of the original cell placement when view got picked up
    boolean startPending;                           // Used to track if we started dragging an existing view
    boolean dragActive;                             // Used to signal if dragging has started
    boolean dragMoving;                             // Used to signal if draggedView has been picked from the grid
    ResizeHandle dropIndicator;                      // Visual drop placeholder

    LayoutChangedListener layoutChangedListener;    // Specific notification when a layout edit gesture ends
    Point lastDropPoint;
    DragState dragState;
    Point dragOrigin;                               // Drop position for which views were nudged. If dragged elsewhere, the nudged views are restored

    Map.Entry<View, ProductViewCell> savedEntry;    // The dragged view and its cell, taken out of the grid while views are nudged
    Map<View, ProductViewCell> nudgedCells;         // To squeeze in a good drop, cells can be nudged to adjacent cells. These cells are tracked here

    int elementWidth = 0;
    int elementHeight = 0;
    private final int animationDuration = 150;
    ArrayList<Animator> animators = new ArrayList<>();
    GestureDetector gestureDetector;
    float touchDownX = 0;
    float touchDownY = 0;


    public DragDropGridLayout(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        this.context = context;
        init();
    }


    public DragDropGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        this.context = context;
        init();
    }


    public DragDropGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        this.context = context;
        init();
    }


    /**
     * Converts screen coordinates to grid coordinates
     *
     * @param x Screen coordinate x
     * @param y Screen coordinate y
     * @return Point representing grid coordinates
     */
    private Point toGridPoint(float x, float y) {
        // Scales the position by the grid size and truncates. Example: 4 columns on a 400 px wide
        // layout with x = 250 gives 4 * 250 / 400 = 2.5, column 2. Truncation toward zero maps
        // positions less than one cell left of or above the grid to 0, so only positions a full
        // cell outside are rejected. With zero rows or columns the upper bound is not checked.
        int column = (int) (columnCount * x / (getRight() - getLeft()));
        int row = (int) (rowCount * y / (getBottom() - getTop()));

        if ((column >= columnCount && columnCount > 0) || (row >= rowCount && rowCount > 0) ||
                column < 0 || row < 0)
            return null;
        else
            return new Point(column, row);
    }


    /**
     * Finds the grid location for dropping a view at a point
     *
     * @param p Top left corner of the grid location
     * @param v Original view
     * @return ProductViewCell describing the grid location of the drop, null if there is no space left
     */
    private ProductViewCell cellForDrop(Point p, View v) {
        ProductViewCell c = cellOf(v);
        ProductViewCell cell;

        if (c == null) {                                // There is no view from which to inherit column and row span, assume 1x1
            if ((viewAt(p)) != null) {                  // We are inserting into a grid space which is occupied, find a free grid space or get out
                // Outsiders are 1x1. An occupied target sends them to the first free cell,
                // scanning column by column from the top left. A full grid returns null and the
                // drop does nothing.
                for (int x = 0; x < columnCount; x++)
                    for (int y = 0; y < rowCount; y++) {
                        if (viewAt(new Point(x, y)) == null)
                            return new ProductViewCell(x, y, 1, 1);
                    }
                return null;                            // No space left
            } else                                      // ProductViewCell at point is empty; return it
                cell = new ProductViewCell(p.x, p.y, 1, 1);
        } else {                                            // There is a view from which to inherit column and row span
            ProductViewCell tempCell = new ProductViewCell(p.x, p.y, c.columnSpan, c.rowSpan);
            ArrayList<Point> overlappingPoints = new ArrayList<>();
            ProductViewCell smallestCell = null;

            // The inherited shape is clipped at the right and bottom borders first. Example: a
            // 3-wide view dropped at column 2 of a 4-column grid keeps only columns 2 and 3.
            if (tempCell.columnSpan + p.x > columnCount)            // Adjust areas overlapping grid borders
                tempCell.columnSpan = columnCount - p.x;
            if (tempCell.rowSpan + p.y > rowCount)
                tempCell.rowSpan = rowCount - p.y;

            for (int x = p.x; x < p.x + tempCell.columnSpan; x++)  // Look where we stand with this shape
                for (int y = p.y; y < p.y + tempCell.rowSpan; y++) {
                    Point search = new Point(x, y);

                    View cellView = viewAt(search);

                    // Points held by the dragged view itself count as free, so a view can be
                    // dropped overlapping its old place.
                    if (cellView != null && cellView != v)              // We hit something. Don't forget our own residing point.
                        overlappingPoints.add(search);
                }

            if (overlappingPoints.size() > 0) {                             // We have no free space for this shape, getting small and trying again
                if (tempCell.rowSpan == 1 && tempCell.columnSpan == 1)      // We cannot shrink this shape, give up here and put on top of old location
                    return c;
                // Each round tries shrinkToFit. When that fails, one column and one row are taken
                // off before trying again. Reaching zero in either span returns the view's current
                // cell, so the drop leaves it where it was.
                while (smallestCell == null) {
                    smallestCell = shrinkToFit(tempCell, overlappingPoints);      // How small will this shape fit?
                    if (smallestCell == null) {                                // We still don't fit, try smaller shape & recurse
                        tempCell.columnSpan--;
                        tempCell.rowSpan--;
                        if (tempCell.columnSpan == 0 || tempCell.rowSpan == 0)      // We cannot shrink this shape, give up here and put on top of old location
                            return c;
                    }
                }
                tempCell.columnSpan = smallestCell.columnSpan;          // We found a smaller fit
                tempCell.rowSpan = smallestCell.rowSpan;
            }
            cell = tempCell;
        }
        return cell;
    }


    /**
     * Determines the drop position for scaling or moving an existing view, using origin and edge of the scaled view as parameters
     *
     * @param p       Grid position of the drag event
     * @param dragState View being scaled or moved
     * @return Resulting cell after move or scaling
     */
    private ProductViewCell cellForResize(Point p, DragState dragState) {
        View v = dragState.getView();                            // The view being scaled
        ProductViewCell c = cellOf(v);
        ProductViewCell cell;

        if (c == null) {                                // There is no view from which to inherit column and row span
            Log.e(TAG, "Unidentified view scaling");
            cell = new ProductViewCell(p.x, p.y, 1, 1);
        } else {
            if (dragState.getEdge() == Edge.EDGE_TOP) {                          // Scaling to edge up
                if (p.y != c.row) {                                         // Otherwise we are on the same row
                    int minX = c.column;
                    int maxX = c.column + c.columnSpan - 1;

                    if (p.y < c.row) {                                      // Scaling up
                        // Rows are added upward one at a time while the row across the view's
                        // columns holds no other view. The first blocked row ends the walk with
                        // the last good shape. Example: a view at row 3 spanning 2, dragged to row
                        // 1, becomes row 2 span 3 and then row 1 span 4.
                        cell = c;
                        // 1xA "up" check. If an obstruction found, maximum area found. Return always prev "cell" value
                        for (int row = c.row; row >= p.y; row--) {
                            boolean halt = false;
                            for (int column = minX; column <= maxX; column++) {
                                if ((viewAt(new Point(column, row))) != null && viewAt(new Point(column, row)) != v) {
                                    halt = true;
                                    break;
                                }
                            }

                            if (halt)
                                return cell;
                            else
                                cell = new ProductViewCell(c.column, row, c.columnSpan, c.rowSpan - row + c.row);
                        }
                    } else {                                                // Scaling down
                        // Dragging the top edge down removes rows. Example: a view at row 3
                        // spanning 2, with the top edge dragged to row 4, keeps 2 - (4 - 3) = 1
                        // row starting at row 4. Dragging past the bottom leaves only the bottom
                        // row.
                        int newRows = c.rowSpan - (p.y - c.row);
                        if (newRows < 1)                                    // We are trying to destroy the scaled pattern (got too small)
                            cell = new ProductViewCell(c.column, c.row + c.rowSpan - 1, c.columnSpan, 1);
                        else
                            cell = new ProductViewCell(c.column, p.y, c.columnSpan, newRows);
                    }
                } else // Nothing to do
                    cell = c;
            } else if (dragState.getEdge() == Edge.EDGE_BOTTOM) {                     // Scaling to edge down
                if (p.y != c.row + c.rowSpan - 1) {                             // Not on the same row
                    int minX = c.column;
                    int maxX = c.column + c.columnSpan - 1;

                    if (p.y > c.row + c.rowSpan - 1) {                          // Scaling down
                        // Rows are added below the view's bottom row until a row holds another
                        // view. Example: rows 1 to 2 dragged to row 4 grow to span 3, then 4.
                        cell = c;
                        // 1xA "down" check. If an obstruction found, maximum area found. Return always prev "cell" value
                        for (int row = c.row + c.rowSpan - 1; row <= p.y; row++) {
                            boolean halt = false;
                            for (int column = minX; column <= maxX; column++) {
                                if ((viewAt(new Point(column, row))) != null && viewAt(new Point(column, row)) != v) {
                                    halt = true;
                                    break;
                                }
                            }

                            if (halt)
                                return cell;
                            else
                                cell = new ProductViewCell(c.column, c.row, c.columnSpan, c.rowSpan + row - (c.row + c.rowSpan - 1));
                        }
                    } else {                                                    // Scaling up
                        // Example: rows 1 to 4 with the bottom edge dragged to row 2 keep 4 - (4 -
                        // 2) = 2 rows. Dragging above the top row leaves one row.
                        int newRows = c.rowSpan - ((c.row + c.rowSpan - 1) - p.y);
                        if (newRows < 1)                                        // We are trying to destroy the scaled pattern, put a scale pattern of size 1 in its place
                            cell = new ProductViewCell(c.column, c.row, c.columnSpan, 1);
                        else
                            cell = new ProductViewCell(c.column, c.row, c.columnSpan, newRows);
                    }
                } else // Nothing to do
                    cell = c;
            } else if (dragState.getEdge() == Edge.EDGE_LEFT) {                        // Scaling to left edge
                if (p.x != c.column) {                                          // Otherwise we are on the same column
                    int minY = c.row;
                    int maxY = c.row + c.rowSpan - 1;

                    if (p.x < c.column) {                                       // Scaling to left
                        // Columns are added leftward the same way, with the right border fixed.
                        cell = c;
                        // Ax1 "left" check. If an obstruction found, maximum area found. Return always prev "cell" value
                        for (int column = c.column; column >= p.x; column--) {
                            boolean halt = false;
                            for (int row = minY; row <= maxY; row++) {
                                if ((viewAt(new Point(column, row))) != null && viewAt(new Point(column, row)) != v) {
                                    halt = true;
                                    break;
                                }
                            }

                            if (halt)
                                return cell;
                            else
                                cell = new ProductViewCell(column, c.row, c.columnSpan - column + c.column, c.rowSpan);
                        }
                    } else {                                                    // Scaling to right
                        // Example: columns 2 to 4 (span 3) with the left edge dragged to column 3
                        // keep 3 - 1 = 2 columns from column 3.
                        int newColumns = c.columnSpan - (p.x - c.column);
                        if (newColumns < 1)                                     // We are trying to destroy the scaled pattern, place scale pattern of width 1
                            cell = new ProductViewCell(c.column + c.columnSpan - 1, c.row, 1, c.rowSpan);
                        else
                            cell = new ProductViewCell(p.x, c.row, newColumns, c.rowSpan);
                    }
                } else // Nothing to do
                    cell = c;
            } else if (dragState.getEdge() == Edge.EDGE_RIGHT) {                       // Scaling to right edge
                if (p.x != c.column + c.columnSpan - 1) {                      // Otherwise we are on the same column
                    int minY = c.row;
                    int maxY = c.row + c.rowSpan - 1;

                    if (p.x > c.column + c.columnSpan - 1) {                        // Scaling to right
                        // Columns are added rightward the same way, with the left border fixed.
                        cell = c;
                        // Ax1 "right" check. If an obstruction found, maximum area found. Return always prev "cell" value
                        for (int column = c.column + c.columnSpan - 1; column <= p.x; column++) {
                            boolean halt = false;
                            for (int row = minY; row <= maxY; row++) {
                                if ((viewAt(new Point(column, row))) != null && viewAt(new Point(column, row)) != v) {
                                    halt = true;
                                    break;
                                }
                            }

                            if (halt)
                                return cell;
                            else
                                cell = new ProductViewCell(c.column, c.row, c.columnSpan + column - (c.column + c.columnSpan - 1), c.rowSpan);
                        }
                    } else {                                                        // Scaling to left
                        // Example: columns 0 to 3 with the right edge dragged to column 1 keep 4 -
                        // (3 - 1) = 2 columns.
                        int newColumns = c.columnSpan - ((c.column + c.columnSpan - 1) - p.x);
                        if (newColumns < 1)                                         // We are trying to destroy the scaled pattern, place scale pattern of width 1
                            cell = new ProductViewCell(c.column, c.row, 1, c.rowSpan);
                        else
                            cell = new ProductViewCell(c.column, c.row, newColumns, c.rowSpan);
                    }
                } else // Nothing to do
                    cell = c;
            } else // Not scaling, moving
                cell = c;
        }
        return cell;
    }


    /**
     * Shrinks a rectangle described by ProductViewCell to largest free area from origin
     *
     * @param r       Original rectangle
     * @param overlap Points which obstruct the rectangle movement & scaling
     * @return Shrunk rectangle that fits the mold; null if nothing fits
     */
    private ProductViewCell shrinkToFit(ProductViewCell r, ArrayList<Point> overlap) {
        ProductViewCell shrink = new ProductViewCell(r);      // The smaller shape

        if (r.rowSpan > 1) {                                // Shrink vertically
            // The nearest obstacle row, counted from the shape's top, becomes the new height.
            // Example: a shape at row 2 spanning 3 rows with an obstacle at row 4 gives 4 - 2 = 2
            // rows. An obstacle in the top row gives 0 and falls through to the horizontal
            // attempt.
            int miny = r.rowSpan;
            for (int i = 0; i < overlap.size(); i++) {      // How far down the obstacles reach
                Point p = overlap.get(i);
                if (p.y - r.row < miny)
                    miny = p.y - r.row;
            }
            if (miny > 0) {                                 // We found a solution
                shrink.rowSpan = miny;
                return shrink;
            }
        }

        if (r.columnSpan > 1) {                             // Shrink horizontally
            // Same rule on columns. Vertical shrinking is tried first whenever the shape is taller
            // than one row.
            int minx = r.columnSpan;
            for (int i = 0; i < overlap.size(); i++) {      // How far right the obstacles reach
                Point p = overlap.get(i);
                minx = p.x - r.column < minx ? p.x - r.column : minx;
            }

            if (minx > 0) {                                 // We found a solution
                shrink.columnSpan = minx;
                return shrink;
            }
        }

        return null;                                        // We didn't find a solution
    }


    /**
     * Animate the translation between ProductViewCell coordinates to screen coordinates
     *
     * @param v       View
     * @param startX  Initial ProductViewCell x-ordinate
     * @param startY  Initial ProductViewCell y-ordinate
     * @param targetX X-ordinate to slide to
     * @param targetY Y-ordinate to slide to
     */
    private void animateSlide(View v, int startX, int startY, int targetX, int targetY) {
        // The view is already laid out at the target. The translation starts at the old cell's
        // offset and runs to 0. The offset is the cell delta times the view's current size.
        // Example: a view moved one column left with a width of 100 px starts at +100 px.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(
                v,
                "translationX",
                (startX - targetX) * v.getWidth(), 0);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(
                v,
                "translationY",
                (startY - targetY) * v.getHeight(), 0);

        translateX.setDuration(animationDuration);
        translateY.setDuration(animationDuration);

        translateX.setInterpolator(new AccelerateDecelerateInterpolator());
        translateY.setInterpolator(new AccelerateDecelerateInterpolator());

        // These are only queued. startAnimations runs them, so callers can relayout first.
        animators.add(translateX);
        animators.add(translateY);

        // Keeps the sliding view drawn above its neighbours.
        v.bringToFront();
    }


    /**
     * Apply place of the ProductViewCell to a View's layout params
     *
     * @param v      View to apply the transform
     * @param cell   ProductViewCell describing the transform
     * @param scaled If true, assign view default size by number of columns and rows
     */
    private void applyCellLayout(View v, ProductViewCell cell, boolean scaled) {
        GridLayout.LayoutParams param = (GridLayout.LayoutParams) v.getLayoutParams();
        if (param == null)
            param = new GridLayout.LayoutParams();

        // Without rows or columns there is no share to compute, so the view gets zero size.
        if (rowCount == 0 || columnCount == 0) {
            param.height = 0;
            param.width = 0;
            Log.w(TAG, "Zero row or column count");
        } else {
            // A fixed element width wins. Otherwise an existing positive width is kept unless
            // scaled is set. Otherwise the view gets its span's share of the inner width. Example:
            // 600 px inner width, 4 columns and span 2 give 600 * 2 / 4 = 300.
            if (elementWidth != 0)
                param.width = elementWidth;
            else if (param.width > 0 && !scaled)
                ;                                           // ProductViewCell already has a size
            else
                param.width = (getWidth() - getPaddingLeft() - getPaddingRight()) * cell.columnSpan / columnCount;

            // Height follows the same rule using rows.
            if (elementHeight != 0)
                param.height = elementHeight;
            else if (param.height > 0 && !scaled)
                ;                                                                                          // ProductViewCell already has a size
            else
                param.height = ((getHeight() - getPaddingTop() - getPaddingBottom()) * cell.rowSpan) / rowCount;
        }

        // Pinning to the top left keeps a view smaller than its span at the cell's origin.
        param.columnSpec = GridLayout.spec(cell.column, cell.columnSpan, GridLayout.LEFT);
        param.rowSpec = GridLayout.spec(cell.row, cell.rowSpan, GridLayout.TOP);

        // Clamp negative sizes to zero
        if (param.width < 0)
            param.width = 0;

        if (param.height < 0)
            param.height = 0;

        v.setLayoutParams(param);
    }


    /**
     * Add spacer views in place of the ProductViewCell to reserve room for real objects
     *
     * @param rect ProductViewCell describing the spacer shape
     */
    private void addSpacerView(ProductViewCell rect) {
        View v = new View(context);
        // Spacers are added with super.addView and never enter cells, so viewAt and findFreeCell
        // ignore them.
        applyCellLayout(v, rect, true);
        v.setVisibility(View.INVISIBLE);
        spacerViews.add(v);
        super.addView(v);
    }


    /**
     * Convert view's assigned cell to an array of indiviadual points
     *
     * @param cell ProductViewCell for which to build the array
     * @return ArrayList of Points representing the ProductViewCell contents
     */
    private ArrayList<Point> cellPoints(ProductViewCell cell) {
        ArrayList<Point> points = new ArrayList<>();
        // Example: a 2x2 cell at (1,1) gives (1,1), (1,2), (2,1), (2,2). A zero span gives an
        // empty list.
        for (int x = cell.column; x < (cell.column + cell.columnSpan); x++)
            for (int y = cell.row; y < (cell.row + cell.rowSpan); y++)
                points.add(new Point(x, y));
        return points;
    }


    /**
     * Initialize the class variables
     */
    private void init() {
        // The layout is its own drag listener.
        setOnDragListener(this);
        cells = new HashMap<>();
        resizeHandles = new HashMap<>();

        editing = false;
        resizeable = true;

        if (rowCount < 0)                   // Undefined counts from the superclass constructor mean no rows or columns
            rowCount = 0;
        if (columnCount < 0)
            columnCount = 0;
    }


    /**
     * Attempt to move around the existing views to accomplish insertion into new location
     *
     * @param v View being inserted
     * @param p Insertion position
     * @return True is view could be nudged to new location
     */
    private boolean tryNudgeViews(View v, Point p) {
        ProductViewCell shape = cellOf(v);
        if (shape != null) {
            // Each attempt starts from the unnudged layout.
            restoreNudgedViews();       // Restore any previously nudged views

            // This is the dragged view's shift from its own origin. Views in the way are shifted
            // by the opposite amount, into the area it leaves. Example: a view at (1,1) dragged to
            // (2,1) gives offset (1,0), so a view at (2,1) goes to (1,1).
            int offsetX = p.x - shape.column;     // Delta dimensions for nudging
            int offsetY = p.y - shape.row;
            ProductViewCell transformed = new ProductViewCell(shape.column + offsetX, shape.row + offsetY, shape.columnSpan, shape.rowSpan);
            ArrayList<Point> targetPlace = cellPoints(transformed);                                    // Drop target points of the dragged shape

            ArrayList<View> nudgeViews = new ArrayList<>();                                         // List of views that might need nudging
            for (int i = 0; i < targetPlace.size(); i++) {
                View target = viewAt(targetPlace.get(i));
                if (target != null && target != v) {
                    if (!nudgeViews.contains(target))
                        nudgeViews.add(target);
                }
            }

            ArrayList<Point> targetNudged = new ArrayList<>();                                         // Drop target points for views to be nudged
            for (int i = 0; i < nudgeViews.size(); i++)
                for (Point p2 : cellPoints(cellOf(nudgeViews.get(i))))
                    targetNudged.add(p2);

            // Every cell of every view in the way must land inside the grid, either on a free
            // point or on the dragged view. A shifted view whose new area touches any other view,
            // its own current area included, rejects the nudge. Nothing has been moved yet when
            // false is returned here.
            for (int i = 0; i < targetNudged.size(); i++) {
                Point p2 = targetNudged.get(i);
                Point transformedDrop = new Point(p2.x - offsetX, p2.y - offsetY);
                if (transformedDrop.x < 0 || transformedDrop.y < 0 || transformedDrop.x >= columnCount || transformedDrop.y >= rowCount)       // Dropping outside allowed grid
                    return false;

                View existingTarget = viewAt(transformedDrop);
                if (existingTarget != null && existingTarget != v) {                                // Dropping onto existing view
                    return false;
                }
            }

            // Remembered so that dragging on to another point undoes these nudges.
            dragOrigin = p;
            nudgedCells = new HashMap<>();
            for (int i = 0; i < nudgeViews.size(); i++) {
                View view = nudgeViews.get(i);
                ProductViewCell nudged = cellOf(view);
                ProductViewCell newCell = new ProductViewCell(nudged);        // Coordinates for the nudged key

                newCell.column -= offsetX;
                newCell.row -= offsetY;

                if (newCell.column >= 0 && (newCell.column + newCell.columnSpan) <= columnCount && newCell.row >= 0 && (newCell.row + newCell.rowSpan) <= rowCount) {
                    // Animations are only queued here and started once the views have been
                    // re-added.
                    animateSlide(view, nudged.column, nudged.row, newCell.column, newCell.row);

                    ResizeHandle handle = resizeHandles.get(view);
                    if (handle != null)
                        animateSlide(handle, nudged.column, nudged.row, newCell.column, newCell.row);

                    moveViewToCell(view, newCell);

                    // The original cell is kept so restoreNudgedViews can put the view back.
                    nudgedCells.put(view, nudged);
                } else {
                    newCell.column = nudged.column;
                    newCell.row = nudged.row;
                    Log.e(TAG, "A serious problem while nudging keys!!");
                    restoreNudgedViews();
                    relayoutViews();
                    return false;
                }
            }

            // Remember the dragged view's cell and take it out of the grid
            savedEntry = new AbstractMap.SimpleEntry<>(v, cellOf(v));
            // With the dragged view out of cells, its old area counts as free, which is where the
            // nudged views now sit. While it is the dragged view, cellOf still finds it through
            // draggedCell, and restoreNudgedViews puts it back from savedEntry.
            cells.remove(v);
            relayoutViews();
            startAnimations();
        } else {    // Could not identify the dragged view
            // Without a known shape nothing is nudged; the drop is allowed only when the point is
            // empty.
            return viewAt(p) == null;
        }
        return true;
    }


    /**
     * Removes spacer views from the view tree
     */
    private void removeSpacerViews() {
        if (spacerViews != null) {
            // Removing through the iterator avoids a ConcurrentModificationException while
            // emptying the list.
            Iterator<View> iterator = spacerViews.iterator();
            while (iterator.hasNext()) {
                super.removeView(iterator.next());
                iterator.remove();
            }
        }
    }


    /**
     * Draw shadow indicating drop location based on event Point
     */
    private void showDropIndicator(ProductViewCell rect) {
        // At most one indicator exists; a null rect only hides it.
        hideDropIndicator();

        if (rect != null) {
            dropIndicator = new ResizeHandle(this, context);

            int padding = 5;
            dropIndicator.setPadding(padding, padding, padding, padding);
            dropIndicator.setStrokeWidth(2);
            dropIndicator.setBackgroundColor(0x55FFFFFF);
            dropIndicator.setStrokeColor(context.getResources().getColor(R.color.blue));
            dropIndicator.setCornerRadius(3);
            dropIndicator.setResizeable(false);

            applyCellLayout(dropIndicator, rect, true);
            // Added through super.addView, so the overridden addView does not place it into cells.
            super.addView(dropIndicator);
            invalidate();
        }
    }


    /**
     * Add spacer views which automatically allocate the necessary room
     */
    private void addSpacerViews() {
        // Removing first leaves exactly one set of spacers after repeated calls.
        removeSpacerViews();
        if (spacerViews == null)
            spacerViews = new ArrayList<>();

        if (rowCount != 0 && columnCount != 0) {
            // One invisible 1x1 view in column 0 for each row and one in row 0 for each column
            // make GridLayout keep every row and column, even when empty. Cell (0,0) gets two
            // spacers.
            for (int row = 0; row < rowCount; row++)                     // Add vertical spacers for view allocation
                addSpacerView(new ProductViewCell(0, row, 1, 1));

            for (int column = 0; column < columnCount; column++)         // Add horizontal spacers for view allocation
                addSpacerView(new ProductViewCell(column, 0, 1, 1));
            invalidate();
        }
    }


    /**
     * Decorate view with ResizeHandles
     */
    private void showResizeHandles() {
        // Old handles go first, so each view has at most one.
        hideResizeHandles();
        for (View view : cells.keySet()) {
            ProductViewCell rect = cells.get(view);
            ResizeHandle handle = new ResizeHandle(this, context);
            applyCellLayout(handle, rect, true);

            // Padding is one sixteenth of a cell on the smaller side. Example: 800 x 600 px with 5
            // columns and 3 rows gives min(10, 12) = 10.
            int padding = Math.min(getWidth() / (columnCount * 16), getHeight() / (rowCount * 16));
            handle.setPadding(padding, padding, padding, padding);
            handle.setResizeable(resizeable);

            // Keyed by the view, so nudging can slide the handle along with it.
            resizeHandles.put(view, handle);
            super.addView(handle);
        }
        invalidate();
    }


    /**
     * Remove ResizeHandles
     */
    private void hideResizeHandles() {
        for (View view : resizeHandles.keySet())
            super.removeView(resizeHandles.get(view));
        resizeHandles.clear();
        invalidate();
    }


    /**
     * Find first free cell for the view
     *
     * @return Point describing the cell location, null if the grid is full
     */
    private Point findFreeCell() {
        // The scan is column-major, so column 0 fills from top to bottom before column 1. It also
        // returns null when there are no rows or columns.
        for (int column = 0; column < columnCount; column++)
            for (int row = 0; row < rowCount; row++)
                if (viewAt(new Point(column, row)) == null)
                    return new Point(column, row);
        return null;
    }


    /**
     * Instructs GridLayout to re-measure the children based on their cell
     */
    private void relayoutViews() {
        // Every child is removed, including spacers, handles and the drop indicator. Only views in
        // cells come back, so a view held in savedEntry stays off screen until restored.
        super.removeAllViews();

        for (View view : cells.keySet()) {
            applyCellLayout(view, cellOf(view), true);
            super.addView(view);
        }

        // Handles and spacers are rebuilt after the views, so they match the new cells.
        if (editing)
            showResizeHandles();
        addSpacerViews();
        invalidate();
    }


    private void startAnimations() {
        for (Animator animator : animators)
            animator.start();
        // Cleared so each animator starts only once.
        animators.clear();
    }


    /**
     * Clears history of any producs being nudged whilst dragging
     */
    private void clearNudgeState() {
        // Forgets the nudges without moving any views back, unlike restoreNudgedViews.
        nudgedCells = null;
        savedEntry = null;
    }


    /**
     * Restores all PoductView properties to their original position
     *
     * @return True if there was change
     */
    private boolean restoreNudgedViews() {
        boolean changed = false;

        if (nudgedCells != null && nudgedCells.size() > 0) {
            changed = true;
            for (View view : nudgedCells.keySet()) {
                // The current cell is read before moving, so the slide can start from it.
                ProductViewCell rect = cellOf(view);
                ProductViewCell original = nudgedCells.get(view);
                // The view is moved first and then animated from its old cell, because the
                // translation is an offset from the final layout position.
                moveViewToCell(view, original);
                animateSlide(view, rect.column, rect.row, original.column, original.row);

                ResizeHandle handle = resizeHandles.get(view);
                if (handle != null)
                    animateSlide(handle, rect.column, rect.row, original.column, original.row);

            }
            nudgedCells = null;
        }

        if (savedEntry != null) {
            changed = true;
            // The dragged view re-enters the grid at the cell it had before nudging.
            cells.put(savedEntry.getKey(), savedEntry.getValue());
            savedEntry = null;

        }

        // Animations queued above start only after relayout has re-added the views.
        if (changed) {
            relayoutViews();
            startAnimations();
        }

        return changed;
    }


    /**
     * Remove drop place indicator
     */
    private void hideDropIndicator() {
        if (dropIndicator != null)
            super.removeView(dropIndicator);
        dropIndicator = null;
    }


    /**
     * Sets all product views enabled
     *
     * @param enabled Enabled state for a view
     */
    private void setAllViewsEnabled(boolean enabled) {
        for (View v : cells.keySet())
            v.setEnabled(enabled);
    }


    /**
     * Get view occupying a cell space
     *
     * @param p Grid xy-coordnate to look for a view
     * @return View if found, otherwise null
     */
    View viewAt(Point p) {
        View viewAt = null;

        // Returns the first match in HashMap order. Only views in cells count, so spacers, handles
        // and the drop indicator are never returned.
        for (View view : cells.keySet()) {
            ProductViewCell rect = cellOf(view);
            if (p.x >= rect.column && p.x < rect.column + rect.columnSpan && p.y >= rect.row && p.y < rect.row + rect.rowSpan) {
                viewAt = view;
                break;
            }
        }
        return viewAt;
    }


    /**
     * Returns the current cell describing the child
     *
     * @param v View to look for in the grid layout
     * @return ProductViewCell describing the view's grid placement
     */
    public ProductViewCell cellOf(View v) {
        // Lookup order matters. The live grid comes first, then the cell cached when the drag
        // began, because the dragged view is taken out of cells while others are nudged. Last come
        // the original cells of nudged views. Null means the view is not tracked here.
        return cells.containsKey(v) ? cells.get(v) : draggedView == v ? draggedCell : nudgedCells != null && nudgedCells.containsKey(v) ? nudgedCells.get(v) : null;
    }


    public void triggerLongClick() {
        performLongClick();
    }


    /**
     * Finalizes a drop positioning for the view drop
     *
     * @param v View to move to drop location
     * @param p Grid point of the drop location
     */
    void dropViewAt(View v, Point p) {
        // The drop cell is computed before the view is detached, while cellOf can still find its
        // shape.
        ProductViewCell dropCell = cellForDrop(p, v);
        if (dropCell != null) {
            // A view can have only one parent, and relayoutViews re-adds it here. When the parent
            // is this layout, the overridden removeView also drops it from cells, so it is
            // re-inserted at the drop cell below.
            ViewGroup viewParent = (ViewGroup) v.getParent();       // If the view is a dragged view, remove from old parent first
            if (viewParent != null) {
                viewParent.removeView(v);
                viewParent.invalidate();
            }

            if (!cells.containsKey(v))                        // Inserting outsider
                cells.put(v, dropCell);

            // moveViewToCell ignores views not in cells, so the insertion above must come first.
            moveViewToCell(v, dropCell);
            relayoutViews();
        }
    }


    /**
     * Moves a view
     *
     * @param v    View to move
     * @param cell ProductViewCell describing target location
     */
    public void moveViewToCell(View v, ProductViewCell cell) {
        // Views not in the grid are ignored.
        if (cells.containsKey(v)) {
            cells.remove(v);
            cells.put(v, cell);
            relayoutViews();
        }
    }


    @Override
    public void addView(View v) {
        // The grid always has at least one column. A full grid gets one more row before the search
        // is repeated.
        if (columnCount == 0)
            setColumnCount(1);

        if (findFreeCell() == null)         // No room left
            setRowCount(rowCount + 1);
        Point p = findFreeCell();

        // New views are always 1x1.
        if (p != null)
            placeViewAt(v, new ProductViewCell(p.x, p.y, 1, 1));
        else {
            Log.e(TAG, "No space to add view");
        }
    }


    /**
     * Places the producView at the defined cell
     *
     * @param v     View to place
     * @param place the cell which defines the position
     */
    public void placeViewAt(View v, ProductViewCell place) {
        applyCellLayout(v, place, false);
        cells.put(v, place);
        relayoutViews();
    }


    public Set getAllViews() {
        // The key set is backed by the map, so it reflects later changes.
        return cells.keySet();
    }


    @Override
    public int getColumnCount() {
        return columnCount;
    }


    public boolean getEditing() {
        return editing;
    }


    public boolean getResizeable() {
        return resizeable;
    }


    @Override
    public int getRowCount() {
        return rowCount;
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false outside edit mode declines the drag.
        if (!editing)
            return false;

        boolean result = true;
        final int action = event.getAction();
        View dragging;
        DragState dragState;

        // Drags of this layout carry a DragState as local state, anything else is ignored
        try {
            // A failed cast or a missing local state ends up in the catch below and resets the
            // drag flags.
            dragState = (DragState) event.getLocalState();
            dragging = dragState.getView();
        } catch (Exception e) {
            Log.w(TAG, "Received unidentified object on drag: " + e.toString());
            dragActive = false;
            dragMoving = false;
            startPending = false;
            return false;
        }

        Point dropPoint = toGridPoint(event.getX(), event.getY());
        View target = dropPoint != null ? viewAt(dropPoint) : null;

        if (dragState.isResizing()) {        // Do resize
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // The view is adopted on the first location event.
                    startPending = true;
                    dragMoving = false;
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    removeOnDrop = false;

                    if (startPending) {             // Using the residing view as a context, look if we are resizing ourselves
                        // Only views of this layout can be resized here.
                        if (cells.containsKey(dragging)) {
                            this.dragState = dragState;
                            draggedView = dragging;
                            dragMoving = true;
                        }
                        startPending = false;
                    }

                    // The indicator is recomputed only when the grid point changes.
                    if (dragMoving && dropPoint != lastDropPoint) {
                        showDropIndicator(cellForResize(dropPoint, this.dragState));
                        lastDropPoint = dropPoint;
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    // Leaving the layout shows the view's current cell as the resize result.
                    if (dragMoving)
                        showDropIndicator(cellOf(draggedView));
                    break;

                case DragEvent.ACTION_DROP:
                    if (dragMoving) {
                        ProductViewCell cell = cellForResize(dropPoint, this.dragState);
                        moveViewToCell(this.dragState.getView(), cell);
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    dragMoving = false;
                    hideDropIndicator();
                    break;

                default:
                    break;
            }
        } else {  // Move view or take in a view from elsewhere
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:                 // We need to wait until the node has been picked up
                    // Only drags of views already in this grid are adopted on the first location
                    // event. Foreign views go through ACTION_DRAG_ENTERED.
                    if (cells.containsKey(dragging))
                        startPending = true;
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:                 // A view from elsewhere, let the listener decide whether to take it in
                    if (!cells.containsKey(dragging)) {
                        if (layoutChangedListener == null || !layoutChangedListener.onDragEntered(dragging, this)) {
                            dragActive = false;
                            dragMoving = false;
                            break;
                        }
                        this.dragState = dragState;
                        // A foreign view has no cell here yet, so cellForDrop treats it as 1x1.
                        draggedCell = null;
                        lastDropPoint = dropPoint;
                        draggedView = dragging;
                        dragActive = true;
                    }
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    // This is reset on every location event. The check after the switch sets it
                    // again as long as the listener still reports the view as leaving.
                    removeOnDrop = false;
                    if (startPending) {                             // Waiting for the drag start
                        draggedView = dragging;
                        draggedCell = cellOf(dragging);
                        // The original is hidden while the shadow follows the finger;
                        // ACTION_DRAG_ENDED shows it again.
                        draggedView.setVisibility(View.INVISIBLE);
                        this.dragState = dragState;
                        lastDropPoint = dropPoint;

                        if (draggedView != null && draggedCell != null)
                            dragActive = true;

                        startPending = false;
                        break;
                    } else if (draggedView == null) {               // Something went wrong. We should be having a view to drag
                        Log.e(TAG, "Missing mDraggedView");
                        dragActive = false;
                        break;
                    }

                    if (dragActive) {
                        // Nudges made for another point are undone before the new point is judged.
                        if (dragOrigin != null && (dropPoint.x != dragOrigin.x || dropPoint.y != dragOrigin.y)) {     // Drag moved from origin, restore layout to initial state
                            restoreNudgedViews();
                        }


                        if (dropPoint != lastDropPoint && (dropPoint == null || !dropPoint.equals(lastDropPoint))) {
                            if (target != null && target != draggedView) {      // Dragging view over another view, try nudging views
                                if (tryNudgeViews(draggedView, dropPoint)) {    // Try nudging views around
                                    ;                                           // all is well, nudging successful
                                } else {                                        // Nudging failed. Drop place is occupied
                                    restoreNudgedViews();                       // Return all nudged views back home
                                    showDropIndicator(cellOf(draggedView));
                                    break;                                      // Skip of updating lastDropPoint
                                }
                            }

                            // For a foreign view in a full grid this is null and the previous
                            // indicator stays.
                            ProductViewCell cell = cellForDrop(dropPoint, draggedView);
                            if (cell != null)
                                showDropIndicator(cell);
                            lastDropPoint = dropPoint;
                        }
                    }
                    break;

                case DragEvent.ACTION_DROP:
                    if (dragActive) {                                   // Normal global drop
                        // Dropping on empty space or on the view itself places the view.
                        // clearNudgeState then keeps the nudged views at their new cells and
                        // forgets savedEntry, so the old cell is not restored.
                        if ((target == null || target == this.dragState.getView()) && this.dragState != null) {
                            dropViewAt(this.dragState.getView(), dropPoint);
                            clearNudgeState();
                        } else {                                        // Dropping on a view
                            if (removeOnDrop) {                       // Dragged view finally released outside this DragDropGridLayout; remove from here
                                if (draggedView != null) if (cells.containsKey(draggedView)) {
                                    cells.remove(draggedView);
                                    relayoutViews();
                                }
                            } else
                                restoreNudgedViews();
                        }
                    } else
                        result = false;
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // Both the drag's view and draggedView are made visible, since either may have
                    // been hidden.
                    if (this.dragState != null)
                        this.dragState.getView().setVisibility(View.VISIBLE);      // Returning view to released state
                    if (draggedView != null)
                        draggedView.setVisibility(View.VISIBLE);
                    dragActive = false;
                    hideDropIndicator();
                    // A drag that ends without a drop, or with a refused drop, puts nudged views
                    // back.
                    restoreNudgedViews();
                    relayoutViews();
                    break;

                default:
                    break;
            }

            // While dragging or leaving the layout, ask the listener whether the dragged view is taken out of this layout
            if ((action == DragEvent.ACTION_DRAG_LOCATION || action == DragEvent.ACTION_DRAG_EXITED) && dragActive) {
                // The listener decides whether the view is leaving this layout. If so, the layout
                // returns to its pre-drag state and a later drop removes the view from here.
                if (layoutChangedListener != null && layoutChangedListener.onDragExited(draggedView, this)) {
                    restoreNudgedViews();
                    hideDropIndicator();
                    removeOnDrop = true;        // Moving from one DragDropGridLayout to another
                } else if (dropPoint == null) {             // Show return place indicator
                    restoreNudgedViews();           // Return all nudged views back home
                    showDropIndicator(cellOf(draggedView));
                }
            }
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN)  // A new gesture starts without a touched view
            touchedView = null;

        if (gestureDetector.onTouchEvent(event))                        // To abort on longclick
            return true;

        touchCell = toGridPoint(event.getX(), event.getY());
        if (touchCell == null)  // We touched outside the grid
            return false;
        View view = viewAt(touchCell);
        if (view == null)       // We touched an empty cell
            return true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:       // Anchor for a drag
                touchedView = view;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (editing && touchedView != null) {
                    float moveX = event.getX();
                    float moveY = event.getY();
                    // A drag starts only after the finger travels more than 5 px from the press
                    // point on either axis, so taps do not start drags.
                    if ((Math.abs(moveX - touchDownX) > 5) || (Math.abs(moveY - touchDownY) > 5)) {   // Moved too much after clicking
                        float width = (float) touchedView.getWidth();
                        float height = (float) touchedView.getHeight();
                        // These are the offsets of the original press inside the touched view;
                        // getX and getY include the view's current translation.
                        float touchDeltaX = touchDownX - touchedView.getX();
                        float touchDeltaY = touchDownY - touchedView.getY();

                        // A press in the middle half of the view on both axes starts a move; a
                        // press nearer any border starts a resize of that border. Example: a 200
                        // px wide view moves when pressed between 50 and 150 px from its left
                        // side. With resizing off every drag is a move.
                        if (!resizeable || ((touchDeltaX > width / 4 && touchDeltaX < width * 3 / 4 && touchDeltaY > height / 4 && touchDeltaY < height * 3 / 4))) {  // Not resizeable or inner area, do a move
                            DragState state = new DragState(this, touchedView);
                            // The DragState passed as local state is what onDrag reads back.
                            startDrag(null, new CellShadowBuilder(this, touchedView, cellOf(touchedView)), state, 0);
                            touchedView.setVisibility(INVISIBLE);
                        } else  // Start resizing, rather than moving
                        {
                            Edge edge;
                            // The view is split by its two diagonals into four triangles. Above
                            // the top-left to bottom-right diagonal and below the other one is the
                            // right edge, above both is the top edge, below both the bottom edge,
                            // and the rest the left edge. Example: a 100x100 view pressed at (90,
                            // 50) gives 50 < 90 and 50 > 100 - 90, so the right edge is grabbed.
                            if (touchDeltaY < (height * touchDeltaX / width)) {
                                if (touchDeltaY > (height - (touchDeltaX * height / width)))
                                    edge = Edge.EDGE_RIGHT;
                                else
                                    edge = Edge.EDGE_TOP;
                            } else {
                                if (touchDeltaY > (height - (touchDeltaX * height / width)))
                                    edge = Edge.EDGE_BOTTOM;
                                else
                                    edge = Edge.EDGE_LEFT;
                            }

                            ResizeHandle handle = resizeHandles.get(touchedView);

                            if (handle != null)
                                handle.setEdge(edge);

                            DragState state = new DragState(this, touchedView, edge);
                            // Resizing shows no drag shadow; the drop indicator shows the result
                            // instead.
                            startDrag(null, new View.DragShadowBuilder(), state, 0);

                            invalidate();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchedView == null) // Nothing
                    break;
                touchedView.setVisibility(View.VISIBLE);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (touchedView != null)
                    touchedView.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }


    @Override
    public void removeAllViews() {
        // Spacers come back through relayoutViews.
        super.removeAllViews();
        cells.clear();
        relayoutViews();
    }


    /**
     * Removes the view from the grid and relayouts the grid
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);

        // Removing a spacer or handle this way has no lasting effect, since relayoutViews rebuilds
        // them.
        if (cells.containsKey(view))
            cells.remove(view);
        relayoutViews();
    }


    @Override
    public void setColumnCount(int columnCount) {
        // Spacers are rebuilt to match the new count, one per column in row 0.
        removeSpacerViews();
        super.setColumnCount(columnCount);
        this.columnCount = columnCount;
        addSpacerViews();
    }


    public void setEditing(boolean edit) {
        this.editing = edit;
        if (this.editing) {
            showResizeHandles();
            // Child views are disabled while editing, so presses only drive drags and resizes.
            setAllViewsEnabled(false);
        } else {
            hideResizeHandles();
            setAllViewsEnabled(true);
            // The listener hears only about the end of an edit session.
            if (layoutChangedListener != null)
                layoutChangedListener.onLayoutChanged(this);
        }
    }


    public void setElementHeight(int height) {
        // Takes effect on the next relayout; 0 means sizes come from the grid.
        this.elementHeight = height;
    }


    public void setElementWidth(int width) {
        this.elementWidth = width;
    }


    public void setOnLayoutChangedListener(LayoutChangedListener dragListener) {
        this.layoutChangedListener = dragListener;
    }


    /**
     * Specify whether individual view scaling should be allowed or not
     */
    public void setResizeable(boolean resizeable) {
        // Existing handles keep their setting until they are rebuilt, while touch handling uses
        // the new value at once.
        this.resizeable = resizeable;
    }


    @Override
    public void setRowCount(int rowCount) {
        removeSpacerViews();
        super.setRowCount(rowCount);
        this.rowCount = rowCount;
        addSpacerViews();
    }
}
