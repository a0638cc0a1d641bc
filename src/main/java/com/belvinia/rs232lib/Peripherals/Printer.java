package com.belvinia.rs232lib.Peripherals;

/**
 * Base class for thermal printers.
 *
 */
public abstract class Printer {
    Listener mListener;

    public enum Status {
        DISCONNECTED,
        HEAD_UP,
        PAPER_END,
        ERROR,
        OK
    }

    public enum TextHeight {
        HALF,
        NORMAL,
        DOUBLE
    }

    public abstract void initialize();

    public abstract void recoverFromError();

    public abstract void documentStart();

    public abstract void documentFinish();

    public abstract void documentAppend(TextHeight height, String str);

    public abstract void feed(int i);

    /**
     * Listens for any Printer status changes.
     */
    public interface Listener {
        /**
         * Called any time Printer status changes.
         *
         * @param status The status read from the printer.
         */
        void onStatusRead(Status status);
    }

    public Printer(Listener listener) {
        mListener = listener;
    }
}
