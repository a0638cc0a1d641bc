/*
 * Prints through an on-screen controller: createPrinter supplies the OnScreenPrinterController,
 * and onCreate subscribes to EcroEvent events. When a transaction finishes, the service queues a
 * full print on the executor.
 */
package com.belvinia.ecroandroid.ui.grid.OnScreenPrinter;

import com.belvinia.ecroandroid.peripherals.printer.PrinterController;
import com.belvinia.ecroandroid.peripherals.printer.PrinterService;
import com.belvinia.ecroandroid.ecroservice.EcroEventListener;
import com.belvinia.ecroandroid.ecroservice.ni.events.EcroEvent;

public class OnScreenPrinterService extends PrinterService {

    @Override
    protected PrinterController createPrinter()
    {
        return new OnScreenPrinterController(this);
    }

    /**
     * The cast holds only while the printer field holds the controller that createPrinter
     * returned.
     */
    public void setLayout(OnScreenPrinterController.OnScreenLayout layout) {
        ((OnScreenPrinterController)printer).setLayout(layout);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The listener is keyed by this class's name string.
        eventManager.addListener(EcroEvent.class, trnListener, getClass().toString());
    }

    EcroEventListener trnListener = new EcroEventListener() {
        @Override
        public void callback(final Object event)
        {
            // Work moves to the executor, so printing does not run on the thread that delivers the
            // event.
            executor.execute(new Runnable() {
                @Override
                public void run()
                {
                    switch (((EcroEvent)event).getEvent())
                    {
                        // Started and aborted events do nothing, and unknown names fall through; a
                        // null event name would throw.
                        case "TrnStarted":
                            break;
                        case "TrnFinished":
                            printer.print(PrinterController.PrintMode.FULL, PrinterController.PrintAction.EXECUTE);
                            break;
                        case "TrnAborted":
                            break;
                    }
                }
            });
        }
    };
}
