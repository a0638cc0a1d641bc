/*
 * Behaviour of a menu cell that opens another grid layout, or a text entry dialog when its action
 * is Keyboard. Without configured input events this happens directly on touch. With them, the cell
 * subscribes to the ECRO output event class matching its first configured event. The before-order
 * callback records whether an event matches, so the after-order callback can act on it. A touch
 * first checks that the target layout exists, then runs the inherited key-down, checks and event
 * sending.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.BizLogicEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.DrawerOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.KeyboardOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.OutputDeviceEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.PrinterOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.customviews.AlphaDialogFragment;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellMenu;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventIn;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManagerBase;
import com.google.gson.annotations.Expose;

public class CellMenuLogic extends CellEcroEventLogic<CellMenu> {
    private static String Tag = "CellMenuLogic";
    /**
     * Written by onEvent and read by onAfterEvent; it stays set until the next onEvent overwrites
     * it.
     */
    @Expose(serialize = false) private boolean mSwitchLayoutOnAfterEvent = false;    // to keep value between onEvent and onAfterEvent

    /**
     * Kept as fields so the same callback instances go to each subscription; each casts its
     * argument to OutputDeviceEvent.
     */
    Callback mOnEvent = (ev) -> { onEvent((OutputDeviceEvent) ev); };
    Callback mOnAfterEvent = (ev) -> { onAfterEvent((OutputDeviceEvent) ev); };

    public CellMenuLogic(CellMenu cellData, int managerId) {
        super(cellData, managerId);
    }

    @Override
    public void subscribeOutputEvents(final ECROClient ecr)
    {
        if (ecr != null && hasUserInputEvents()) {
            // The subscriber name is set before the device tests, so it exists even when no event
            // class matches and nothing is subscribed.
            initSubscriberName();

            EcroEventIn eventIn = mCellData.ecroEventsIn[0];

            // The first device test that matches picks the event class; a device matching none
            // leaves the cell unsubscribed.
            if (SkinOutputEvent.isSkinEvent(eventIn.device)) {
                ecr.subscribeOutputEvents(SkinOutputEvent.class, mOnEvent, mOnAfterEvent, mSubscriberName);
            } else if (KeyboardOutputEvent.isKeyboardEvent(eventIn.device)) {
                ecr.subscribeOutputEvents(KeyboardOutputEvent.class, mOnEvent, mOnAfterEvent, mSubscriberName);
            } else if (PrinterOutputEvent.isPrinterEvent(eventIn.device)) {
                ecr.subscribeOutputEvents(PrinterOutputEvent.class, mOnEvent, mOnAfterEvent, mSubscriberName);
            } else if (DrawerOutputEvent.isDrawerEvent(eventIn.device)) {
                ecr.subscribeOutputEvents(DrawerOutputEvent.class, mOnEvent, mOnAfterEvent, mSubscriberName);
            } else if (BizLogicEvent.isBizLogicEvent(eventIn.device)) {
                ecr.subscribeOutputEvents(BizLogicEvent.class, mOnEvent, mOnAfterEvent, mSubscriberName);
            }
        }
    }

    protected void onEvent(OutputDeviceEvent ev) {   // called before order execution
        if (!hasUserInputEvents())
            return;

        EcroEventIn etalonEvent = mCellData.ecroEventsIn[0];     // only the first etalon event of the cell is used

        // Recomputed for each delivered event, so a non-matching event clears an earlier match.
        mSwitchLayoutOnAfterEvent = eventsMatch(etalonEvent, ev);
    }


    protected void onAfterEvent(OutputDeviceEvent ev) {  // called after order has been executed. Switch to the setup layout
        if (mSwitchLayoutOnAfterEvent) {
            // The action comparison ignores case, so "keyboard" or "KEYBOARD" also opens the
            // dialog.
            if (mCellData.action!=null && mCellData.action.compareToIgnoreCase("Keyboard")==0) {
                showAlphaTextDialog();
            } else {
                GridLayoutsManagerBase gm = getGridLayoutManager();
                if (gm != null)
                    gm.switchToLayout(mCellData.gridLayoutId, mCellData.gridLayoutFile);
            }
        }
    }

    private void showAlphaTextDialog() {
        final GridLayoutsManagerBase gridLayoutsManager = getGridLayoutManager();
        final FragmentActivity activity = gridLayoutsManager.getActivity();
        if (activity == null) {
            return;
        }
        // A dialog already shown under the same tag is removed in this transaction, so only one is
        // open, and the transaction goes on the back stack so Back can undo it.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("AlphaTextDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        AlphaDialogFragment newFragment = new AlphaDialogFragment();
        newFragment.setListener(new AlphaDialogFragment.Listener() {
            @Override
            public void onAlphaDialogResult(String data, boolean btnOk) {
                // The input stream is fetched when the dialog returns its result, not when it
                // opens.
                NativeUserInputStream targetObjectDevice =
                        gridLayoutsManager.getECROClient().getService().getUserInputStream();
                if (btnOk) {
                    // OK with text queues the text followed by KEY_NS, and OK with empty text
                    // queues KEY_CLEAR with data "0"; either way a key-down and key-up pair with
                    // code 0 follows. Cancel queues only KEY_CLEAR.
                    if (data.length()>0) {
                        targetObjectDevice.EnqueueKeyboardString(data);
                        targetObjectDevice.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_NS"),""));
                    }
                    else
                        targetObjectDevice.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"),"0"));

                    targetObjectDevice.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
                    targetObjectDevice.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));
                }
                else
                    targetObjectDevice.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"),"0"));
            }
        });
        newFragment.show(ft, "AlphaTextDialog");
    }

    @Override
    public boolean onTouch()
    {
        GridLayoutsManagerBase gm = getGridLayoutManager();
        if (gm == null)
            return true;

        // make bad layout a dummy cell
        int gridLayoutId = mCellData.gridLayoutId;
        String gridLayoutFile = mCellData.gridLayoutFile;

        // a layout in a file other than the current one is not checked here
        boolean skipCheckCurrent = false;
        // E.g. a target file b while the current file is a skips the check; a null target file, or
        // one equal to the current file, is checked by id.
        if (gridLayoutFile != null) {
            String currentLayoutFile = gm.getCurrentLayoutFilePath();
            skipCheckCurrent = currentLayoutFile == null || !currentLayoutFile.equals(gridLayoutFile);
        }

        if (!skipCheckCurrent && !gm.layoutExists(gridLayoutId)) {
            String str = "GridLayout Id=" + mCellData.gridLayoutId + " does not exist";
            Toaster.ShowLong(GlobalContextHelper.getContext(), str);
            Log.e(Tag, str);
            // A missing layout consumes the touch and returns before super.onTouch, so no key-down
            // or cell events are sent.
            return true;
        }

        // Failed inherited checks return false without opening any layout.
        if (!super.onTouch())
            return false;

        // Without input events the action happens here, unless the error skin is visible. With
        // input events the action waits for a matching event in onAfterEvent.
        if (!hasUserInputEvents()) {
            if (!OperatorDisplayClient.isErrorSkinVisible()) {
                if (mCellData.action!=null && mCellData.action.compareToIgnoreCase("Keyboard")==0)
                    showAlphaTextDialog();
                else
                    gm.switchToLayout(mCellData.gridLayoutId, mCellData.gridLayoutFile);
            }
        }			// else activation will be made in after order event
        return true;
    }
}
