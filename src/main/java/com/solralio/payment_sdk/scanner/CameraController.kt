package com.solralio.payment_sdk.scanner

import android.hardware.camera2.CameraAccessException
import android.util.Size

/**
 * Common interface of commands for camera presenter and camera controller - sending and receiving
 */
internal interface CameraController {
    /**
     * Camera select constants
     */
    companion object {
        /**
         * Camera select constant for manual selection, kept beside the facing-based selection
         * through currentCameraId, frontCameraId and backCameraId.
         */
        const val MANUAL = "manual"
    }

    /**
     * Implementations both read and write this state, so it can change between calls to openCamera
     * and closeCamera.
     */
    var openState: OpenData.OpenState
    var currentCameraId: String?
    var frontCameraId: String?
    var backCameraId: String?
    val torchAllowed: Boolean
    var torch: Boolean
    /**
     * Mutable so the implementation can fill these lists once it has queried the device's cameras;
     * the lists stay empty until then.
     */
    val cameraIds: MutableList<String>
    val previewSizes: MutableList<Size>
    val jpegSizes: MutableList<Size>
    /**
     * Camera2 reports sensor orientation as clockwise degrees, one of 0, 90, 180 or 270.
     */
    val sensorOrientation: Int

    /**
     * Initialize the camera presenter by setting the callbacks for camera events
     *
     * @param setupData camera setup data
     */
    fun setup(setupData: SetupData)
    /**
     * Executes camera control command open
     *
     * @param openData camera open data
     */
    fun openCamera(openData: OpenData)
    /**
     * Executes camera control command setup session
     *
     * @param sessionData setup session data
     */
    fun setupSession(sessionData: SessionData)
    /**
     * Executes camera control command start streaming
     *
     * @param streamingData start streaming data
     */
    fun startStreaming(streamingData: StreamingData)

    /**
     * Executes camera control command stop streaming
     *
     * @throws CameraAccessException On camera connection errors
     */
    @Throws(CameraAccessException::class)
    fun stopStreaming()
    /**
     * Executes camera control command trigger auto focus
     *
     */
    fun triggerAutoFocus()

    /**
     * Executes camera control command close camera
     *
     */
    fun closeCamera()
    /**
     * Shutdown the camera presenter
     *
     */
    fun shutdown()

    /**
     * Returns the image buffer to the camera for reusing
     *
     * @param buffer image buffer to return
     */
    fun returnBuffer(buffer: ByteArray?) {}

}
