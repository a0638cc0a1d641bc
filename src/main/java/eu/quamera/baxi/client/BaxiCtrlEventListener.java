package eu.quamera.baxi.client;

/**
 * Receives the terminal link's events from BaxiCtrl.
 */
public interface BaxiCtrlEventListener {
    void OnStdRspReceived(StdRspReceivedEventArgs args);
    void OnPrintText(PrintTextEventArgs args);
    void OnDisplayText(DisplayTextEventArgs args);
    void OnLocalMode(LocalModeEventArgs args);
    void OnTerminalReady(TerminalReadyEventArgs args);
    void OnTLDReceived(TLDReceivedEventArgs args);
    void OnLastFinancialResult(LastFinancialResultEventArgs args);
    void OnBaxiError(BaxiErrorEventArgs args);
    void OnJsonReceived(JsonReceivedEventArgs args);
    void OnBarcodeReader(BarcodeReaderEventArgs args);
    void OnConnected();
    void OnDisconnected();
}
