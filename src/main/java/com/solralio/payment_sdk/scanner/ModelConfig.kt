package com.solralio.payment_sdk.scanner

/**
 * Model configuration - cameraApi, barcodeAimer and zoom
 *
 * @property cameraApi Camera API
 * @property zoom Zoom factor
 * @property focusTriggerInterval Focus trigger interval
 * @property barcodeAimer Barcode aimer
 */
internal data class ModelConfig (
    val cameraApi: Int = 1,
    val zoom: Float = 1.0F,
    val focusTriggerInterval: Long = 1500,
    val barcodeAimer: Boolean = false
)
