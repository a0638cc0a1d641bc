/*
 * Runs an on-screen printer as a printer service. The service builds an OnScreenPrinterController
 * as its printer and lets callers apply screen commands to it directly. On creation it subscribes
 * to service events, and each event is handled on the executor. Only a finished transaction
 * triggers a full print.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenPrinter;

import com.belvinia.ecroandroid.ecroservice.EventCallback;
import com.belvinia.ecroandroid.ecroservice.ni.events.ServiceEvent;
import com.belvinia.ecroandroid.peripherals.printer.BasePrinterService;
import com.belvinia.ecroandroid.peripherals.printer.PrinterController;
import com.belvinia.ecroandroid.peripherals.printer.PrinterController.PrintCommand;
import com.belvinia.ecroandroid.peripherals.printer.PrinterController.PrintScope;

public class OnScreenPrinterService extends BasePrinterService
{

    /**
     * The cast relies on printer being the controller returned by createPrinter.
     */
    public void print(OnScreenPrinterController.ScreenCommand screenCommand)
    {
        ((OnScreenPrinterController)printer).applyCommand(screenCommand);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        eventDispatcher.register(ServiceEvent.class, eventListener, OnScreenPrinterService.class.toString());
    }


    @Override
    protected PrinterController createPrinter() {
        return new OnScreenPrinterController(this);
    }


    EventCallback eventListener = new EventCallback() {
        @Override
        public void callback(Object event) {
            // Event handling runs on the executor rather than on the dispatcher's calling thread.
            executor.execute(new Runnable() {
                public void run() {
                    switch (((ServiceEvent) event).getEventName()) {

                        // Unknown event names fall through to the started case and do nothing.
                        default:
                        case "TrnStarted":

                            break;
                        case "TrnAborted":

                            break;

                        case "TrnFinished":

                            // A finished transaction executes the whole print scope.
                            printer.print(PrintScope.FULL, PrintCommand.EXECUTE);

                            break;
                    }
                }
            });
        }
    };
}
