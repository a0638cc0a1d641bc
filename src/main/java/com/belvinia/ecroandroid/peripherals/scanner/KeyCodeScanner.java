package com.belvinia.ecroandroid.peripherals.scanner;

import android.os.Handler;
import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * Collects key events from a keyboard-style scanner and turns each burst into one text message for
 * the listener.
 */
class KeyCodeScanner {

    //Callback interface that gets called on scan event.
    public interface Listener {
        /**
         * @param scanMsg msg constructed from key events
         */
        void onScan(final String scanMsg);
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the timeout runs
     * on that thread.
     */
    private
    Handler mHandler = new Handler();
    private
    Listener mListener;
    private
    ArrayList<KeyEvent> eventBuffer = new ArrayList<>();

    /**
     * No auto-capitalization or auto-text, so keys become exactly the typed characters.
     */
    private
    KeyListener mKeyListener = new TextKeyListener(TextKeyListener.Capitalize.NONE, false);
    /**
     * Reused for every scan and cleared before each conversion.
     */
    private
    Editable mEditable = Editable.Factory.getInstance().newEditable("");

    /**
     * Constructs a KeyCodeScanner with callback in which listen for constructed
     * scan event.
     *
     * @param listener callback listener that is called on onScan event.
     */
    KeyCodeScanner(Listener listener) {
        mListener = listener;
    }

    // The scan listener gets all key events and builds text message based on buffer of those events.

    void onKeyEvent(KeyEvent ev) {

        // The first event of a burst starts a one-second timeout, so a scan without a trailing
        // ENTER is still delivered.
        if (eventBuffer.isEmpty()) {
            mHandler.postDelayed(mTimeOutRunnable, 1000);
        }

        // process buffer on ENTER key event immediately
        if (ev.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // ENTER is never buffered. Its second (up) event finds an empty buffer, which yields
            // an empty message that is not forwarded.
            processBuffer();
        } else {
            // else add event to buffer
            eventBuffer.add(ev);
        }
    }

    /**
     * Process event buffer contents into string and feed it to the listener
     */
    private void processBuffer() {
        // Cancels the pending timeout so it cannot cut the next burst short.
        mHandler.removeCallbacks(mTimeOutRunnable);

        final String scanMsg = eventBufferToString();
        // The buffer is cleared before the listener runs, so events arriving during the callback
        // start a new message.
        eventBuffer.clear();
        if (scanMsg.length() > 0) {
            mListener.onScan(scanMsg);
        }
    }

    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (eventBuffer.size() > 0) {
                processBuffer();
            }
        }

    };

    /**
     * Replays down and up events through the key listener so shift state yields the right
     * characters. Other actions are skipped.
     */
    private String eventBufferToString() {
        mEditable.clear();
        for (KeyEvent event : eventBuffer) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                mKeyListener.onKeyDown(null, mEditable, event.getKeyCode(), event);

            } else if (event.getAction() == KeyEvent.ACTION_UP) {

                mKeyListener.onKeyUp(null, mEditable, event.getKeyCode(), event);

            }

        }
        return mEditable.toString();
    }
}
