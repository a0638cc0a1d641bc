/*
 * Decodes barcodes from the luminance plane of camera frames with ZXing, optionally trying rotated
 * copies of each frame. onSetup builds a set of coroutine channels: one rotation job per
 * non-normal supported angle, one decoding producer per format group and angle, and one collector
 * that selects over every producer's output and hands each result to resultHandler. onProcess
 * crops a centred square and sends it to the normal-angle decoders and to each rotation job, which
 * feeds the decoders registered for its angle. A counter in the BufferHolder, set to the number of
 * decoders, lets the last decoder to finish report the frame time and call the stored onDone
 * callback. onSetup must run before onProcess, and onShutdown cancels all channels and the
 * collector before emptying both holder lists.
 */
package com.solralio.payment_sdk.scanner.barcode.zxing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Environment

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum
import com.solralio.payment_sdk.scanner.BufferHolder
import com.solralio.payment_sdk.scanner.QueueEntry
import com.solralio.payment_sdk.scanner.Rotation
import com.solralio.payment_sdk.scanner.SetupBarcodeData
import com.solralio.payment_sdk.scanner.barcode.BarcodeProcessor
import com.solralio.payment_sdk.scanner.fromNanoToMillis
import com.solralio.payment_sdk.scanner.prefs
import com.solralio.platform.LogLevel
import com.solralio.platform.logger.Logger

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.min

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.selects.select

class ZxingBarcodeProcessor : BarcodeProcessor() {
    /**
     * One holder per supported rotation other than NORMAL, pairing the channel frames are sent
     * into with the job that rotates them.
     */
    private val rotateChannelHolders = mutableListOf<RotateChannelHolder>()
    /**
     * One holder per format group and rotation; its size is the number of decoders a frame must
     * pass through before onDone fires.
     */
    private var processChannelHolders = mutableListOf<ProcessChannelHolder>()
    private var processFrame: Deferred<Unit>? = null
    /**
     * Only the latest onDone is kept, so the callback fired when a frame's counter reaches zero is
     * whichever one onProcess stored last.
     */
    private var onDoneCb: (()->Unit)? = null

    private fun getReceiverChannels() = processChannelHolders.map { it.receiveChannel }
    private fun getProcessChannels() = processChannelHolders.map { it.processChannel }

    private fun getRotateChannels() = rotateChannelHolders.map { it.rotateChannel }
    private fun getRotateReceiveChannels() = rotateChannelHolders.map { it.receiveChannel }

    override fun onSetup(setupData: SetupBarcodeData) {
        // NORMAL is skipped because unrotated frames go straight to the decoders; with 45-degree
        // scanning this creates jobs for 45, 90 and 135.
        getSupportedRotations().forEach { rotation ->
            if (rotation != Rotation.NORMAL) {
                Channel<BufferHolder>().let { channel ->
                    rotateChannelHolders.add(RotateChannelHolder(channel, rotateBuffer(channel, rotation), rotation))
                }
            }
        }

        // Product and industrial formats get a decoder for every supported rotation, alternate
        // formats only one for NORMAL.
        if (prefs.productFormats.isNotEmpty()) {
            setupProcessingChannel(prefs.productFormats, true)
        }
        if (prefs.industrialFormats.isNotEmpty()) {
            setupProcessingChannel(prefs.industrialFormats, true)
        }
        if (prefs.alternateFormats.isNotEmpty()) {
            setupProcessingChannel(prefs.alternateFormats, false)
        }
        // The collector starts only if at least one format group mapped to ZXing formats;
        // otherwise processFrame stays null.
        if (getReceiverChannels().isNotEmpty()) {
            processFrame = GlobalScope.async {
                val exit = AtomicBoolean(false)
                Logger.log(LogLevel.LOG_DEBUG, "start processFrame")
                Logger.log(LogLevel.LOG_DEBUG, TAG + "start processFrame")
                // The loop ends as soon as any one producer's channel is closed, because a null
                // receive sets exit, or when the coroutine is cancelled.
                while (isActive && !exit.get()) {
                    select<Unit> {
                        getReceiverChannels().forEach { channel ->
                            channel.onReceiveOrNull { value ->
                                if (value == null) {
                                    exit.set(true)
                                } else {
                                    resultHandler.handleResult(value)
                                }
                            }
                        }
                    }
                }
                Logger.log(LogLevel.LOG_DEBUG, TAG + "exit processFrame")
            }
        }
    }
    override fun onShutdown() {
        // runBlocking makes shutdown wait until the collector has stopped, so no result reaches
        // resultHandler after the lists are cleared; cancelling the input channels ends the loops
        // of the decoding and rotation coroutines.
        runBlocking {
            getProcessChannels().forEach { it.cancel() }
            getReceiverChannels().forEach { it.cancel() }
            getRotateChannels().forEach { it.cancel() }
            getRotateReceiveChannels().forEach { it.cancel() }
            processFrame?.cancelAndJoin()
        }
        rotateChannelHolders.clear()
        processChannelHolders.clear()
    }
    override fun onProcess(buffer: ByteArray, width: Int, height: Int, onDone: ()->Unit) {
        if (processChannelHolders.isNotEmpty()) {
            onDoneCb = onDone
            // Example: a 640x480 frame gives the square (80,0)-(560,480), so bufferSize is 480*480
            // = 230400 bytes.
            val cropRect = getCropRect(width, height)

            val bufferSize = cropRect.width() * cropRect.height()
            val bufferCrop = ByteArray(bufferSize)

            var pos = 0
            // Only the first width*height bytes, the Y plane, are read; row 10 of a 640-wide frame
            // is copied from 6400+80 = 6480.
            for (row in cropRect.top until cropRect.bottom) {
                val offset = row * width
                val src = offset + cropRect.left
                System.arraycopy(buffer, src, bufferCrop, pos, cropRect.width())
                pos += cropRect.width()
            }

            GlobalScope.launch {
                // The counter starts at the total number of decoders across all rotations, each
                // decrementing it once per frame; two rotated format groups over NORMAL and 90
                // give 4.
                val framCount = AtomicInteger(getProcessChannels().size)
                // The crop is passed both as buffer and as the sixth argument; the 90-degree job
                // reads the latter, the other angles read buffer.
                val holder = BufferHolder(bufferCrop, cropRect.width(), cropRect.height(), Rotation.NORMAL, framCount, bufferCrop, fromNanoToMillis(System.nanoTime()))
                getProcessChannels(Rotation.NORMAL).forEach { channel ->
                    channel.send(holder)
                }
                // Channels created with Channel() have no buffer, so each send suspends until that
                // rotation job takes the frame.
                getRotateChannels().forEach { channel ->
                    channel.send(holder)
                }
            }
        } else {
            // With no decoders the frame is reported as taking 0 ms and completed at once, so the
            // caller is not left waiting.
            setupBarcodeData?.onProcessFrame?.invoke(0)
            onDone()
        }
    }
    private fun setupProcessingChannel(types: List<ScannerBarcodeFormatEnum>, rotate: Boolean) {
        val hints: MutableMap<DecodeHintType, Any?> = HashMap()
        // Groups whose formats have no ZXing mapping are only logged and add no decoder.
        val formatList = types.transposeBarcodeToZxingBarcode()
        if (formatList.isNotEmpty()) {
            hints[DecodeHintType.POSSIBLE_FORMATS] = formatList
            hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
            getSupportedRotations().forEach { rotation ->
                if (rotate || rotation == Rotation.NORMAL) {
                    // Each decoder gets its own MultiFormatReader with the same hints, so
                    // concurrently running decoders do not share one reader.
                    val reader = MultiFormatReader().also { it.setHints(hints) }
                    Channel<BufferHolder>().let { channel ->
                        processChannelHolders.add(ProcessChannelHolder(channel, handleBuffer(channel, reader), rotation))
                    }
                    Logger.log(LogLevel.LOG_DEBUG, "${TAG}Setup barcode processing channel for:$types for $rotation")
                }
            }
        } else {
            Logger.log(LogLevel.LOG_DEBUG, "${TAG}Unsupported symbologies:$types")
        }
    }
    /**
     * Runs a producer that decodes each incoming frame over its full width and height and emits a
     * QueueEntry with the text, mapped format, the frame's start time and the decode end time.
     */
    private fun handleBuffer(channel: ReceiveChannel<BufferHolder>, reader: MultiFormatReader): ReceiveChannel<QueueEntry> = GlobalScope.produce {
        for (holder in channel) {
            val source = PlanarYUVLuminanceSource(holder.buffer, holder.width, holder.height, 0, 0, holder.width, holder.height, false)

            val binarizer = HybridBinarizer(source)

            val bitmap = BinaryBitmap(binarizer)

            var rawResult: Result? = null
            try {
                // decodeWithState reuses the hints set at setup; a ReaderException means nothing
                // was found, and reset runs in every case before the next frame.
                rawResult = reader.decodeWithState(bitmap)
            } catch (re: ReaderException) {
                // no barcode in this frame
            } finally {
                reader.reset()
            }

            rawResult?.let {
                Logger.log(LogLevel.LOG_DEBUG, "${TAG}rawResult:${it.text} found for ${holder.rotation}")
                val barcode = it.text
                val barcodeFormat: ScannerBarcodeFormatEnum = it.barcodeFormat.getBarcodeFormatFromZxingFormat()
                val processOnStartTimeMillis = holder.startTime
                val processOnEndTimeMillis = fromNanoToMillis(System.nanoTime())

                send(QueueEntry(barcode, barcodeFormat, processOnStartTimeMillis, processOnEndTimeMillis))
            }

            // Every decoder counts down whether or not it found a barcode, and decrementAndGet
            // lets only the last one report the milliseconds since the crop was queued and call
            // onDone.
            if (holder.count.decrementAndGet() == 0) {
                setupBarcodeData?.onProcessFrame?.invoke(fromNanoToMillis(System.nanoTime()) - holder.startTime)
                onDoneCb?.invoke()
            }
        }
    }
    /**
     * Rotates a Y plane 90 degrees clockwise into out, which becomes imageHeight wide: each source
     * column x, read bottom to top, becomes output row x. Example: a 2x3 image with rows ab, cd,
     * ef gives rows eca and fdb.
     */
    private fun rotateCW(data: ByteArray, imageWidth: Int, imageHeight: Int, out: ByteArray) {
        var i = 0
        for (x in 0 until imageWidth) {
            for (y in imageHeight - 1 downTo 0) {
                out[i] = data[y * imageWidth + x].toUByte().toByte()
                ++i
            }
        }
    }
    /**
     * Starts a job that rotates every frame from channel and sends it to the decoders for this
     * rotation. Buffers are sized once from the crop of setupBarcodeData's size, so
     * setupBarcodeData must be set before onSetup and frames must keep that size.
     */
    private fun rotateBuffer(channel: ReceiveChannel<BufferHolder>, rotation: Rotation): Job = GlobalScope.launch {
        val croRect = getCropRect(setupBarcodeData!!.size.width, setupBarcodeData!!.size.height)
        val w = croRect.width()
        val h = croRect.height()
        val size = w * h

        val rotatedBuffer = ByteArray(size)

        // 90 degrees is done by index mapping; other angles go through Android bitmaps drawn with
        // a rotation matrix.
        val is90 = rotation == Rotation.ROT_90
        val argb8888 = if (!is90) Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) else null
        val bitarray = if (!is90) IntArray(size) else null

        val matrix = if (!is90) Matrix() else null
        // postRotate takes degrees; the negative angle turns the image about the centre of the
        // square crop, so output stays w by h.
        matrix?.postRotate(-rotation.value, w / 2f, h / 2f)
        val rotatedBitmap = if (!is90) Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) else null
        val canvas = if (!is90) Canvas(rotatedBitmap!!) else null
        val dstBitMap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888)
        val dstBitArray = IntArray(size)
        for (frame in channel) {
            if (is90) {
                // The crop is square, so swapping width and height in the copy still describes a w
                // by h image.
                rotateCW(frame.releaseBuffer, frame.width, frame.height, rotatedBuffer)
                val frameBuffer = frame.copy(buffer = rotatedBuffer, width = frame.height, height = frame.width, rotation = Rotation.ROT_90)
                getProcessChannels(Rotation.ROT_90).forEach { channel ->
                    channel.send(frameBuffer)
                }
            } else {

                // Grey pixels are expanded to opaque ARGB, drawn rotated onto the canvas, read
                // back and reduced to one byte each.
                Calendar.getInstance().apply {
                    //first convert to bw
                    fromYuvToBw(bitarray!!, frame.buffer!!, w, h)

                    argb8888?.setPixels(bitarray, 0, w, 0, 0, w, h)

                    val t = timeInMillis

                    canvas!!.drawBitmap(argb8888!!, matrix!!, null)

                    rotatedBitmap?.getPixels(bitarray, 0, w, 0, 0, w, h)
                    fromBwToYuv(rotatedBuffer, bitarray, w, h)

                    val frameBuffer = frame.copy(buffer = rotatedBuffer, width = w, height = h, rotation = rotation)
                    getProcessChannels(rotation).forEach { channel ->
                        channel.send(frameBuffer)
                    }
                }
            }
        }
    }
    /**
     * Expands each luminance byte into the red, green and blue bytes of an opaque ARGB int; 0x80
     * becomes 0xFF808080.
     */
    private fun fromYuvToBw(bufferWithGreyLevel: IntArray, data: ByteArray, width: Int, height: Int) {
        for (i in 0 until width * height) {
            val y = data[i].toUByte()
            val c = 0xff000000.toInt() or y.toInt() * 0x00010101
            bufferWithGreyLevel[i] = c
        }
    }
    /**
     * Keeps only the lowest byte, the blue channel, of each pixel; for grey pixels this equals the
     * luminance, so 0xFF808080 gives 0x80.
     */
    private fun fromBwToYuv(buffer: ByteArray, bufferWithGreyLevel: IntArray, width: Int, height: Int) {
        for (i in 0 until width * height) {
            val c = bufferWithGreyLevel[i] and 0xFF
            buffer[i] = c.toUByte().toByte()
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 95 in memory, writes the bytes to a file of that name
     * in external storage and returns its absolute path.
     */
    private fun writeToFile(bitmap: Bitmap, name: String): String {
        val file = File(Environment.getExternalStorageDirectory(), name)
        file.createNewFile()

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)

        val fos = FileOutputStream(file)

        val byteArray = stream.toByteArray()
        fos.write(byteArray)
        fos.flush()
        fos.close()

        return file.absolutePath
    }
    /**
     * Returns the largest square centred in the frame, side min(width, height); an odd leftover is
     * rounded down, so 641x480 gives left 80.
     */
    private fun getCropRect(width: Int, height: Int): Rect {
        val size = min(width, height).toFloat()
        val left = ((width - size) / 2.0f).toInt()
        val top = ((height - size) / 2.0f).toInt()
        return Rect(left, top, left + size.toInt(), top + size.toInt())
    }
    private fun getProcessChannels(rotation: Rotation): List<Channel<BufferHolder>> = processChannelHolders.filter { it.rotation == rotation }.map { it.processChannel }
    /**
     * Maps the scanningOrientations step to the angles tried: 90 gives 2, 45 gives 4, 30 gives 6,
     * and any other value falls back to NORMAL and 90.
     */
    private fun getSupportedRotations(): List<Rotation> = if (prefs.scanningOrientations == 90) {
        listOf(Rotation.NORMAL, Rotation.ROT_90)
    } else if (prefs.scanningOrientations == 45) {
        listOf(Rotation.NORMAL, Rotation.ROT_45, Rotation.ROT_90, Rotation.ROT_135)
    } else if (prefs.scanningOrientations == 30) {
        listOf(Rotation.NORMAL, Rotation.ROT_30, Rotation.ROT_60, Rotation.ROT_90, Rotation.ROT_120, Rotation.ROT_150)
    } else {
        listOf(Rotation.NORMAL, Rotation.ROT_90)
    }

    companion object {
        private const val USE_B_W = false
        private const val USE_MAX_CONTRAST = false

        /**
         * Prefixed to this class's log messages.
         */
        internal val TAG = ZxingBarcodeProcessor::class.java.simpleName
    }
}
