/*
 * Picks the list of barcode formats reported as supported for the scanner type stored in Prefs.
 * Two private arrays hold the lists and are exposed through read-only properties.
 * getSupportedFormats compares prefs.scanner with prefs.PREFS_SCANNER_HONEYWELL to choose between
 * them. Both arrays hold the same twenty formats in the same order.
 */
package com.solralio.payment_sdk.scanner.barcode

import com.solralio.payment_sdk.ScannerBarcodeFormatEnum
import com.solralio.payment_sdk.scanner.Prefs

open class SupportedScannerFormats {

    companion object {
        private val SUPPORTED_HONEYWELL_SCAN_FORMATS_VALUE = arrayOf(
            ScannerBarcodeFormatEnum.EAN8, ScannerBarcodeFormatEnum.UPCE, ScannerBarcodeFormatEnum.UPCA,
            ScannerBarcodeFormatEnum.EAN13, ScannerBarcodeFormatEnum.I25, ScannerBarcodeFormatEnum.DATABAR,
            ScannerBarcodeFormatEnum.DATABAR_EXP, ScannerBarcodeFormatEnum.CODABAR, ScannerBarcodeFormatEnum.CODE39,
            ScannerBarcodeFormatEnum.PDF417, ScannerBarcodeFormatEnum.QRCODE, ScannerBarcodeFormatEnum.CODE93,
            ScannerBarcodeFormatEnum.CODE128, ScannerBarcodeFormatEnum.AZTEC, ScannerBarcodeFormatEnum.DATA_MATRIX,
            ScannerBarcodeFormatEnum.MAXICODE, ScannerBarcodeFormatEnum.GS1_128, ScannerBarcodeFormatEnum.CODE11,
            ScannerBarcodeFormatEnum.MSI, ScannerBarcodeFormatEnum.CHINESE_POST
        )
        /**
         * GS1_128, CODE11, MSI and CHINESE_POST appear here but have no key in
         * BarcodeFormats.scannerBarcodeToBarcodeMap, so transposeBarcodeToZxingBarcode drops them.
         */
        private val SUPPORTED_ZXING_SCAN_FORMATS_VALUE = arrayOf(
            ScannerBarcodeFormatEnum.EAN8, ScannerBarcodeFormatEnum.UPCE, ScannerBarcodeFormatEnum.UPCA,
            ScannerBarcodeFormatEnum.EAN13, ScannerBarcodeFormatEnum.I25, ScannerBarcodeFormatEnum.DATABAR,
            ScannerBarcodeFormatEnum.DATABAR_EXP, ScannerBarcodeFormatEnum.CODABAR, ScannerBarcodeFormatEnum.CODE39,
            ScannerBarcodeFormatEnum.PDF417, ScannerBarcodeFormatEnum.QRCODE, ScannerBarcodeFormatEnum.CODE93,
            ScannerBarcodeFormatEnum.CODE128, ScannerBarcodeFormatEnum.AZTEC, ScannerBarcodeFormatEnum.DATA_MATRIX,
            ScannerBarcodeFormatEnum.MAXICODE, ScannerBarcodeFormatEnum.GS1_128, ScannerBarcodeFormatEnum.CODE11,
            ScannerBarcodeFormatEnum.MSI, ScannerBarcodeFormatEnum.CHINESE_POST
        )
        /**
         * Each read returns the same shared array instance, not a copy, so a change to an element
         * is seen by every later caller.
         */
        val SUPPORTED_HONEYWELL_SCAN_FORMATS: Array<ScannerBarcodeFormatEnum>
            get() = SUPPORTED_HONEYWELL_SCAN_FORMATS_VALUE
        val SUPPORTED_ZXING_SCAN_FORMATS: Array<ScannerBarcodeFormatEnum>
            get() = SUPPORTED_ZXING_SCAN_FORMATS_VALUE
        /**
         * Any scanner value other than the Honeywell constant, including an unset one, falls back
         * to the ZXing list, so the ZXing list is the default.
         */
        fun getSupportedFormats(prefs: Prefs): Array<ScannerBarcodeFormatEnum> {
            return if (prefs.scanner == prefs.PREFS_SCANNER_HONEYWELL)
                SUPPORTED_HONEYWELL_SCAN_FORMATS
            else
                SUPPORTED_ZXING_SCAN_FORMATS
        }
    }
}
