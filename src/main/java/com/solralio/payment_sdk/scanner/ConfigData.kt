package com.solralio.payment_sdk.scanner

import android.graphics.Rect

/**
 * Camera configuration data - model with the information about current configuration
 *
 * @property rect Preview rectangle
 * @property customRect Indicates if custom rectangle is set
 * @property beep Indicates if beep should be active after barcode detection
 * @property singleScan Indicates if single scan or continuous mode
 * @property allowCameraSwitch True if camera switch button is visible on UI
 * @property ledState Indicates if LED is on
 * @property cameraFacing Current camera facing
 * @property focusMode Initial value of focus mode string
 * @property manualFocusPosition Initial value of manual focus position string
 */
internal data class ConfigData(
    val rect: Rect,
    val customRect: Boolean,
    val beep: Boolean = true,
    val singleScan: Boolean = false,
    val allowCameraSwitch: Boolean = true,
    val ledState: Boolean = false,
    val cameraFacing: Int,
    val focusMode: String? = null,
    val manualFocusPosition: String? = null
)
