/*
 * Holds one grid layout as read through Gson's @Expose fields, plus two structures that
 * processConvertedData derives from it. The first is a row-major array that maps each grid slot to
 * the cell covering it. The second is a list of physical cells in the order they were placed.
 * processConvertedData clamps the grid size and sets a default background. It then places the
 * cells type list by type list, drops any cell that overflows the grid or overlaps one already
 * placed, and can fill the gaps with 1x1 empty cells. Other classes use the physical list index as
 * the item position.
 */
package com.belvinia.ecroandroid.ui.grid.layouts;

import android.util.Log;

import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellActive;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEcroEvent;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEmpty;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellMenu;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellOperatorDisplay;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellReport;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GridLayoutData {
    private static final String TAG = GridLayoutData.class.getName();

    /**
     * Bounds that checkGridDimensions clamps sizeX and sizeY into.
     */
    private static final int MIN_COLUMN_COUNT = 3;
    private static final int MAX_COLUMN_COUNT = 24;
    private static final int MIN_ROW_COUNT = 3;
    private static final int MAX_ROW_COUNT = 14;

    private static final int DEFAULT_COLUMN_COUNT = 12;
    private static final int DEFAULT_ROW_COUNT = 7;

    // Common layout properties
    @Expose public int id;
    @Expose public String name;
    @Expose public String backgroundColor;                      // html color string: "#AARRGGBB"
    @Expose public boolean updateLayoutsEnabled = false;

    // Grid properties
    @Expose public int cellPadding = 3;
    @Expose public int sizeX = DEFAULT_COLUMN_COUNT;
    @Expose public int sizeY = DEFAULT_ROW_COUNT;

    // Grid cell lists
    @Expose public ArrayList<CellEcroEvent> cellsEcroEvent = new ArrayList<>();
    @Expose public ArrayList<CellMenu> cellsMenu = new ArrayList<>();
    @Expose public ArrayList<CellOperatorDisplay> cellsOperatorDisplay = new ArrayList<>();
    @Expose public ArrayList<CellReport> cellsReport = new ArrayList<>();
    @Expose public ArrayList<CellActive> cellsActive = new ArrayList<>();

    /**
     * Both derived structures are left out when serialized and are rebuilt by
     * processConvertedData.
     */
    @Expose(serialize = false)
    private Cell[] mLogicalCells;                               // 2D array of cells where physical multi cells are mapped to one or more positions
    @Expose(serialize = false)
    protected ArrayList<Cell> mPhysicalCells = new ArrayList<>(); // List of all cells

    public Cell getPhysicalCell(int position) {
        return mPhysicalCells.get(position);
    }

    /**
     * Linear search by compareTo; it returns the first index that compares equal, or -1 if there
     * is none.
     */
    public int getPhysicalCellPosition(Cell cell) {
        for(int i = 0; i < mPhysicalCells.size(); i++) {
            if(cell.compareTo(mPhysicalCells.get(i)) == 0) {
                return i;
            }
        }
        return -1;
    }

    public int getPhysicalCellCount() {
        return mPhysicalCells.size();
    }

    /**
     * Must run before the physical or logical accessors are used, because mLogicalCells stays null
     * until this call.
     */
    public void processConvertedData(boolean createEmptyCells) {

        checkGridDimensions();

        if(backgroundColor == null) {
            backgroundColor = "#FFFFFFFF";
        }

        // Sized after clamping, so the default 12x7 grid has 84 slots.
        mLogicalCells = new Cell[sizeX * sizeY];

        // The order settles overlaps: a cell from an earlier list takes the slots, and a later
        // overlapping cell is rejected.
        processConvertedData(cellsEcroEvent);
        processConvertedData(cellsMenu);
        processConvertedData(cellsOperatorDisplay);
        processConvertedData(cellsReport);
        processConvertedData(cellsActive);

        // Empty cells are created last, so they come after all typed cells in the physical list
        // and fill only slots that are still uncovered.
        if(createEmptyCells) {
            createEmptyCells();
        }
    }

    /**
     * A cell that compares equal must already be in the physical list; otherwise
     * getPhysicalCell(-1) throws. The new cell takes the old cell's physical index and type list
     * entry.
     */
    public void putCell(Cell cellData) {
        int physicalCellPosition = getPhysicalCellPosition(cellData);
        Cell oldCell = getPhysicalCell(physicalCellPosition);
        switch(oldCell.getType()) {
            case MENU:
                cellsMenu.remove(oldCell);
                break;
            case ECRO_EVENT:
                cellsEcroEvent.remove(oldCell);
                break;
            case OPERATOR_DISPLAY:
                cellsOperatorDisplay.remove(oldCell);
                break;
            case REPORT:
                cellsReport.remove(oldCell);
                break;
            case ACTIVE:
                cellsActive.remove(oldCell);
                break;
            default:
                break;
        }
        // Only the logical slot at the new cell's own x and y is rewritten; the other slots keep
        // whatever they held.
        mPhysicalCells.set(physicalCellPosition, cellData);
        int index = getIndex(cellData.y, cellData.x);
        mLogicalCells[index] = cellData;
        switch(cellData.getType()) {
            case MENU:
                cellsMenu.add((CellMenu)cellData);
                break;
            case ECRO_EVENT:
                cellsEcroEvent.add((CellEcroEvent)cellData);
                break;
            case OPERATOR_DISPLAY:
                cellsOperatorDisplay.add((CellOperatorDisplay)cellData);
                break;
            case REPORT:
                cellsReport.add((CellReport)cellData);
                break;
            case ACTIVE:
                cellsActive.add((CellActive)cellData);
                break;
            default:
                break;
        }
    }

    /**
     * Scans with 1-based coordinates and gives each uncovered slot its own 1x1 CellEmpty.
     */
    private void createEmptyCells() {
        for(int x = 1; x <= sizeX; x++) {
            for(int y = 1; y <= sizeY; y++) {
                if(mLogicalCells[getIndex(y, x)] == null) {
                    CellEmpty emptyCell = new CellEmpty(x, y, 1, 1);
                    setLogicalCell(emptyCell);
                }
            }
        }
    }

    /**
     * Example: sizeX 30 becomes 24 and sizeY 2 becomes 3.
     */
    private void checkGridDimensions() {
        if(sizeX < MIN_COLUMN_COUNT) {
            sizeX = MIN_COLUMN_COUNT;
        }
        if(sizeX > MAX_COLUMN_COUNT) {
            sizeX = MAX_COLUMN_COUNT;
        }

        if(sizeY > MAX_ROW_COUNT) {
            sizeY = MAX_ROW_COUNT;
        }
        if(sizeY < MIN_ROW_COUNT) {
            sizeY = MIN_ROW_COUNT;
        }
    }

    private void processConvertedData(ArrayList<? extends Cell> cellList) {
        if(cellList != null) {
            for (Cell cellData: cellList) {
                // A negative padding means the cell inherits the grid's value, so -1 with grid
                // padding 3 becomes 3.
                cellData.cellPadding = (cellData.cellPadding >= 0 ? cellData.cellPadding : this.cellPadding);
                cellData.postProcessData();
                if(isCellFittingGridLayout(cellData)) {
                    setLogicalCell(cellData);
                }
            }
        }
    }

    /**
     * Checks only the far edges. In a 12-column grid, a cell with x=11 and sizeX=2 ends at column
     * 12 and fits; with sizeX=3 it reaches column 13 and is rejected.
     */
    private boolean isCellFittingGridLayout(Cell cellData) {
        boolean validCell = true;
        if(cellData.x + cellData.sizeX - 1 > this.sizeX || cellData.y + cellData.sizeY - 1 > this.sizeY) {
            validCell = false;
        }
        if(!validCell) {
            Log.d(TAG, "Cell x=" + cellData.x + " y=" + cellData.y + " sizeX=" + cellData.sizeX + " sizeY=" + cellData.sizeY + " does not fit in grid (X=" + this.sizeX + ", Y=" + this.sizeY + ")");
        }
        return validCell;
    }

    /**
     * A rejected cell is only logged and never enters the physical list, so no CellLogic or view
     * is ever made for it.
     */
    private void setLogicalCell(Cell newCell) {
        Cell existingCell = getLogicalCell(newCell);
        if (existingCell == null) {
            mPhysicalCells.add(newCell);
            updateLogicalCells(newCell);
        } else {
            Log.d(TAG, "Cell x=" + newCell.x + " y=" + newCell.y + " sizeX=" + newCell.sizeX + " sizeY=" + newCell.sizeY + " already occupied");
        }
    }

    /**
     * Marks every slot the cell covers. A 2x2 cell at x=3, y=1 with sizeX 12 fills indices 2, 3,
     * 14 and 15.
     */
    private void updateLogicalCells(Cell cellAdded) {
        for(int x = 0; x < cellAdded.sizeX; x++) {
            for(int y = 0; y < cellAdded.sizeY; y++) {
                mLogicalCells[getIndex(cellAdded.y + y, cellAdded.x + x)] = cellAdded;
            }
        }
    }

    /**
     * Returns the live list, so any change to it changes the layout data.
     */
    public ArrayList<Cell> getPhysicalCells() {
        return mPhysicalCells;
    }

    // Returns the first cell already occupying any position covered by the given cell
    private Cell getLogicalCell(Cell cellData) {
        for (int x = 0; x < cellData.sizeX; x++) {
            for (int y = 0; y < cellData.sizeY; y++) {
                Cell occupyingCell = mLogicalCells[getIndex(cellData.y + y, cellData.x + x)];
                if (occupyingCell != null) {
                    return occupyingCell;
                }
            }
        }
        return null;
    }
    
    /**
     * Row-major with 1-based inputs: row 2, column 1 with sizeX 12 gives index 12.
     */
    private int getIndex(int row, int col) {
        return (row - 1) * sizeX + col - 1;
    }
}
