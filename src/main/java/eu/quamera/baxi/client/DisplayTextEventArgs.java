package eu.quamera.baxi.client;

import java.util.EventObject;

/**
 * A display line from the terminal. With UseDisplayTextID set, the terminal sends the text's id
 * and the id of its source in the row and column places.
 */
public class DisplayTextEventArgs extends EventObject {
    private final int displaytextID;
    private final int displaytextSourceID;
    private final String displayText;

    public DisplayTextEventArgs(Object source, int displaytextID, int displaytextSourceID, String displayText) {
        super(source);
        this.displaytextID = displaytextID;
        this.displaytextSourceID = displaytextSourceID;
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getDisplaytextID() {
        return displaytextID;
    }

    public int getDisplaytextSourceID() {
        return displaytextSourceID;
    }
}
