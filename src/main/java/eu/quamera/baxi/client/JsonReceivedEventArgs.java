package eu.quamera.baxi.client;

import java.util.EventObject;

public class JsonReceivedEventArgs extends EventObject {
    private final String jsonData;

    public JsonReceivedEventArgs(Object source, String jsonData) {
        super(source);
        this.jsonData = jsonData;
    }
}
