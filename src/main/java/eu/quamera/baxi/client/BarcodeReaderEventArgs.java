package eu.quamera.baxi.client;

public class BarcodeReaderEventArgs {
    private final String barcodeData;

    public BarcodeReaderEventArgs(String barcodeData) {
        this.barcodeData = barcodeData;
    }
}
