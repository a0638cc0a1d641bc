/*
 * One confirmed decode: text, symbology ordinal and name, elapsed time.
 */
package com.solralio.payment_sdk.scanner.barcode

data class BarcodeResult(val text: String, val barcodeFormatId: Int, val barcodeFormatStr: String, val barcodeProcessingTime: Long)
