/*
 * Immutable holder for one terminal display message: the text plus two integer ids, all fixed at
 * construction. Pax's display callback logs the whole object but forwards only the text.
 */
package com.belvinia.paxpayment.callbackArgs;

public class DisplayTextArgs {
    private String displayText;
    private int displayTextId, displayTextSourceId;

    public DisplayTextArgs(String displayText, int displayTextId, int displayTextSourceId) {
        this.displayText = displayText;
        this.displayTextId = displayTextId;
        this.displayTextSourceId = displayTextSourceId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getDisplayTextId() {
        return displayTextId;
    }

    public int getDisplayTextSourceId() {
        return displayTextSourceId;
    }

    /**
     * Text and both ids joined by single spaces, as seen in Pax's debug log.
     */
    public String toString() {
        return displayText + " " + displayTextId + " " + displayTextSourceId;
    }
}
