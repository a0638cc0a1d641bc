/*
 * Holds two lookup tables that translate between ZXing's BarcodeFormat and the SDK's
 * ScannerBarcodeFormatEnum, and the conversion functions in BarcodeFormatsKt read them. Each table
 * has seventeen pairs, and each is the exact inverse of the other, so a format converted one way
 * and back returns unchanged. To add a format, put it in both maps; otherwise conversion works in
 * one direction only.
 */
package com.solralio.payment_sdk.scanner.barcode.zxing

import com.google.zxing.BarcodeFormat
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum

class BarcodeFormats {
    companion object {
        /**
         * Any ZXing format without a key here makes getBarcodeFormatFromZxingFormat return NONE,
         * the same result as UPC_EAN_EXTENSION. For example, a decode reported as ITF comes back
         * as I25.
         */
        internal val barcodeToScannerBarcodeMap = hashMapOf(
            BarcodeFormat.AZTEC to ScannerBarcodeFormatEnum.AZTEC,
            BarcodeFormat.CODABAR to ScannerBarcodeFormatEnum.CODABAR,
            BarcodeFormat.CODE_39 to ScannerBarcodeFormatEnum.CODE39,
            BarcodeFormat.CODE_93 to ScannerBarcodeFormatEnum.CODE93,
            BarcodeFormat.CODE_128 to ScannerBarcodeFormatEnum.CODE128,
            BarcodeFormat.DATA_MATRIX to ScannerBarcodeFormatEnum.DATA_MATRIX,
            BarcodeFormat.EAN_8 to ScannerBarcodeFormatEnum.EAN8,
            BarcodeFormat.EAN_13 to ScannerBarcodeFormatEnum.EAN13,
            BarcodeFormat.ITF to ScannerBarcodeFormatEnum.I25,
            BarcodeFormat.MAXICODE to ScannerBarcodeFormatEnum.MAXICODE,
            BarcodeFormat.PDF_417 to ScannerBarcodeFormatEnum.PDF417,
            BarcodeFormat.QR_CODE to ScannerBarcodeFormatEnum.QRCODE,
            BarcodeFormat.RSS_14 to ScannerBarcodeFormatEnum.DATABAR,
            BarcodeFormat.RSS_EXPANDED to ScannerBarcodeFormatEnum.DATABAR_EXP,
            BarcodeFormat.UPC_A to ScannerBarcodeFormatEnum.UPCA,
            BarcodeFormat.UPC_E to ScannerBarcodeFormatEnum.UPCE,
            BarcodeFormat.UPC_EAN_EXTENSION to ScannerBarcodeFormatEnum.NONE
        )
        /**
         * NONE maps to UPC_EAN_EXTENSION, so a NONE in a requested list asks ZXing for that
         * extension format. SDK formats with no key here yield null and are skipped by the
         * mapNotNull caller.
         */
        internal val scannerBarcodeToBarcodeMap = hashMapOf(
            ScannerBarcodeFormatEnum.AZTEC to BarcodeFormat.AZTEC,
            ScannerBarcodeFormatEnum.CODABAR to BarcodeFormat.CODABAR,
            ScannerBarcodeFormatEnum.CODE39 to BarcodeFormat.CODE_39,
            ScannerBarcodeFormatEnum.CODE93 to BarcodeFormat.CODE_93,
            ScannerBarcodeFormatEnum.CODE128 to BarcodeFormat.CODE_128,
            ScannerBarcodeFormatEnum.DATA_MATRIX to BarcodeFormat.DATA_MATRIX,
            ScannerBarcodeFormatEnum.EAN8 to BarcodeFormat.EAN_8,
            ScannerBarcodeFormatEnum.EAN13 to BarcodeFormat.EAN_13,
            ScannerBarcodeFormatEnum.I25 to BarcodeFormat.ITF,
            ScannerBarcodeFormatEnum.MAXICODE to BarcodeFormat.MAXICODE,
            ScannerBarcodeFormatEnum.PDF417 to BarcodeFormat.PDF_417,
            ScannerBarcodeFormatEnum.QRCODE to BarcodeFormat.QR_CODE,
            ScannerBarcodeFormatEnum.DATABAR to BarcodeFormat.RSS_14,
            ScannerBarcodeFormatEnum.DATABAR_EXP to BarcodeFormat.RSS_EXPANDED,
            ScannerBarcodeFormatEnum.UPCA to BarcodeFormat.UPC_A,
            ScannerBarcodeFormatEnum.UPCE to BarcodeFormat.UPC_E,
            ScannerBarcodeFormatEnum.NONE to BarcodeFormat.UPC_EAN_EXTENSION
        )
    }
}
