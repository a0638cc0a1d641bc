/*
 * Receives printer and cash-drawer output events from the ECRO service, queues each one onto a
 * single worker thread, and turns its device, action and arguments into calls on a Printer built
 * by the subclass. Status and drawer feedback from the printer flows the other way, into the ECRO
 * service's user input stream. The printer is created and both event types are subscribed once the
 * ECRO service connects; the worker exists from onCreate until onDestroy. Subclasses supply the
 * printer and may override the logo and QR hooks, which otherwise do nothing.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.DrawerOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.PrinterOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.CashDrawerStatusEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the POS printer communication services. Dispatches printer and cash drawer output events to a Printer.
 */
public abstract class PrinterServiceBase extends ECROClientService implements ECROClient.Listener
{
    /**
     * Null until onEcroServiceConnected; every event handler assumes it is set.
     */
    protected Printer mPrinter = null;

    /**
     * A single thread, so printer and drawer events run one at a time, in arrival order, and never
     * overlap on mPrinter.
     */
    protected ThreadPoolExecutor mExecutor;

    public PrinterServiceBinder mPrinterServiceBinder = new PrinterServiceBinder();

    /**
     * Factory method for mPrinter
     */
    protected abstract Printer createPrinter();

    /**
     * Append the logo bitmap to the document
     */
    protected void documentAppendBitmap(){ }

    /**
     * Hook for QR codes; like the logo hook above, it does nothing unless a subclass overrides it.
     */
    protected void documentAppendQR(final String qrCodeDataStr){ }

    /**
     * Class used for the client Binder.
     */
    public class PrinterServiceBinder extends Binder
    {
        /**
         * @return this instance of the Service, so clients can call public methods
         */
        public PrinterServiceBase getInterface()
        {
            // Returns the outer service so that bound clients in the same process can call its
            // public methods.
            return PrinterServiceBase.this;
        }
    }

    public void onCreate()
    {
        super.onCreate();
        mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Tasks already queued still run; callbacks that arrive after this are rejected by the
        // executor.
        mExecutor.shutdown();
    }

    Callback mPrinterEventCallback = new Callback()
    {
        @Override
        public void callback(final Object ev)
        {
            // Handling moves off the callback's thread. The event is cast to PrinterOutputEvent,
            // so this callback must only be subscribed for that class.
            mExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    onPrinterEvent((PrinterOutputEvent) ev);
                }
            });

        }
    };

    /**
     * Handles events for the "MainPrinter" device, e.g.
     * "Initialize": initialize the printer,
     * "EndReceipt": print the collected content of the receipt buffer.
     */
    void onPrinterEvent(PrinterOutputEvent ev)
    {
        // Events for any other device are ignored.
        if (ev.getDevice().equals("MainPrinter"))
        {
            if (ev.getAction().equals("Initialize"))
            {
                mPrinter.initialize();
            }
            else if (ev.getAction().equals("SetPrintingDensity"))
            {
                if (ev.getArg1() != null)
                {
                    // arg1 must be a decimal integer; any other value throws NumberFormatException
                    // inside the worker task, and the density is not set.
                    int pd = Integer.parseInt(ev.getArg1());
                    mPrinter.setPrintingDensity(pd);
                }
            }
            else if (ev.getAction().equals("RecoverAfterError"))
            {
                mPrinter.recoverFromError();
            }
            else if (ev.getAction().equals("EndReceipt"))
            {
                // arg1 picks the cut: "NoCut" gives NONE, "PartialCut" gives PARTIAL, and a
                // missing or any other value gives FULL.
                Printer.CutType cutType = Printer.CutType.FULL;
                if (ev.getArg1() != null)
                {
                    if (ev.getArg1().equals("NoCut"))
                    {
                        cutType = Printer.CutType.NONE;
                    }
                    else if (ev.getArg1().equals("PartialCut"))
                    {
                        cutType = Printer.CutType.PARTIAL;
                    }
                }

                // Only an arg2 of "Schedule" selects SCHEDULE; anything else, including null,
                // gives EXECUTE.
                Printer.Action action = Printer.Action.EXECUTE;
                if (ev.getArg2() != null)
                {
                    if (ev.getArg2().equals("Schedule"))
                    {
                        action = Printer.Action.SCHEDULE;
                    }
                }

                mPrinter.documentFinish(cutType, action);
            }
            else if (ev.getAction().equals("PrintBitmap"))
            {
                documentAppendBitmap();
            }
            else if (ev.getAction().equals("PrintQrCodeFromString"))
            {
                if (ev.getArg1() != null)
                {
                    documentAppendQR(ev.getArg1());
                }
            }
            else if (ev.getAction().equals("Flush"))
            {
                mPrinter.documentFlush();
            }
            else
            /* is this command for us */
            {
                // The remaining actions run only when arg1 names a station the printer accepts.
                // Unknown actions also reach this check and are then ignored.
                if (mPrinter.acceptsStation(ev.getArg1()))
                {
                    if (ev.getAction().equals("Feed"))
                    {
                        // Feed advances 1 line and StartFeed 5, while StopFeed does nothing.
                        mPrinter.feed(1);
                    }
                    else if (ev.getAction().equals("StartFeed"))
                    {
                        mPrinter.feed(5);
                    }
                    else if (ev.getAction().equals("StopFeed"))
                    {
                        // ToDo: Interrupt here
                    }
                    else if (ev.getAction().equals("PrintTextLine"))
                    {
                        Printer.TextHeight height = Printer.TextHeight.NORMAL;
                        // Because the constant is compared first, a null arg2 falls through to
                        // NORMAL.
                        if ("HalfHeight".equals(ev.getArg2()))
                        {
                            height = Printer.TextHeight.HALF;
                        }
                        else if ("DoubleHeight".equals(ev.getArg2()))
                        {
                            height = Printer.TextHeight.DOUBLE;
                        }

                        mPrinter.documentAppend(height, ev.getPrintLine());
                    }
                }
            }
        }
    }

    public void onPrinterFeedback(PrinterStatusEvent ev)
    {
        // Called by the printer, for example from its status checks on the worker thread, to push
        // a status event back into the ECRO service.
        mECROClient.getService().getUserInputStream().EnqueueEvent(ev);
    }

    Callback mDrawerEventCallback = new Callback()
    {
        @Override
        public void callback(final Object ev)
        {
            // Same hand-off as for printer events, on the same single thread, with the event cast
            // to DrawerOutputEvent.
            mExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    onDrawerEvent((DrawerOutputEvent) ev);
                }
            });
        }
    };

    void onDrawerEvent(DrawerOutputEvent ev)
    {
        // Only the "CashDrawer" device is handled: Open passes the event's drawer number, and
        // GetStatus delegates to the printer.
        if (ev.getDevice().equals("CashDrawer"))
        {
            if (ev.getAction().equals("Open"))
            {
                mPrinter.openDrawer(ev.getDrawerNumber());
            }
            else if (ev.getAction().equals("GetStatus"))
            {
                mPrinter.getCashDrawerStatus();
            }
        }
    }

    public void onCashDrawerFeedback(CashDrawerStatusEvent ev)
    {
        mECROClient.getService().getUserInputStream().EnqueueEvent(ev);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mPrinterServiceBinder;
    }

    @Override
    public void onEcroServiceConnected()
    {
        // The printer is created before subscribing, so events delivered after subscription find
        // mPrinter set. Both subscriptions are tagged with this class's runtime name.
        mPrinter = createPrinter();
        this.mECROClient.subscribeOutputEvents(PrinterOutputEvent.class, mPrinterEventCallback, this.getClass().toString());
        this.mECROClient.subscribeOutputEvents(DrawerOutputEvent.class, mDrawerEventCallback, this.getClass().toString());
    }

}
