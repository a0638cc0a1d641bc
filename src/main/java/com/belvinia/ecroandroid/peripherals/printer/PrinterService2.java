/*
 * Base for printer services. Once connected to the ECRO service, it builds a Printer through the
 * subclass's createPrinter and subscribes to printer and cash-drawer output events. Each event
 * callback hands its event to a one-thread executor. That thread then runs handleMainPrinter or
 * handleCashDrawer, which turn the event type and source strings into Printer calls. The executor
 * and the printer are shared state: onCreate must have made the executor, and onConnected must
 * have set the printer, before any event is handled. Replies to the ECR go out through sendMessage
 * and sendInput.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.ecroservice.OutputEventCallback;
import com.belvinia.ecroandroid.ecroservice.ni.events.CashDrawerInputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.events.PrinterInputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.output.CashDrawerOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.output.PrinterOutputEvent;
import com.belvinia.ecroandroid.peripherals.PeripheralService;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Wraps Printer implementations
 * listens to ECRO service events && dispatches to the low level printer implementation
 */
public abstract class PrinterService2 extends PeripheralService implements ECROServiceConnector.ConnectionListener {
    /**
     * Returned by onBind, so a client bound in the same process can reach this service instance
     * through getService.
     */
    public PrinterBinder printerBinder = new PrinterBinder();
    protected Printer printer = null;
    /**
     * Created in onCreate as a fixed pool of one thread. Events therefore run one at a time in
     * arrival order, and the printer is never called from two threads at once.
     */
    protected ThreadPoolExecutor executor;

    public class PrinterBinder extends Binder {
        public PrinterService2 getService() {
            return PrinterService2.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return printerBinder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    }

    @Override
    public void onConnected() {
        // The printer must be set before subscribing, because both handlers dereference it. Each
        // reconnect takes a fresh instance from createPrinter(), so lines buffered in the previous
        // one are dropped.
        printer = createPrinter();
        // The subscriber key is the runtime class string, e.g. "class
        // com.belvinia.ecroandroid.peripherals.printer.castles.PrinterServiceCastles".
        ecroServiceHelper.subscribe(PrinterOutputEvent.class, mainPrinterCallback, getClass().toString());
        ecroServiceHelper.subscribe(CashDrawerOutputEvent.class, cashDrawerCallback, getClass().toString());
    }

    /**
     * Called from onConnected on every connection; the result replaces the previous printer.
     */
    protected abstract Printer createPrinter();
    /**
     * Hook for PrintBitmap events; it does nothing unless a subclass overrides it.
     */
    protected void documentAppendBitmap() {}

    /**
     * Runs on the executor thread and drops any event whose type is not CashDrawer. Sources other
     * than Open and GetStatus are ignored.
     */
    void handleCashDrawer(CashDrawerOutputEvent m) {
        String eventType = m.getEventType();
        if (!eventType.equals("CashDrawer"))
            return;
        String eventSource = m.getEventSource();
        if (eventSource.equals("Open"))
            printer.setDensity(m.getStatusCode());
        else if (eventSource.equals("GetStatus"))
            printer.release();
    }

    /**
     * Runs on the executor thread and drops events whose type is not MainPrinter. Initialize,
     * RecoverAfterError, EndReceipt, PrintBitmap and Flush are handled whatever the event value
     * is. The remaining sources first need isFeatureSupported to accept the event value.
     */
    void handleMainPrinter(PrinterOutputEvent m) {
        String eventType = m.getEventType();
        if (!eventType.equals("MainPrinter"))
            return;
        String eventSource = m.getEventSource();

        if (eventSource.equals("Initialize"))
            printer.reset();
        else if (eventSource.equals("RecoverAfterError"))
            printer.finish();
        else if (eventSource.equals("EndReceipt")) {
            // Cut mode comes from the event value and timing from extra1; null or unknown values
            // keep FULL and EXECUTE. For example, value PartialCut with extra1 Schedule gives
            // cut(PARTIAL, SCHEDULE), and value NoCut with a null extra1 gives cut(NONE, EXECUTE).
            Printer.CutMode mode = Printer.CutMode.FULL;
            if (m.getEventValue() != null) {
                if (m.getEventValue().equals("NoCut"))
                    mode = Printer.CutMode.NONE;
                else if (m.getEventValue().equals("PartialCut"))
                    mode = Printer.CutMode.PARTIAL;
            }
            Printer.PrintTiming timing = Printer.PrintTiming.EXECUTE;
            if (m.getEventExtra1() != null)
                if (m.getEventExtra1().equals("Schedule"))
                    timing = Printer.PrintTiming.SCHEDULE;
            printer.cut(mode, timing);
        } else if (eventSource.equals("PrintBitmap"))
            documentAppendBitmap();
        else if (eventSource.equals("Flush"))
            printer.cancel();
        else {
            // An event whose value the printer does not support is dropped without any reply to
            // the ECR.
            if (!printer.isFeatureSupported(m.getEventValue()))
                return;
            // StartFeed always advances a fixed five lines.
            if (eventSource.equals("StartFeed"))
                printer.feedLines(5);
            else if (eventSource.equals("StopFeed")) {
                // StopFeed is ignored
            } else if (eventSource.equals("PrintTextLine")) {
                Printer.FontScale font = Printer.FontScale.NORMAL;
                String height = m.getEventExtra1();
                // A null extra1 or anything other than the two names prints at normal scale.
                if ("HalfHeight".equals(height))
                    font = Printer.FontScale.HALF;
                else if ("DoubleHeight".equals(height))
                    font = Printer.FontScale.DOUBLE;
                // The event's image data is passed as the line bytes, together with the chosen
                // scale.
                printer.sendCommand(font, m.getImageData());
            }
        }
    }

    /**
     * Both callbacks only queue work, so the subscriber's thread returns at once. The cast relies
     * on each callback being subscribed for exactly one event class in onConnected.
     */
    OutputEventCallback mainPrinterCallback = new OutputEventCallback() {
        public void callback(final Object m) {
            executor.execute(new Runnable() {
                public void run() {
                    handleMainPrinter((PrinterOutputEvent) m);
                }
            });
        }
    };
    OutputEventCallback cashDrawerCallback = new OutputEventCallback() {
        public void callback(final Object m) {
            executor.execute(new Runnable() {
                public void run() {
                    handleCashDrawer((CashDrawerOutputEvent) m);
                }
            });
        }
    };

    /**
     * Sends message back to ECR
     */
    public void sendInput(CashDrawerInputEvent m) {
        // Both send methods fetch the service from ecroServiceHelper on each call and write to its
        // user input stream; CastlesPrinter reports its status through sendMessage.
        ecroServiceHelper.getService().getUserInputStream().send(m);
    }

    /**
     * Sends message back to ECR
     */
    public void sendMessage(PrinterInputEvent m) {
        ecroServiceHelper.getService().getUserInputStream().send(m);
    }
}
