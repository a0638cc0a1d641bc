/*
 * Runs barcode decoding on a dedicated background thread. setup starts that thread and, for the
 * camera2 path, creates a YUV ImageReader whose frames are copied row by row into a shared
 * one-byte-per-pixel buffer and passed to the subclass's onProcess. Entries given to resultHandler
 * gather in a short queue, and a BarcodeResult is emitted only when resultMatch returns entries.
 * The bufferInUse flag links the image listener and the onDone callback so only one frame is in
 * flight. shutdown stops the thread, closes the reader and clears the queue.
 */
package com.solralio.payment_sdk.scanner.barcode

import android.content.Context
import android.graphics.ImageFormat
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.solralio.payment_sdk.scanner.QueueEntry
import com.solralio.payment_sdk.scanner.ResultQueue
import com.solralio.payment_sdk.scanner.SetupBarcodeData
import com.solralio.payment_sdk.scanner.prefs
import com.solralio.platform.LogLevel
import com.solralio.platform.logger.Logger
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

abstract class BarcodeProcessor {

    companion object {
        private val TAG = BarcodeProcessor::class.java.simpleName
        /**
         * Capacity of the queue of recent decodes that resultMatch checks.
         */
        private const val RESULT_QUEUE_SIZE = 6
    }

    /**
     * Null before setup and after shutdown, so the context getters and result callback yield
     * nothing then.
     */
    internal var setupBarcodeData: SetupBarcodeData? = null

    protected val context: Context? get() = setupBarcodeData?.context
    protected val appContext: Context? get() = setupBarcodeData?.context?.applicationContext

    private var imageReader: ImageReader? = null

    private var backgroundThread: HandlerThread? = null
    var backgroundHandler: Handler? = null

    val surface: Surface? get() = imageReader?.surface

    interface ResultsHandler {
        fun handleResult(result: QueueEntry)
        fun reset()
    }

    inner class PipelineResultsHandler : ResultsHandler {
        private val resultQueue = ResultQueue(RESULT_QUEUE_SIZE)
        override fun handleResult(result: QueueEntry) {
            resultQueue.offer(result)
            val matchedEntries = resultQueue.resultMatch(prefs.confidenceCount)
            Logger.log(LogLevel.LOG_DEBUG, "${TAG}current:${result.barcode} matchEntry:${matchedEntries.size}")
            if (matchedEntries.isNotEmpty()) {
                val entry = matchedEntries.last()
                // Processing time runs from the first matched entry's start to the last one's end,
                // e.g. start 100 and end 340 give 240.
                val barcodeResult = BarcodeResult(entry.barcode, entry.symbology.ordinal, entry.symbology.name, entry.endTime - matchedEntries[0].startTime)
                Logger.log(LogLevel.LOG_DEBUG, "${TAG}barcode result $entry")
                setupBarcodeData?.onBarcodeResult?.invoke(barcodeResult)
            }
        }

        override fun reset() {
            resultQueue.clear()
        }

    }

    /**
     * Subclasses may swap in another handler; shutdown resets whichever one is set.
     */
    var resultHandler: ResultsHandler = PipelineResultsHandler()
        protected set

    fun setup(setupData: SetupBarcodeData) {
        setupBarcodeData = setupData
        // Start background thread
        backgroundThread = HandlerThread("BarcodeProcessor").also {
            it.start()
            // Image listener callbacks are posted to this thread's looper, not the caller's.
            backgroundHandler = Handler(it.looper)
        }

        if (setupData.cameraApi == SetupBarcodeData.CameraApi.API_2) {
            imageReader = ImageReader.newInstance(setupData.size.width, setupData.size.height,
                ImageFormat.YUV_420_888, 2).apply {
                setOnImageAvailableListener(onImageAvailableListener, backgroundHandler)
            }
            // Holds only the first plane at one byte per pixel, e.g. 640x480 gives 307200 bytes.
            buffer = ByteArray(setupData.size.width * setupData.size.height)
        }

        onSetup(setupData)
    }

    protected abstract fun onSetup(setupData: SetupBarcodeData)

    fun shutdown() {
        // quitSafely lets queued messages finish before join waits for the thread to end.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Logger.log(LogLevel.LOG_ERROR, "${TAG}Interrupted while shutting down background thread" + e)
        }

        // Only the camera2 path created a reader.
        if (setupBarcodeData?.cameraApi == SetupBarcodeData.CameraApi.API_2) {
            imageReader?.close()
        }

        setupBarcodeData = null
        resultHandler.reset()
        onShutdown()
    }

    protected abstract fun onShutdown()

    fun process(buffer: ByteArray, width: Int, height: Int, onDone: () -> Unit) {
        onProcess(buffer, width, height, onDone)
    }

    protected abstract fun onProcess(buffer: ByteArray, width: Int, height: Int, onDone: () -> Unit)

    // Copies the first image plane into the shared buffer and processes it, skipping frames while the buffer is busy
    private val onImageAvailableListener = object : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader) {
            // A busy buffer makes this frame get skipped rather than waited on.
            if (bufferInUse.compareAndSet(false, true)) {
                var handedOff = false
                try {
                    reader.acquireLatestImage()?.use { image ->
                        image.planes[0].let {
                            val src = it.buffer
                            for (row in 0 until image.height) {
                                // rowStride can exceed width, so each row is read from its stride
                                // offset and packed tightly, e.g. width 640, stride 704: row 2
                                // reads at 1408, writes at 1280.
                                src.position(row * it.rowStride)
                                src.get(buffer!!, row * image.width, image.width)
                            }
                            // The flag stays set until onProcess invokes onDone.
                            process(buffer!!, image.width, image.height) { bufferInUse.set(false) }
                            handedOff = true
                        }
                    }
                } finally {
                    // Releases the flag when no image arrived or copying threw, so later frames
                    // still run.
                    if (!handedOff) bufferInUse.set(false)
                }
            }
        }
    }

    internal var buffer: ByteArray? = null
    internal var bufferInUse = AtomicBoolean(false)
}
