package eu.quamera.baxi.client;

import java.util.EventObject;

public class TLDReceivedEventArgs extends EventObject {
    private final String sourceOfTLD;
    private final byte[] tld;

    public TLDReceivedEventArgs(Object source, String sourceOfTLD, byte[] tld) {
        super(source);
        this.sourceOfTLD = sourceOfTLD;
        this.tld = tld;
    }
}
