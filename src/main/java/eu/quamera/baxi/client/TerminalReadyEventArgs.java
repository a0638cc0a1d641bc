package eu.quamera.baxi.client;

import java.util.EventObject;

public class TerminalReadyEventArgs extends EventObject {
    public TerminalReadyEventArgs(Object source) {
        super(source);
    }
}
