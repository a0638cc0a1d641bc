package com.belvinia.payments;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands where the register engine's client listens to a payment service: records what it is told. */
public class EngineRecorder implements EmbeddedTerminalListener {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<String> printed = new CopyOnWriteArrayList<>();

    public void onBusy() { events.add("busy"); }
    public void onTransactionStarted() { events.add("started"); }
    public void onStartKeyboardInput(int maxLength) { events.add("input"); }
    public void onDisplayText(String text) { events.add("display:" + text); }
    public void onPrintText(String text, boolean isReceipt) { printed.add(text); }
    public void onPaymentAppConnectionStarted() { events.add("connecting"); }
    public void onPaymentAppConnected() { events.add("connected"); }
    public void onOperationSuccess(String message, int transactionId) { events.add("success:" + message); }
    public void onOperationFailed(String message) { events.add("failed:" + message); }
    public void saveOrDeleteLastTender(boolean save) { events.add("tender:" + save); }

    /** The last success or failure, waiting a little for the ones reported from worker threads. */
    public String outcome() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (int j = events.size() - 1; j >= 0; j--) {
                String e = events.get(j);
                if (e.startsWith("success:") || e.startsWith("failed:")) {
                    return e;
                }
            }
            Thread.sleep(20);
        }
        return "none";
    }
}
