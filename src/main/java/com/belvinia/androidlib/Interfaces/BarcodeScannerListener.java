/*
 * Single-method callback that receives each scan's data as a String.
 */
package com.belvinia.androidlib.Interfaces;

public interface BarcodeScannerListener {

	void onScan(String data);

}
