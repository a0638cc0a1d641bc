/*
 * Sends a button cell's configured events when it is touched. After the inherited checks pass, the
 * cell's user input events go to the ECRO service's input stream and its app events go to
 * ServiceManager. Two overridable hooks, both true here, let subclasses hold back either batch on
 * touch. QR events are adjusted from the white list before sending, and character key events are
 * queued as a keyboard string.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import android.util.Log;

import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.ecroandroid.BizLogic.Features.AppUserEntry.AppUserEntryEvent;
import com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger.CurrentTrnLinesSenderEvent;
import com.belvinia.ecroandroid.BizLogic.Features.GridLayoutSavedText.MiniPOSEvent;
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemType;
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.WhiteListLogic;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.BarcodeScannerEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyLockEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.QrScannerEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.UserInputEvent;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellEcroEvent;

import java.util.EventObject;

public class CellEcroEventLogic<T extends CellEcroEvent> extends CellButtonLogic<T> {
    public CellEcroEventLogic(T cellData, int managerId) {
        super(cellData, managerId);
    }

    @Override
    public boolean onTouch()
    {
        // The key-down event is already queued inside super.onTouch, even when it returns false
        // and no cell events are sent.
        if (super.onTouch()) {
            if (sendUiEventsByDefault())
                sendUiEvents();
            if (sendAppEventsByDefault())
                sendAppEvents();
            return true;
        }
        return false;
    }

    protected boolean sendUiEventsByDefault()
    {
        return true;
    }

    protected void sendUiEvents() {
        final ECROClient ecr = getGridLayoutManager().getECROClient();
        if (ecr == null || ecr.getService() == null) return;
        NativeUserInputStream targetObjectDevice = ecr.getService().getUserInputStream();
        // perform cell ECROEvents list
        for (UserInputEvent userInputEvent : mCellData.getUserInputEvents()) {
            // Each type test stands alone, so events are queued in the cell's list order, and an
            // event of none of these types is not sent.
            if (userInputEvent instanceof BarcodeScannerEvent) {
                targetObjectDevice.EnqueueEvent((BarcodeScannerEvent) userInputEvent);
            }
            if (userInputEvent instanceof QrScannerEvent) {
                QrScannerEvent qrEvent = (QrScannerEvent) userInputEvent;

                String value = qrEvent.value;
                String data = qrEvent.data;
                // The rebuilt event keeps the same value; its data is set only in the two cases
                // below and otherwise keeps its initial value.
                QrScannerEvent modifiedQrEvent = new QrScannerEvent();
                modifiedQrEvent.value = value;
                if (value.equals("Scanned"))
                {
                    // A Scanned event with no data takes the id of the most recently added
                    // QR_PRINT white-list item, if the list holds any; a Scanned event that
                    // already has data is left alone.
                    if (data.isEmpty())
                    {
                        int count = WhiteListLogic.getCountByItemType(ItemType.QR_PRINT);
                        if (count > 0)
                        {
                            modifiedQrEvent.data = WhiteListLogic.getLastAddedItemByItemType(ItemType.QR_PRINT).getItemId();
                        }
                    }
                }
                else if (value.equals("StatusCheck"))
                {
                    int count = WhiteListLogic.getCountByItemType(ItemType.QR_PRINT);
                    // StatusCheck reports the QR_PRINT item count as text, e.g. three items give
                    // "3".
                    modifiedQrEvent.data = String.valueOf(count);
                }

                // The rebuilt event replaces the original only when it ended up with data;
                // otherwise the original is sent unchanged.
                if (!modifiedQrEvent.data.isEmpty()) {
                    qrEvent = modifiedQrEvent;
                }
                targetObjectDevice.EnqueueEvent(qrEvent);
            }
            if (userInputEvent instanceof KeyboardEvent) {
                KeyboardEvent eventKeyboard = (KeyboardEvent) userInputEvent;
                if (eventKeyboard.function.value.equals("KEY_CHAR")) {
                    String characters = eventKeyboard.data;
                    // Warn if there are more characters than GetMaxUserEventCount().
                    if (characters.length() > GetMaxUserEventCount()) {
                        // An over-long string is only logged at verbose level and is still queued
                        // whole.
                        Log.v("CellEcroEventLogic", "Too many characters. Possible data loss. '" + characters + "'");

                    }
                    targetObjectDevice.EnqueueKeyboardString(characters);
                } else
                    targetObjectDevice.EnqueueEvent((KeyboardEvent) userInputEvent);
            }
            if (userInputEvent instanceof KeyLockEvent)
                targetObjectDevice.EnqueueEvent((KeyLockEvent) userInputEvent);
            }
    }

    /**
     * Native limit on user events, used here only to decide when to log a warning.
     */
    private static native int GetMaxUserEventCount();

    protected boolean sendAppEventsByDefault()
    {
        return true;
    }

    protected void sendAppEvents()
    {
        // Each app event goes to the ServiceManager.onAppEvent overload for its type; events of
        // other types are skipped.
        for (EventObject appEvent : mCellData.getAppEvents()) {
            if (appEvent instanceof NfcScannerEvent) {
                ServiceManager.onAppEvent((NfcScannerEvent) appEvent);
            } else if (appEvent instanceof MiniPOSEvent) {
                ServiceManager.onAppEvent((MiniPOSEvent) appEvent);
            } else if (appEvent instanceof CurrentTrnLinesSenderEvent) {
                ServiceManager.onAppEvent((CurrentTrnLinesSenderEvent) appEvent);
            } else if (appEvent instanceof AppUserEntryEvent) {
                ServiceManager.onAppEvent((AppUserEntryEvent) appEvent);
            }
        }
    }
}
