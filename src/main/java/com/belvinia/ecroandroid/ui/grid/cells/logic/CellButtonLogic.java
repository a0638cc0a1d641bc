/*
 * Base touch handling for button cells. A touch sends a key-down event with code 0 to the ECRO
 * service's user input stream, and a release sends the matching key-up, each only when a client
 * and its service exist. onTouch then reports whether the grid layout manager's licence and device
 * checks pass, which subclasses use to decide whether to act.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellButton;

public abstract class CellButtonLogic<T extends CellButton> extends CellLogic<T>
{
    public CellButtonLogic(T cellData, int managerId)
    {
        super(cellData, managerId);
    }

    public float getScale()
    {
        return getGridLayoutManager().getScale();
    }

    @Override
    public boolean onTouch()
    {
        // report the touch to the ECRO service as a key-down event
        {
            final ECROClient ecr = getGridLayoutManager().getECROClient();
            if (ecr != null)
            {
                ECROService service = ecr.getService();

                if (service != null)
                {
                    KeyboardEvent keyboardEvent = new KeyboardEvent(0, "KeyDown");
                    service.getUserInputStream().EnqueueEvent(keyboardEvent);
                }
            }
        }

        boolean ok = true;
        // The mixed operators decide which checks run: checkDefaultLauncher is skipped by && when
        // the licence check fails, while the kiosk, payment and USB fiscal checks use
        // non-short-circuit & and run regardless. E.g. an invalid licence leaves the launcher
        // unchecked, runs the other three, and returns false.
        ok = getGridLayoutManager().checkLicenceValid() && ok;
        ok = ok && getGridLayoutManager().checkDefaultLauncher();
        ok = getGridLayoutManager().checkAppInKioskMode() & ok;
        ok = getGridLayoutManager().checkPaymentAppIsConnected() & ok;
        ok = getGridLayoutManager().checkUsbFiscalIsReady() &ok;

        return ok;
    }

    @Override
    public void onRelease()
    {
        final ECROClient ecr = getGridLayoutManager().getECROClient();
        if (ecr != null)
        {
            ECROService service = ecr.getService();

            if (service != null)
            {
                KeyboardEvent keyboardEvent = new KeyboardEvent(0, "KeyUp");
                service.getUserInputStream().EnqueueEvent(keyboardEvent);
            }
        }
    }
}
