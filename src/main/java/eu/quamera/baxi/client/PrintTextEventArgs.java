package eu.quamera.baxi.client;

import java.util.EventObject;

public class PrintTextEventArgs extends EventObject {
    private final String printText;

    public PrintTextEventArgs(Object source, String printText) {
        super(source);
        this.printText = printText;
    }

    public String getPrintText() {
        return printText;
    }
}
