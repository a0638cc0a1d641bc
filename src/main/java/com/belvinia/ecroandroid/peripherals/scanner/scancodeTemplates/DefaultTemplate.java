package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.ecroandroid.ecroservice.ECROClient;

/**
 * Fallback template that matches any string and enqueues it as keyboard input.
 */
public class DefaultTemplate extends ScanCodeTemplate {

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scannedCode)
    {
        ecroClient.getService().getUserInputStream().EnqueueKeyboardString(scannedCode);
    }

    /**
     * Always true, so this must stay last in the template list. The scan is then typed as keyboard
     * input.
     */
    @Override
    public boolean match(String scannedCode) {
        return true;
    }
}
