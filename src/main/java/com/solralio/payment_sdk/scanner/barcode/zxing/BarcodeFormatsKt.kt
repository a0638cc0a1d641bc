/*
 * Converts barcode formats between ZXing and the SDK enum in both directions, using the tables in
 * BarcodeFormats.
 */
@file:JvmName("BarcodeFormatsKt")

package com.solralio.payment_sdk.scanner.barcode.zxing

import com.google.zxing.BarcodeFormat
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum

internal fun getBarcodeFormatFromZxingFormat(barcodeFormat: BarcodeFormat): ScannerBarcodeFormatEnum {
    val mappedFormat = BarcodeFormats.barcodeToScannerBarcodeMap[barcodeFormat]
    if (mappedFormat != null) {
        return mappedFormat
    }
    return ScannerBarcodeFormatEnum.NONE
}
internal fun transposeBarcodeToZxingBarcode(formats: List<ScannerBarcodeFormatEnum>): List<BarcodeFormat>  {
    // Formats with no ZXing counterpart, such as MSI, are dropped, so the output can be shorter
    // than the input.
    return formats.mapNotNull {
        BarcodeFormats.scannerBarcodeToBarcodeMap[it]
    }
}
