package com.solralio.payment_sdk.scanner

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.os.Handler
import android.os.HandlerThread
import android.util.Range
import android.util.Size
import android.view.Surface
import com.solralio.payment_sdk.scanner.OpenData.OpenState
import com.solralio.platform.LogLevel.LOG_DEBUG
import com.solralio.platform.LogLevel.LOG_ERROR
import com.solralio.platform.LogLevel.LOG_WARN
import com.solralio.platform.logger.Logger
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.min

class Camera2Controller : CameraController {
    companion object {
        private const val DUMP_CHARS = true
        private const val DUMP_REQUESTS = true

        internal val TAG = Camera2Controller::class.java.simpleName

        @JvmStatic
        private fun chooseFpsRange(choices: Array<Range<Int>>): Range<Int> {
            // Choose the highest FPS range
            return Collections.max(choices.toMutableList(), Comparator { a, b ->
                if (a.upper != b.upper) a.upper.compareTo(b.upper) else a.lower.compareTo(b.lower)
            })
        }
    }

    internal var cameraDevice: CameraDevice? = null
    internal var cameraSession: CameraCaptureSession? = null
    private var cameraManager: CameraManager? = null

    private val afStateMap: MutableMap<Int, String> = mutableMapOf()

    // Metadata for each camera, keyed by camera id
    private val characteristicsMap = mutableMapOf<String, CameraData>()

    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var singleRequestBuilder: CaptureRequest.Builder? = null

    /**
     * The command thread runs open, close and session work plus the device and session callbacks.
     * The metadata thread receives capture results.
     */
    private var cameraCommandThread: HandlerThread? = null
    private var cameraCommandHandler: Handler? = null
    private var cameraMetaDataThread: HandlerThread? = null
    private var cameraMetaDataHandler: Handler? = null

    override var openState: OpenState = OpenState.CLOSED
    override var backCameraId: String? = null
    override var frontCameraId: String? = null
    override var currentCameraId: String? = null

    /**
     * Set by openCamera or closeCamera while a transition is in progress, and cleared by
     * stateCallback when the pending step is performed.
     */
    internal var deferredAction = DeferredAction.NONE
    internal var openData: OpenData? = null
    internal var sessionData: SessionData? = null
    private var streamingData: StreamingData? = null

    init {
        afStateMap.put(CaptureRequest.CONTROL_AF_STATE_INACTIVE, "inactive")
        afStateMap.put(CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN, "active scan")
        afStateMap.put(CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED, "focus locked")
        afStateMap.put(CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED, "not focus locked")
        afStateMap.put(CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED, "focused")
        afStateMap.put(CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN, "scan")
        afStateMap.put(CaptureRequest.CONTROL_AF_STATE_PASSIVE_UNFOCUSED, "unfocused")
    }

    override fun returnBuffer(buffer: ByteArray?) {
        // Disabled
    }

    override var torch: Boolean
        get() {
            // Reports the requested mode, not the hardware state. It is false whenever no preview
            // builder exists.
            return (previewRequestBuilder?.get(CaptureRequest.FLASH_MODE) == CaptureRequest.FLASH_MODE_TORCH)
        }
        set(value) {
            // Changes take effect in the next repeated capture
            previewRequestBuilder?.set(CaptureRequest.FLASH_MODE, if (value) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF)
            streamingData?.let {
                // Restart the stream with the new torch value
                startStreaming(it)
            }
        }

    override val torchAllowed: Boolean
        get() {
            // False when there is no current camera or the device omits FLASH_INFO_AVAILABLE.
            return (characteristicsMap.get(currentCameraId)?.characteristics?.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false)
        }

    override val jpegSizes: List<Size>
        get() {
            return characteristicsMap.get(currentCameraId)?.characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.getOutputSizes(ImageFormat.JPEG)?.toList() ?: emptyList()
        }

    override val previewSizes: List<Size>
        get() {
            return characteristicsMap.get(currentCameraId)?.characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.getOutputSizes(SurfaceTexture::class.java)?.toList() ?: emptyList()
        }

    override val sensorOrientation: Int
        get() {
            // 0 when there is no current camera or the key is absent.
            return characteristicsMap.get(currentCameraId)?.characteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        }

    override val cameraIds: List<String>
        get() {
            return characteristicsMap.keys.toList()
        }

    val captureSurfaces: List<Surface>
        get() {
            return sessionData?.captureSurfaces ?: emptyList()
        }

    val streamingSurfaces: List<Surface>
        get() {
            return sessionData?.streamSurfaces ?: emptyList()
        }

    override fun setup(setupData: SetupData) {
        Logger.log(LOG_DEBUG, "$TAG" + "setup")

        cameraCommandThread = HandlerThread("CameraCommandThread").apply { start() }
        cameraCommandHandler = Handler(cameraCommandThread!!.looper)

        cameraMetaDataThread = HandlerThread("CameraMetaDataThread").apply { start() }
        cameraMetaDataHandler = Handler(cameraMetaDataThread!!.looper)

        cameraManager = setupData.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        if (characteristicsMap.isNotEmpty()) {
            // When characteristics are already loaded, completion is posted at once without
            // rescanning the cameras.
            setupData.handler.post(setupData.onComplete?.let { { it() } })
            return
        }
        cameraCommandHandler?.post(object : Runnable {
            override fun run() {
                try {
                    cameraManager!!.cameraIdList.forEach { cameraId ->
                        val characteristics = cameraManager!!.getCameraCharacteristics(cameraId)
                        characteristicsMap.put(cameraId, CameraData(cameraId, characteristics))
                        // camera facing helper
                        val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                        // Only the first back-facing and first front-facing ids in cameraIdList
                        // order are kept, and a later setup does not overwrite them.
                        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                            if (backCameraId == null) {
                                backCameraId = cameraId
                            }
                        }
                        if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                            if (frontCameraId == null) {
                                frontCameraId = cameraId
                            }
                        }
                        if(DUMP_CHARS) dumpCharacteristics(cameraId, characteristics)
                    }
                } catch (e: CameraAccessException) {
                    Logger.log(LOG_ERROR, "$TAG" + "Get Characteristics Error" + e)
                }
                // Notify completion on the caller's handler
                setupData.handler.post(setupData.onComplete?.let { { it() } })
            }
        })
    }

    override fun openCamera(openData: OpenData) {
        this.openData = openData
        Logger.log(LOG_DEBUG, "$TAG" + "openCamera CID:${openData.cameraId}")

        // Only one deferred action is held. A later openCamera or closeCamera overwrites it, and
        // this.openData is already replaced above, so the newest open wins.
        if (openState == OpenState.CLOSING) {
            // Deferring the open until the camera is closed
            Logger.log(LOG_WARN, "$TAG" + "deferring camera open until camera is fully closed for CID:$currentCameraId")
            deferredAction = DeferredAction.OPEN_AFTER_CLOSE
            return
        }

        cameraCommandHandler?.post(object : Runnable {
            override fun run() {
                try {
                    // openState becomes OPENING only when this runnable runs, not when openCamera
                    // returns, so a closeCamera() issued in between still sees the earlier state.
                    openState = OpenState.OPENING
                    cameraManager?.openCamera(openData.cameraId, stateCallback, cameraCommandHandler)
                } catch (e: CameraAccessException) {
                    Logger.log(LOG_ERROR, "$TAG" + "$e")
                }
            }
        })
    }

    override fun closeCamera() {
        Logger.log(LOG_DEBUG, "$TAG" + "closeCamera CID:$currentCameraId")

        // A close during OPENING is parked in deferredAction. stateCallback.onOpened performs it
        // once the device exists.
        if (openState == OpenState.OPENING) {
            // Deferring the close until the camera is opened
            Logger.log(LOG_WARN, "$TAG" + "deferring camera close until camera is fully opened for CID:$currentCameraId")
            deferredAction = DeferredAction.CLOSE_AFTER_OPEN
            return
        }

        // The latch makes closeCamera block a caller on another thread for up to 1500 ms until the
        // command thread has released the session and device. On the command thread itself the
        // queued close runs once the current callback returns. With no command handler, as after
        // shutdown, nothing is posted, so the wait runs its full 1500 ms and logs a timeout.
        val lock = CountDownLatch(1)

        try {
            cameraCommandHandler?.post(object : Runnable {
                override fun run() {
                    // The session is closed before the device. openState stays CLOSING until
                    // stateCallback.onClosed sets CLOSED, and a deferred open is resumed there.
                    openState = OpenState.CLOSING
                    cameraSession?.close()
                    cameraDevice?.close()
                    cameraDevice = null
                    cameraSession = null
                    previewRequestBuilder = null
                    singleRequestBuilder = null
                    openData = null
                    sessionData = null
                    streamingData = null
                    lock.countDown()
                }
            })
            if (Thread.currentThread() == cameraCommandThread) {
                // Already on the command thread; the queued close runs after this call returns
            } else if (lock.await(1500L, TimeUnit.MILLISECONDS)) {
                // Close completed on the command thread
            } else {
                // Timed out, open or closed state may not be known
                Logger.log(LOG_ERROR, "$TAG" + "Timeout waiting to close camera CID:$currentCameraId")
            }
        } catch (ie: InterruptedException) {
            // Interruption is rethrown unchecked, and the finally block still runs. A second
            // countDown is harmless because a latch count cannot drop below zero.
            throw RuntimeException("Interrupted while closing camera")
        } finally {
            // Always release the latch
            lock.countDown()
        }
    }

    override fun shutdown() {
        Logger.log(LOG_DEBUG, "$TAG" + "shutdown")
        // The metadata thread stops first. quitSafely lets already-queued messages run before the
        // looper exits. The thread and handler fields are cleared only when join completes.
        cameraMetaDataThread?.quitSafely()
        try {
            cameraMetaDataThread?.join()
            cameraMetaDataThread = null
            cameraMetaDataHandler = null
        } catch (e: InterruptedException) {
            Logger.log(LOG_ERROR, "$TAG" + "$e")
        }

        cameraCommandThread?.quitSafely()
        try {
            cameraCommandThread?.join()
            cameraCommandThread = null
            cameraCommandHandler = null
        } catch (e: InterruptedException) {
            Logger.log(LOG_ERROR, "$TAG" + "$e")
        }
    }

    //
    // Session APIs
    //
    override fun setupSession(sessionData: SessionData) {
        Logger.log(LOG_DEBUG, "$TAG" + "createSession CID:$currentCameraId")

        // sessionData is stored on the caller thread before posting, because createRequestBuilder
        // reads this.sessionData rather than the argument.
        this.sessionData = sessionData

        // Run on the camera command thread
        cameraCommandHandler?.post(object : Runnable {
            override fun run() {
                if (cameraDevice == null) {
                    Logger.log(LOG_ERROR, "${TAG}startStreaming: Camera cameraDevice is closed")
                    return
                }

                // Both builders target only streamSurfaces, and createRequestBuilder throws if any
                // of them is missing from sessionData. captureSurfaces are session outputs that
                // neither request targets.
                previewRequestBuilder = createRequestBuilder(sessionData.streamSurfaces)
                singleRequestBuilder = createRequestBuilder(sessionData.streamSurfaces)

                // All surfaces used for streaming or capture
                val outputs = sessionData.captureSurfaces + sessionData.streamSurfaces
                try {
                    cameraDevice?.createCaptureSession(outputs, sessionCallback, cameraCommandHandler)
                } catch (e: CameraAccessException) {
                    Logger.log(LOG_ERROR, "$TAG" + "$e")
                }
            }
        })

        // Error handling needed for...
        // Failed configuration of input
        // Numbers of simultaneous streams exceeded
        // Unsupported output formats
        // Unsupported output sizes
    }

    override fun startStreaming(streamingData: StreamingData) {
        Logger.log(LOG_DEBUG, "$TAG" + "startStreaming CID:$currentCameraId")

        // The dump builds a request from the current builder on the caller thread, before the
        // start is queued.
        if(DUMP_REQUESTS && previewRequestBuilder != null) {
            var request = previewRequestBuilder!!.build()
            dumpCaptureRequest(request)
        }

        // Kept so that onConfigured and the torch setter can restart the stream. When the session
        // is not ready yet, onConfigured starts it later.
        this.streamingData = streamingData
        cameraCommandHandler?.post(object : Runnable {
            override fun run() {
                if (cameraDevice == null || cameraSession == null) {
                    Logger.log(LOG_ERROR, "${TAG}startStreaming: Camera cameraDevice or cameraSession is closed")
                    return
                }

                // Request has not been initialized
                if (previewRequestBuilder == null) {
                    Logger.log(LOG_ERROR, "${TAG}startStreaming: Streaming request has not been setup")
                    return
                }
                try {
                    // A repeating request replaces any earlier one, so calling this again applies
                    // builder changes such as the torch. Results arrive on the metadata thread.
                    cameraSession?.setRepeatingRequest(previewRequestBuilder?.build()!!, streamingCallback, cameraMetaDataHandler)
                } catch (e: CameraAccessException) {
                    Logger.log(LOG_ERROR, "$TAG" + "$e")
                }
            }
        })
    }

    @Throws(CameraAccessException::class)
    override fun stopStreaming() {
        // Runs on the caller thread, not the command thread. streamingData is not cleared, so a
        // later torch change or session configuration starts the stream again.
        if (cameraDevice != null && cameraSession != null) {
            cameraSession?.let {
                it.stopRepeating()
            }
        }
    }

    override fun triggerAutoFocus() {
        // Uses the same thread as the streaming
        cameraCommandHandler?.post(object : Runnable {
            override fun run() {
                Logger.log(LOG_DEBUG, "$TAG" + "triggerAutoFocus")
                // TODO If passive focus, then don't do anything.
                singleRequestBuilder?.set(
                    CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START
                )

                cameraSession?.let {
                    // TODO Does this have to lock the streaming capture session?
                    try {
                        it.capture(singleRequestBuilder?.build()!!, streamingCallback, cameraMetaDataHandler)
                    } catch (e: CameraAccessException) {
                        Logger.log(LOG_ERROR, "$TAG" + "$e")
                    } catch (e: IllegalStateException) {
                        Logger.log(LOG_ERROR, "$TAG" + "$e")
                    }
                }
            }
        })
    }

    private fun createRequestBuilder(surfaces: List<Surface>): CaptureRequest.Builder {
        Logger.log(LOG_DEBUG, "$TAG" + "createRequestBuilder CID:$currentCameraId")

        if (cameraDevice == null || sessionData == null) {
            throw RuntimeException("No cameraDevice or sessionData")
        }

        // Verify that the input surfaces were included in the session
        if(sessionData!!.streamSurfaces.containsAll(surfaces)) {

            // Start with preview builder
            val builder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            // For the moment, surfaces need to be the same size
            surfaces.forEach { builder.addTarget(it) }

            // Response time is a tradeoff...
            // TODO, set the correct value for: SENSOR_EXPOSURE_TIME
            // TODO, set the correct value for: SENSOR_SENSITIVITY
            // TODO, set the correct value for: COLOR_CORRECTION_TRANSFORM
            // TODO, set the correct value for: CONTROL_EFECT_MODE
            // TODO, set the correct value for: CONTROL_MODE
            // FOCUS_DISTANCE probably should be set by user.
            // TODO, set the correct value for: LENS_APERTURE

            val characteristics = characteristicsMap.get(currentCameraId)?.characteristics

            // Apply default values?
            // TODO: Make these part of the SessionData, need to restrict list
            builder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_OFF)
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF)
            // Some phones only allow no faces

            // TODO The valid focus mode may not include the request mode.
            //  Falling back to continuous picture focus for now.
            val availableFocusModes = characteristics!!.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)!!
            // focusMode2 is applied only when the device lists it. Otherwise continuous-picture
            // focus is used if available, and failing both, the template's default mode is kept.
            if (availableFocusModes.contains(sessionData!!.focusMode2)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, sessionData!!.focusMode2)
            } else {
                if (availableFocusModes.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                }
            }

            if (sessionData!!.focusMode == "manual") {
                // LENS_FOCUS_DISTANCE is in diopters, so 0 means infinity. manualFocusPosition
                // must be non-null whenever focusMode is "manual".
                builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, sessionData!!.manualFocusPosition!!.toFloat())
            }

            // TODO, is this is needed here?
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)

            // Forcing the exposure and ISO to auto operation of the camera but letting the torch set the flash value.
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)

            // High-quality noise reduction and edge enhancement
            builder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY)
            builder.set(CaptureRequest.EDGE_MODE, CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY)

            val fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            if (fpsRanges != null) {
                val range = chooseFpsRange(fpsRanges)
                Logger.log(LOG_DEBUG, "$TAG" + "Set FPS target $range")
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range)
            } else {
                Logger.log(LOG_WARN, "$TAG" + "No FPS target!!")
            }

            // Set the crop region
            // If zoom has not changed the video stays the same size
            builder.set(CaptureRequest.SCALER_CROP_REGION, getScalerCrop(characteristics))

            // The same centred rectangle drives both exposure and focus metering. Each is set only
            // when the device reports at least one region of that kind, and both keys must be
            // present in the characteristics.
            val pointsOfInterest = arrayOf(MeteringRectangle(getRoi(characteristics), MeteringRectangle.METERING_WEIGHT_MAX))
            // If there are any AE regions available, set the region of interest
            if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)!! > 0) {
                builder.set(CaptureRequest.CONTROL_AE_REGIONS, pointsOfInterest)
            }
            // If there are any AF regions available, set the region of interest
            if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)!! > 0) {
                builder.set(CaptureRequest.CONTROL_AF_REGIONS, pointsOfInterest)
            }

            return builder
        } else {
            throw RuntimeException("Not all surfaces are included in cameraSession")
        }
    }

    private fun dumpCharacteristics(cameraId: String, chars: CameraCharacteristics) {
        Logger.log(LOG_DEBUG, "$TAG" + "***** CID:$cameraId *****")
        val keys = chars.keys
        keys.forEach { k ->
            // Make a heroic attempt to fix up Any values
            val v = chars.get(k)
            if (v is Range<*>) {
                Logger.log(LOG_DEBUG, "$TAG" + "key:${k.name} value:${v}")
            } else if (v is Array<*>) {
                Logger.log(LOG_DEBUG, "$TAG" + "key:${k.name} value:${Arrays.toString(v)}")
            } else {
                Logger.log(LOG_DEBUG, "$TAG" + "key:${k.name} value:${chars.get(k)}")
            }
        }
    }

    private fun dumpCaptureRequest(request: CaptureRequest) {
        val keys = request.keys
        keys.forEach { k ->
            // Make a heroic attempt to fix up Any values
            val v = request.get(k)
            if (v is Range<*>) {
                Logger.log(LOG_DEBUG, "$TAG" + "key:${k.name} value:${v}")
            } else if (v is Array<*>) {
                Logger.log(LOG_DEBUG, "$TAG" + "key:${k.name} value:${Arrays.toString(v)}")
            } else {
                Logger.log(LOG_DEBUG, "$TAG" + "key:${k.name} value:${v}")
            }
        }
    }

    // Compute a central single region of interest for focus and exposure
    private fun getRoi(chars: CameraCharacteristics): Rect {
        val sourceArea = getScalerCrop(chars)
        // TODO Adjust this zoom based on the current camera state
        val size = (min(sourceArea.width(), sourceArea.height()) / 4f).toInt()
        val dx = (size / 2f).toInt()
        // Create a square centered point exactly in the center of the sourceArea
        val roi = Rect(0,0, size, size)
        roi.offset(sourceArea.centerX() - dx, sourceArea.centerY() - dx)
        Logger.log(LOG_DEBUG, "$TAG" + "roi $roi")
        return roi
    }

    // Compute a centered cropped source area based on the zoom and aspect ratio
    private fun getScalerCrop(chars: CameraCharacteristics): Rect {
        val zoom = sessionData!!.zoom
        val sourceArea = getActiveArea(chars)

        // The crop is the area shrunk by 1/zoom and re-centred. With zoom 2 on a 4000x2250 area at
        // the origin, the crop is 2000x1125, offset to (1000,563)-(3000,1688). Zoom 1 keeps the
        // whole area. Zoom must be positive, and values under 1 give a crop larger than the active
        // area.
        val cropWidth = (sourceArea.width() * (1f / zoom)).toInt()
        val cropHeight = (sourceArea.height() * (1f / zoom)).toInt()

        val scalerCrop = Rect(0, 0, cropWidth, cropHeight)
        scalerCrop.offset(sourceArea.centerX() - scalerCrop.centerX(), sourceArea.centerY() - scalerCrop.centerY())
        Logger.log(LOG_DEBUG, "$TAG" + "scaler crop $scalerCrop WxH:${scalerCrop.width()}x${scalerCrop.height()} ratio:${scalerCrop.width().toFloat()/scalerCrop.height()} center:${scalerCrop.centerX()},${scalerCrop.centerY()}")
        return scalerCrop
    }

    private fun getActiveArea(chars: CameraCharacteristics): Rect {
        val activeArea = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect
        // Now inset that rect to the crop ratio
        if (prefs.aspectRatio == prefs.PREFS_ASPECT_RATIO_16_9) {
            // For 16:9 the height is trimmed equally at top and bottom to 9/16 of the width. A
            // 4000x3000 array loses 375 rows on each side, leaving 4000x2250. For a sensor already
            // wider than 16:9 the inset is negative and the rectangle grows.
            activeArea.inset(0, ((activeArea.height() - 9f * activeArea.width() / 16f) / 2f).toInt())
        } else {
            // TODO 4x3
        }

        Logger.log(LOG_DEBUG, "$TAG" + "active area $activeArea WxH:${activeArea.width()}x${activeArea.height()} ratio:${activeArea.width().toFloat()/activeArea.height()} center:${activeArea.centerX()},${activeArea.centerY()}")
        return activeArea
    }

    private var lastAfState = 0

    private val streamingCallback = object : CameraCaptureSession.CaptureCallback() {
        // TODO Need to define what the capture metadata are for.
        override fun onCaptureProgressed(session: CameraCaptureSession?,
                                         request: CaptureRequest?,
                                         partialResult: CaptureResult?) {
            // TODO Process incoming JPEGs
        }

        override fun onCaptureCompleted(session: CameraCaptureSession?,
                                        request: CaptureRequest?,
                                        result: TotalCaptureResult?) {
            // lastAfState starts at 0, which is CONTROL_AF_STATE_INACTIVE, so an initial inactive
            // state is not logged.
            val afState = result?.get(CaptureResult.CONTROL_AF_STATE)
            // Capture all focus changes
            if (afState != lastAfState && afState != null) {
                lastAfState = afState
                // An AF state missing from afStateMap is logged as null.
                Logger.log(LOG_DEBUG, "${TAG}afState:${afStateMap.get(lastAfState)}")
            }
        }

        override fun onCaptureStarted(session: CameraCaptureSession?,
                                      request: CaptureRequest?,
                                      timestamp: Long,
                                      frameNumber: Long) {
        }

        override fun onCaptureFailed(session: CameraCaptureSession?,
                                     request: CaptureRequest?,
                                     failure: CaptureFailure?) {
        }
    }

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            // A pending close takes priority over completing the open.
            if (deferredAction != DeferredAction.CLOSE_AFTER_OPEN) {
                Logger.log(LOG_DEBUG, "$TAG" + "Opened cameraDevice for CID: $currentCameraId")
                cameraDevice = camera
            } else {
                Logger.log(LOG_DEBUG, "$TAG" + "Opened cameraDevice before close occurred CID: $currentCameraId")
                cameraDevice = camera  // Remember the open, in case we need to call 'close' from the abort path
                openState = OpenState.OPEN
            }

            // If the open was cancelled before it completed
            if (deferredAction == DeferredAction.CLOSE_AFTER_OPEN) {
                // deferredAction is reset before closeCamera() runs, so the session callbacks and
                // onClosed no longer treat the device as pending a close.
                deferredAction = DeferredAction.NONE
                Logger.log(LOG_DEBUG, "$TAG" + "Completing deferred close of camera for CID: $currentCameraId")
                closeCamera()
            } else {
                currentCameraId = camera.id
                openState = OpenState.OPEN
                // The caller's dispatch runs on the command thread, because openCamera passes
                // cameraCommandHandler for the device callbacks. openData must still be set here
                // and is cleared afterwards.
                openData!!.dispatch.invoke()
                openData = null
            }
        }

        override fun onDisconnected(camera: CameraDevice) {
            Logger.log(LOG_DEBUG, "$TAG" + "Disconnected cameraDevice for CID: $currentCameraId")
            // The state becomes CLOSED at once. Closing the device still leads to onClosed, which
            // can resume a deferred open.
            cameraDevice?.close()
            cameraDevice = null
            currentCameraId = null
            openState = OpenState.CLOSED
            // TODO handle already valid session
        }

        override fun onError(camera: CameraDevice, error: Int) {
            val msg = when(error) {
                CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "Fatal (device)"
                CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "Device policy"
                CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "Camera in use"
                CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "Fatal (service)"
                CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "Maximum cameras in use"
                else -> "Unknown"
            }
            Logger.log(LOG_ERROR, "CID:" + camera.id  + " Camera in error state " + error + " " + msg)
            // The device is released and the state is marked CLOSED without waiting for onClosed.
            cameraDevice?.close()
            cameraDevice = null
            currentCameraId = null
            openState = OpenState.CLOSED
        }

        override fun onClosed(camera: CameraDevice) {
            Logger.log(LOG_DEBUG, "$TAG" + "onClosed called for cameraDevice for CID: " + currentCameraId)
            openState = OpenState.CLOSED
            currentCameraId = null

            Logger.log(LOG_DEBUG, "$TAG" + "closeCamera reported by callback for CID:" + camera.id)

            // Resumes an open that openCamera deferred while CLOSING, using the openData stored at
            // that call. openCamera posts a fresh open to the command thread.
            if (deferredAction == DeferredAction.OPEN_AFTER_CLOSE) {
                deferredAction = DeferredAction.NONE
                Logger.log(LOG_DEBUG, "$TAG" + "Completing deferred open of camera for CID: " + openData!!.cameraId)
                openCamera(openData!!)
            }
        }
    }

    private val sessionCallback = object : CameraCaptureSession.StateCallback() {
        override fun onActive(session: CameraCaptureSession) {
            // Session callbacks are ignored while a close is pending after an open.
            if (deferredAction == DeferredAction.CLOSE_AFTER_OPEN) {
                // Looks like a different closeCamera() reported this callback
                return
            }
        }

        override fun onClosed(session: CameraCaptureSession) {
            super.onClosed(session)

            if (deferredAction == DeferredAction.CLOSE_AFTER_OPEN) {
                // Looks like a different closeCamera() reported this callback
                return
            }
        }

        override fun onConfigured(session: CameraCaptureSession) {
            // Verify that there was no openCamera interleaving the closeCamera (resulting in deferred openCamera and closeCamera).
            if (deferredAction == DeferredAction.CLOSE_AFTER_OPEN) {
                // Looks like a different closeCamera() reported this callback
                return
            }
            // The session becomes usable only here. startStreaming posts again and checks both the
            // device and the session.
            cameraSession = session
            Logger.log(LOG_DEBUG, "$TAG" + "Configured camera session")
            // Resume streaming if it was requested before the session was ready
            streamingData?.let { startStreaming(it) }
        }

        override fun onConfigureFailed(session: CameraCaptureSession) {
            if (deferredAction == DeferredAction.CLOSE_AFTER_OPEN) {
                // Looks like a different closeCamera() reported this callback
                return
            }
        }
    }
}
