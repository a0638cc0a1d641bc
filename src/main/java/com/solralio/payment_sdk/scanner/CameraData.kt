package com.solralio.payment_sdk.scanner

import android.hardware.camera2.CameraCharacteristics

/**
 * Camera data - model with id and its characteristics
 *
 * @property cameraId Camera id
 * @property characteristics Camera characteristics
 */
internal data class CameraData(
    val cameraId: String,
    val characteristics: CameraCharacteristics
)
