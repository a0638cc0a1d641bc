/*
 * Drives the legacy android.hardware.Camera API behind CameraController, running most camera work
 * on a dedicated HandlerThread and posting results back through the caller-supplied handlers.
 * setup must come first: it starts the command thread and, if cameraInfoMap is still empty, fills
 * it and the back/front ids. openCamera and closeCamera share openState and deferredAction, so an
 * open asked for while closing, or a close asked for while opening, is replayed once the current
 * transition ends. Session, streaming, focus and async torch requests are posted to the same
 * thread, so they run in call order after any queued open.
 */
package com.solralio.payment_sdk.scanner

import android.app.Activity
import android.graphics.Rect
import android.hardware.Camera
import android.os.HandlerThread
import android.util.Range
import android.util.Size
import android.view.Surface
import com.solralio.payment_sdk.scanner.kpi.Kpi
import com.solralio.platform.LogLevel
import com.solralio.platform.logger.Logger
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.min

class Camera1Controller : CameraController {

    companion object {
        val TAG = Camera1Controller::class.java.simpleName
        object FpsRangeComparator : Comparator<IntArray> {
            /** orders ranges by max fps, then by min fps */
            override fun compare(lhs: IntArray, rhs: IntArray): Int {
                // first compare the max fps
                val maxFPSDiff = lhs[1] - rhs[1]
                if (maxFPSDiff == 0)
                // if these are equal then compare the min fps
                    return lhs[0] - rhs[0]
                else
                    return maxFPSDiff
            }
        }

        @JvmStatic
        fun chooseFpsRange(choices: List<IntArray>): Range<Int> {
            // filter out ranges whose max exceeds 30 fps
            val lowFpsRanges = choices.filter {
                // Camera1 reports fps ranges scaled by 1000, so 30000 means 30 fps. For
                // [[15000,30000],[30000,30000],[24000,60000]] the 60 fps range is dropped and
                // [30000,30000] wins, because it ties on max and has the higher min.
                it[1] <= 30000
            }
            // Throws a NullPointerException when choices is empty or every range exceeds 30000.
            val bestRange = lowFpsRanges.maxWithOrNull(FpsRangeComparator)!!
            return Range(bestRange[0], bestRange[1])
        }
    }

    private var cameraCommandHandler: android.os.Handler? = null
    private var cameraCommandThread: HandlerThread? = null
    private var openData: OpenData? = null
    var sessionData: SessionData? = null
    private var setupData: SetupData? = null
    var streamingData: StreamingData? = null

    private var deferredAction = DeferredAction.NONE
    /**
     * Keys are camera indices as strings ("0", "1", …). Insertion order keeps cameraIds in index
     * order.
     */
    private var cameraInfoMap: LinkedHashMap<String, Camera.CameraInfo> = LinkedHashMap()

    var camera: Camera? = null
    var cameraParameters: Camera.Parameters? = null

    override var openState = OpenData.OpenState.CLOSED

    override var backCameraId: String? = null
    override var frontCameraId: String? = null

    override var currentCameraId: String? = null

    override val cameraIds: List<String>
        get() = cameraInfoMap.keys.toList()

    override val jpegSizes: List<Size>
        get() {
            cameraParameters?.supportedPictureSizes?.let {
                return it.map { sysSize -> Size(sysSize.width, sysSize.height) }
            } ?: return emptyList()
        }

    override val previewSizes: List<Size>
        get() {
            cameraParameters?.supportedPreviewSizes?.let {
                return it.map { sysSize -> Size(sysSize.width, sysSize.height) }
            } ?: return emptyList()
        }

    override val sensorOrientation: Int
        get() {

            // Returns 0 when no camera id is set or the id was never enumerated.
            return cameraInfoMap[currentCameraId]?.orientation ?: 0
        }

    override var torch: Boolean
        get() {
            cameraParameters?.let {
                return it.flashMode == Camera.Parameters.FLASH_MODE_TORCH
            }
            return false

        }
        set(value) {
            // The setter is asynchronous, while the getter reads the cached cameraParameters. A
            // read right after a write can still see the old flash mode until torchAction runs.
            torch(value, true)
        }

    override val torchAllowed: Boolean
        get() {
            cameraParameters?.supportedFlashModes?.let {
                return it.contains(Camera.Parameters.FLASH_MODE_TORCH)
            }
            return false
        }

    override fun setup(setupData: SetupData) {
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}setup")
        this.setupData = setupData
        cameraCommandThread = HandlerThread("CameraCommandThread")
        cameraCommandThread!!.start()
        cameraCommandHandler = android.os.Handler(cameraCommandThread!!.looper)

        // Camera enumeration runs only once per instance; later setups just post onComplete.
        if (cameraInfoMap.isNotEmpty()) {
            setupData.handler.post(setupData.onComplete?.let {
                Runnable {
                    it.invoke()
                }
            })
            return
        }

        cameraCommandHandler?.post {
            val numCameras = Camera.getNumberOfCameras()
            // Runs from 1 to numCameras and uses i - 1, giving indices 0..numCameras-1. With zero
            // cameras the loop does nothing and both ids stay null.
            for (i in 1..numCameras) {
                val cameraInfo = Camera.CameraInfo()
                // Index starts with 0
                Camera.getCameraInfo(i - 1, cameraInfo)
                cameraInfoMap[(i - 1).toString()] = cameraInfo

                // The first back camera and the first front camera found keep their ids. Later
                // cameras facing the same way are only added to the map.
                if (backCameraId == null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraId = (i - 1).toString()
                } else if (frontCameraId == null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraId = (i - 1).toString()
                }
            }

            setupData.handler.post(setupData.onComplete?.let {
                Runnable { it.invoke() }
            })
        }

    }

    override fun shutdown() {
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}shutdown")
        // quitSafely lets commands already queued finish before join returns. Once the handler is
        // nulled, every later `?.post` call is skipped.
        cameraCommandThread?.quitSafely()
        try {
            cameraCommandThread?.join()
            cameraCommandThread = null
            cameraCommandHandler = null
        } catch (ex: InterruptedException) {
            Logger.log(LogLevel.LOG_ERROR, "$TAG$ex")
        }
    }

    override fun openCamera(openData: OpenData) {
        this.openData = openData
        currentCameraId = openData.cameraId
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}openCamera CID:$currentCameraId data:$openData")

        // openData and currentCameraId are stored before this check, so the newest request is the
        // one closeCamera replays after release.
        if (openState == OpenData.OpenState.CLOSING) {
            Logger.log(LogLevel.LOG_WARN, "${TAG}deferring camera open until camera is fully closed for CID:$currentCameraId")
            deferredAction = DeferredAction.OPEN_AFTER_CLOSE
            return
        }

        cameraCommandHandler?.post {
            try {
                // openState changes on the command thread, and closeCamera reads it on the
                // caller's thread to decide whether to defer.
                openState = OpenData.OpenState.OPENING
                camera = Camera.open(currentCameraId!!.toInt())
                openState = OpenData.OpenState.OPENED
                // If a close arrived while Camera.open was running, the camera is closed right
                // away through openData.handler, without reading parameters or notifying that it
                // opened.
                if (deferredAction == DeferredAction.CLOSE_AFTER_OPEN) {
                    deferredAction = DeferredAction.NONE
                    openData.handler.post { closeCamera() }
                    return@post
                }

                cameraParameters = camera?.parameters
                setDisplayOrientation()

                if (openData.focusMoveCallback != null) {
                    camera?.setAutoFocusMoveCallback(
                        FocusMoveCallback(
                            this
                        )
                    )
                }
                openData.handler.post(OpenedRunnable(this))
            } catch (ex: Exception) {
                Logger.log(LogLevel.LOG_ERROR, "$TAG$ex")
                val activity = setupData?.context as Activity
                Kpi.notifyVerilytics(
                    "SCANNER_CAMERA_OPEN", false,
                    0,
                    "IOException", activity
                )
                // Resetting to CLOSED after the failure report lets a later openCamera try again.
                openState = OpenData.OpenState.CLOSED
                openData.handler.post(OpenFailedRunnable(this))
            }
        }
    }

    override fun closeCamera() {

        Logger.log(LogLevel.LOG_DEBUG, "${TAG}closeCamera CID:$currentCameraId")
        if (openState == OpenData.OpenState.OPENING) {
            Logger.log(
                LogLevel.LOG_WARN,
                "${TAG}deferring camera close until camera is fully opened for CID:$currentCameraId"
            )
            deferredAction = DeferredAction.CLOSE_AFTER_OPEN
            return
        }
        // The caller blocks for up to 1500 ms while the release runs on the command thread. If the
        // handler is already null, nothing is posted and the wait runs to its full timeout.
        openState = OpenData.OpenState.CLOSING
        val lock = CountDownLatch(1)
        try {
            cameraCommandHandler?.post {
                camera?.stopPreview()
                camera?.release()
                camera = null
                // The pending request has to be captured before openData is cleared below.
                val pendingOpen = if (deferredAction == DeferredAction.OPEN_AFTER_CLOSE) openData else null
                openData = null
                sessionData = null
                streamingData = null
                currentCameraId = null
                cameraParameters = null
                openState = OpenData.OpenState.CLOSED
                // The latch is counted down before any replayed open, so the blocked caller
                // doesn't wait for the reopen. openCamera then only queues another task on this
                // same thread.
                lock.countDown()
                if (pendingOpen != null) {
                    deferredAction = DeferredAction.NONE
                    openCamera(pendingOpen)
                }
            }
            if (!lock.await(1500, TimeUnit.MILLISECONDS)) {
                Logger.log(
                    LogLevel.LOG_ERROR,
                    "${TAG}Timeout waiting to close camera CID:$currentCameraId"
                )
            }
        } catch (ex: InterruptedException) {
            throw RuntimeException("Interrupted while closing camera")
        } finally {
            lock.countDown()
        }
    }

    override fun setupSession(sessionData: SessionData) {
        Logger.log(
            LogLevel.LOG_DEBUG,
            "${TAG}createSession CID:$currentCameraId data:$sessionData"
        )

        this.sessionData = sessionData

        // Runs after any open task posted earlier, because the command thread handles tasks in
        // order.
        cameraCommandHandler?.post(SetupSessionTask(this, sessionData))

    }

    override fun startStreaming(streamingData: StreamingData) {
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}startStreaming CID:$currentCameraId")
        this.streamingData = streamingData
        cameraCommandHandler?.post(StartStreamingTask(this))
    }

    override fun stopStreaming() {
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}stopStreaming CID:$currentCameraId")
        cameraCommandHandler?.post(StopStreamingTask(this))
    }

    override fun returnBuffer(buffer: ByteArray?) {
        if (buffer != null) {
            // Runs on the calling thread instead of the command thread. A null buffer, or no open
            // camera, returns nothing to the queue.
            camera?.addCallbackBuffer(buffer)
        }
    }

    override fun triggerAutoFocus() {
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}triggerAutoFocus")
        cameraCommandHandler?.post {
            // Cancelling first resets any focus cycle still running before a new one starts.
            camera?.cancelAutoFocus()
            camera?.autoFocus(AutoFocusCallback)

        }
    }

    internal fun setDisplayOrientation() {
        if (setupData == null || camera == null) {
            Logger.log(LogLevel.LOG_ERROR, "${TAG}Unable to set display orientation")
            return
        }

        val info = cameraInfoMap[currentCameraId]
        val windowManager = (setupData?.context as Activity).windowManager
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> 0 // This is display orientation
            Surface.ROTATION_90 -> 90 // This is display orientation
            Surface.ROTATION_180 -> 180 // This is display orientation
            Surface.ROTATION_270 -> 270 // This is display orientation
            else -> 0
        }

        // Back camera with orientation 90 and display rotation 90 gives (90-90+360)%360 = 0. Front
        // camera with orientation 270 and rotation 0 gives (270+0)%360 = 270, then (360-270)%360 =
        // 90 to undo the mirroring.
        val result = when {
            currentCameraId == frontCameraId -> { // compensate the mirror
                val result = (info!!.orientation + degrees) % 360
                (360 - result) % 360  // compensate the mirror
            }
            else -> {
                (info!!.orientation - degrees + 360) % 360
            } // back-facing
        }

        camera?.setDisplayOrientation(result)
    }

    /**
     * Uses integer division and needs sessionData to be set. For a 1920x1080 surface: minSide
     * 1080, square (420,0,1500,1080), roi (-563,-1000,562,1000), since 420*2000/1920 = 437.
     */
    internal fun getRoi(): Rect {
        val size = sessionData!!.surfaceTextureSize
        val minSide = min(size.width, size.height)
        val centeredLeft =
            (size.width.toFloat() - minSide.toFloat()) / 2f
        val centeredTop =
            (size.height.toFloat() - minSide.toFloat()) / 2f
        // centered square in surface coordinates
        val csRect = Rect(
            centeredLeft.toInt(),
            centeredTop.toInt(),
            (minSide + centeredLeft.toInt()),
            (minSide + centeredTop.toInt())
        )
        // mapped to the camera's -1000..1000 area coordinates
        val roi = Rect(
            (csRect.left * 2000) / size.width - 1000,
            (csRect.top * 2000) / size.height - 1000,
            (csRect.right * 2000) / size.width - 1000,
            (csRect.bottom * 2000) / size.height - 1000
        )
        return roi
    }

    internal fun torch(enable: Boolean, async: Boolean) {
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}torch CID:$currentCameraId on:$enable")
        // Async posts to the command thread; otherwise torchAction runs on whichever thread called
        // this.
        if (async) {
            cameraCommandHandler?.post {
                torchAction(enable)
            }
        } else {
            torchAction(enable)
        }
    }

    private fun torchAction(enable: Boolean) {
        if (camera == null || cameraParameters == null) {
            Logger.log(LogLevel.LOG_ERROR, "${TAG}stopStreaming: Camera is closed")
            return
        }
        Logger.log(LogLevel.LOG_DEBUG, "${TAG}using Flash control")
        // Torch is set only when the camera lists it as supported; any other request turns the
        // flash off. The cached parameters are changed in place and then pushed to the camera.
        if (enable && cameraParameters?.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true) {
            cameraParameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        } else {
            cameraParameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
        }
        camera?.setParameters(cameraParameters)
    }
}
