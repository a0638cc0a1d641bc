/*
 * Base for all cell behaviour. It holds the cell's data and the id of its grid layout manager, and
 * looks the manager up afresh on each call, so updateManagerId takes effect at once. Subclasses
 * override the touch, release, click and subscription hooks, whose defaults do nothing or accept
 * the touch. They call contentsChanged to tell the registered listener that the data changed, and
 * use eventsMatch to compare incoming output events with configured reference events.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.OutputDeviceEvent;
import com.belvinia.ecroandroid.ui.grid.GridLayoutManagers;
import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventIn;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManagerBase;

// CellLogic contains logic and behaviour part of a cell, i.e. the functionality of a cell that is not dependant on how it is displayed.
public abstract class CellLogic<T extends Cell> {

    /**
     * Package-private so subclasses in this package read and edit the cell data directly.
     */
    T mCellData;
    private int mManagerId;
    /**
     * Set by initSubscriberName and used later to unsubscribe under the same name; null until
     * then.
     */
    protected String mSubscriberName = null;

    public CellLogic(T cellData, int managerId) {
        mCellData = cellData;
        mManagerId = managerId;
    }
    
    public void updateManagerId(int managerId)
    {
        this.mManagerId = managerId;
    }

    public interface Listener
    {
        void onCellDataChanged(CellLogic cellLogic);
    }

    Listener mListener;

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    public T getCellData()
    {
        return mCellData;
    }

    public Cell.Type getType() {
        return mCellData.getType();
    }

    public void contentsChanged()
    {
        if (mListener != null)
            mListener.onCellDataChanged(this);
    }

    public void subscribeEvents() {}

    public void unsubscribeEvents() {}

    // ====================================================================================================
    // ECRO
    // ====================================================================================================

    public GridLayoutsManagerBase getGridLayoutManager() {
        // Callers such as onClick guard against a null result.
        return GridLayoutManagers.getInstance().getManager(mManagerId);
    }

    public void subscribeOutputEvents(final ECROClient ecr) {}

    public void unsubscribeOutputEvents(final ECROClient ecr) {
        // Unsubscribes only when input events are configured and an earlier subscription set a
        // subscriber name.
        if (ecr != null && hasUserInputEvents())
            if (this.mSubscriberName != null) {
                ecr.unsubscribeOutputEvents(mSubscriberName);
            }
    }
    
    protected boolean hasUserInputEvents()
    {
        return (mCellData.ecroEventsIn != null && mCellData.ecroEventsIn.length > 0);
    }

    void initSubscriberName() {
        // Combines the class string with the hash code, e.g. "class
        // com.belvinia.ecroandroid.ui.grid.cells.logic.CellMenuLogic" followed by "123456".
        this.mSubscriberName = getClass().toString() + Integer.toString(this.hashCode());
    }

    public void onClick()
    {
        GridLayoutsManagerBase gm = getGridLayoutManager();
        if (gm != null)
            gm.onClick(this);
    }

    public void onSubElementClick() {}

    public boolean onTouch()
    {
        return true;
    }

    public void onRelease()
    {
    }

    /**
     * The device must be set and equal. Action, arg1 and arg2 are checked only when the reference
     * sets them non-empty, so empty reference fields match anything. E.g. a reference with an
     * empty action and arg1 "5" matches any action from that device whose arg1 is "5".
     */
    protected static boolean eventsMatch(final EcroEventIn etalonEv, final OutputDeviceEvent ev) {
        if (etalonEv.device == null) {
            return false;
        }

        if (!ev.getDevice().equals(etalonEv.device)) {
            return false;
        }

        if (etalonEv.action != null && !etalonEv.action.isEmpty()) {
            if (!ev.getAction().equals(etalonEv.action)) {
                return false;
            }
        }

        if (etalonEv.arg1 != null && !etalonEv.arg1.isEmpty()) {
            // A required argument missing from the event fails the match.
            if (ev.getArg1() == null) {
                return false;
            }
            if (!ev.getArg1().equals(etalonEv.arg1)) {
                return false;
            }
        }

        if (etalonEv.arg2 != null && !etalonEv.arg2.isEmpty()) {
            if (ev.getArg2() == null) {
                return false;
            }

            if (!ev.getArg2().equals(etalonEv.arg2)) {
                return false;
            }
        }

        return true;
    }

}
