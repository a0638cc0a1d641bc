/*
 * Immutable bundle of scan settings and callbacks handed to barcode setup; being a data class, it
 * compares by value and supports copy().
 */
package com.solralio.payment_sdk.scanner

import android.content.Context
import android.os.Handler
import android.util.Size
import com.solralio.payment_sdk.scanner.barcode.BarcodeResult

data class SetupBarcodeData (
    val size: Size,
    val cameraApi: CameraApi,
    val singleScan: Boolean,
    val onBarcodeResult: (BarcodeResult) -> Unit,
    val onProcessFrame: (Long) -> Unit,
    val handler: Handler,
    val context: Context
) {
    /**
     * Picks which of two camera APIs the scanner uses.
     */
    enum class CameraApi {
        API_1,
        API_2
    }
}
