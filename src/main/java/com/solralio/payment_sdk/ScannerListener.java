package com.solralio.payment_sdk;

import java.util.Map;

public interface ScannerListener {
    void handleScannerEvent(String action, Map<String, String> keyValuePairs);
}
