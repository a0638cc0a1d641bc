/*
 * Ties a BarcodeScanner to the service's lifetime: it is created and opened in onCreate and closed
 * in onDestroy before the base class is torn down.
 */
package com.belvinia.ecroandroid.peripherals.PMscanner;

import com.belvinia.ecroandroid.peripherals.ECROClientService;

public class BarcodeScannerService extends ECROClientService {

  private BarcodeScanner scanner;

  @Override
  public void onEcroServiceConnected() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    scanner = new BarcodeScanner(this);
    scanner.open();
  }

  @Override
  public void onDestroy() {
    scanner.close();
    super.onDestroy();
  }

}
