/*
 * Builds the runtime side of one grid layout. The constructor prepares the GridLayoutData, creates
 * one CellLogic per physical cell in the same order, starts image downloads for menu and event
 * buttons sized to one grid unit, and then creates the adapter. This object listens both for cell
 * data changes and for finished image downloads. It turns either into notifyItemChanged at the
 * cell's physical position, which makes the RecyclerView report that item to its layout manager.
 * subscribeOutputEvents and unsubscribeOutputEvents attach every cell logic to an ECROClient and
 * detach it again.
 */
package com.belvinia.ecroandroid.ui.grid.layouts;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ui.grid.adapters.CellButtonImage;
import com.belvinia.ecroandroid.ui.grid.adapters.RecyclerViewGridAdapter;
import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellActive;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEcroEvent;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEmpty;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellMenu;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellOperatorDisplay;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellReport;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellActiveLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellEcroEventLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellEmptyLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellMenuLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellReportLogic;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class GridLayoutLogic implements CellLogic.Listener, CellButtonImage.Listener {

    private final GridLayoutData mGridLayoutData;
    private RecyclerViewGridAdapter mRecyclerViewGridAdapter;
    ArrayList<CellLogic> mCellLogicList = new ArrayList<>();

    /**
     * processConvertedData must run before createCellLogicList reads mPhysicalCells. The adapter
     * is created last, so a change reported during the downloads finds it still null and is not
     * forwarded.
     */
    protected GridLayoutLogic(GridLayoutData gridLayoutData, GridLayoutsManagerBase gridLayoutManagerDimensions) {
        mGridLayoutData = gridLayoutData;
        mGridLayoutData.processConvertedData(gridLayoutManagerDimensions.shouldCreateEmptyCells());
        createCellLogicList(gridLayoutManagerDimensions.getId());
        // One grid unit in pixels, for example 1200 px over 12 columns gives 100 px wide images.
        downloadCellImages(
                gridLayoutManagerDimensions.getLayoutWidthInPixels() / gridLayoutData.sizeX,
                gridLayoutManagerDimensions.getLayoutHeightInPixels() / gridLayoutData.sizeY);
        mRecyclerViewGridAdapter = new RecyclerViewGridAdapter(this);
    }

    /**
     * Each logic is subscribed to the client and to events before this object becomes its
     * listener.
     */
    public void subscribeOutputEvents(ECROClient ecroClient) {
        for(CellLogic cellLogic: mCellLogicList) {
            cellLogic.subscribeOutputEvents(ecroClient);
            cellLogic.subscribeEvents();
            cellLogic.setListener(this);
        }
    }

    /**
     * Undoes subscribeOutputEvents in reverse order and clears the listener, so later callbacks no
     * longer reach this object.
     */
    public void unsubscribeOutputEvents(ECROClient ecroClient) {
        for(CellLogic cellLogic: mCellLogicList) {
            cellLogic.unsubscribeEvents();
            cellLogic.unsubscribeOutputEvents(ecroClient);
            cellLogic.setListener(null);
        }
    }

    public GridLayoutData getGridLayoutData() {
        return mGridLayoutData;
    }

    public RecyclerViewGridAdapter getAdapter() {return mRecyclerViewGridAdapter;}

    public int getId() {
        return mGridLayoutData.id;
    }

    public boolean getUpdateLayoutsEnabled() {
        return mGridLayoutData.updateLayoutsEnabled;
    }

    /**
     * Matches the exact class, so any class not listed here, CellEmpty included, gets the
     * CellEmptyLogic constructor. getConstructor finds only public (cell type, int) constructors;
     * if it finds none, the stack trace is printed and null is returned.
     */
    private static Constructor getCellLogicConstructor(Cell cellData) {
        Constructor methodConstructor = null;
        try {
            if (cellData.getClass().equals(CellEcroEvent.class)) {
                methodConstructor = CellEcroEventLogic.class.getConstructor(CellEcroEvent.class, int.class);
            } else if (cellData.getClass().equals(CellMenu.class)) {
                methodConstructor = CellMenuLogic.class.getConstructor(CellMenu.class, int.class);
            } else if (cellData.getClass().equals(CellOperatorDisplay.class)) {
                methodConstructor = CellOperatorDisplayLogic.class.getConstructor(CellOperatorDisplay.class, int.class);
            } else if (cellData.getClass().equals(CellReport.class)) {
                methodConstructor = CellReportLogic.class.getConstructor(CellReport.class, int.class);
            } else if (cellData.getClass().equals(CellActive.class)) {
                methodConstructor = CellActiveLogic.class.getConstructor(CellActive.class, int.class);
            } else {
                methodConstructor = CellEmptyLogic.class.getConstructor(CellEmpty.class, int.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return methodConstructor;
    }

    /**
     * Creates each logic through its reflected constructor; if creation fails, the trace is
     * printed and that cell gets no logic.
     */
    private void createCellLogicList(int gridLayoutManagerId) {
        for(Cell cellData: mGridLayoutData.mPhysicalCells) {
            try {
                Constructor cons = getCellLogicConstructor(cellData);
                if(cons != null) {
                    CellLogic cellLogic = (CellLogic) cons.newInstance(cellData, gridLayoutManagerId);
                    mCellLogicList.add(cellLogic);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single CellButtonImage, sized to one grid unit, serves every cell; only menu and event
     * logics are passed to it.
     */
    private void downloadCellImages(int cellWidth, int cellHeight) {
        CellButtonImage cellImage = new CellButtonImage(cellWidth, cellHeight);
        cellImage.setListener(this);

        for(CellLogic cellLogic: mCellLogicList) {
            if (cellLogic instanceof CellMenuLogic || cellLogic instanceof CellEcroEventLogic) {
                cellImage.downloadImageIfNecessary((CellButtonLogic)cellLogic);
            }
        }
    }

    public CellLogic getCellLogic(int position) {
        return mCellLogicList.get(position);
    }

    public int getCellCount() {
        return mCellLogicList.size();
    }

    @Override
    public void onImageDownloadFinished(final CellButtonLogic cellLogic) {
        onCellDataChanged(cellLogic);
    }

    /**
     * The physical cell position is used directly as the adapter position to refresh.
     */
    @Override
    public void onCellDataChanged(CellLogic cellLogic) {
        int index = mGridLayoutData.getPhysicalCellPosition(cellLogic.getCellData());
        if (mRecyclerViewGridAdapter != null) {
            mRecyclerViewGridAdapter.notifyItemChanged(index);
        }
    }

    /**
     * oldCellLogic must be in the list, or set(-1) throws. The data is swapped first, then the
     * logic at the same index, and the new logic takes over the old one's manager id and this
     * listener.
     */
    public void replaceCell(CellLogic oldCellLogic, CellLogic newCellLogic) {
        int index = mCellLogicList.indexOf(oldCellLogic);
        mGridLayoutData.putCell(newCellLogic.getCellData());
        mCellLogicList.set(index, newCellLogic);
        newCellLogic.updateManagerId(oldCellLogic.getGridLayoutManager().getId());
        newCellLogic.setListener(this);
    }


}
