/*
 * Holds one terminal display message with its text, a numeric id and a source id, all set once in
 * the constructor.
 */
package com.belvinia.netspayment.callbackArgs;

public class DisplayTextArgs {
    private String displayText;
    private int displayTextId;
    private int displayTextSourceId;

    public DisplayTextArgs(String displayText, int displayTextId, int displayTextSourceId)
    {
        this.displayText         = displayText;
        this.displayTextId       = displayTextId;
        this.displayTextSourceId = displayTextSourceId;
    }

    public String getDisplayText(){ return this.displayText; }
    public int getDisplayTextId(){ return this.displayTextId; }
    public int getDisplayTextSourceId(){ return this.displayTextSourceId; }

    @Override
    public String toString()
    {
        // Joins the three values with spaces, e.g. "Insert card", 5, 1 gives "Insert card 5 1";
        // null text prints as "null".
        return this.displayText + " " + this.displayTextId + " " + this.displayTextSourceId;
    }

}
