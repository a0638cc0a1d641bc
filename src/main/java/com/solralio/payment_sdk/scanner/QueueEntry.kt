/*
 * Holds one decoded barcode with its format and start and end times; processTime is their
 * difference.
 */
package com.solralio.payment_sdk.scanner

import com.solralio.payment_sdk.ScannerBarcodeFormatEnum

data class QueueEntry(
        val barcode: String,
        val symbology: ScannerBarcodeFormatEnum,
        val startTime: Long,
        val endTime: Long) {

    val processTime: Long
        get() = endTime - startTime
}
