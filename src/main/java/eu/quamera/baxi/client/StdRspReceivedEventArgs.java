package eu.quamera.baxi.client;

import java.util.EventObject;

public class StdRspReceivedEventArgs extends EventObject {
    private final String respContent;

    public StdRspReceivedEventArgs(Object source, String respContent) {
        super(source);
        this.respContent = respContent;
    }
}
