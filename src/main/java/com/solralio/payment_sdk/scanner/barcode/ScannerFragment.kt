package com.solralio.payment_sdk.scanner.barcode

import android.content.Intent
import android.graphics.Rect
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.solralio.payment_sdk.R
import com.solralio.payment_sdk.scanner.ConfigData
import com.solralio.payment_sdk.scanner.LedManager
import com.solralio.payment_sdk.scanner.ScannerUtilConstants
import com.solralio.payment_sdk.scanner.SettingsFragment
import com.solralio.payment_sdk.scanner.fromNanoToMillis
import com.solralio.payment_sdk.scanner.prefs
import com.solralio.platform.LogLevel
import com.solralio.platform.logger.Logger
import kotlin.math.min

/**
 * This fragment lets the user scan barcodes with the built-in camera.
 */
open class ScannerFragment : Fragment() {
    private var aimSupportedValue: Boolean? = null
    private var priorResult: String? = null
    private var priorResultTime: Long = 0
    private lateinit var ledManager: LedManager
    protected var aimSupported: Boolean
        get() = aimSupportedValue ?: ledManager.supported
        set(value) {
            aimSupportedValue = value
        }

    protected var ledState: Boolean
        get() = ledManager.ledState
        set(value) {
            ledManager.ledState = value
        }
    protected val handler = Handler()
    protected var resumed = false
    protected var posKpiTagList = arrayOf<String>()
    private val tone = ToneGenerator(AudioManager.STREAM_ALARM, 100)
    private var clearRunnable: Runnable? = null
    private val timeoutRunnable: Runnable = object : Runnable {
        override fun run() {
            activity?.finish()
        }
    }

    protected lateinit var configData: ConfigData

    /**
     * Overrides the onCreate method of the Fragment class and calls
     * LedManager() to initialise ledManager
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ledManager = LedManager()
    }

    /**
     * Overrides the onResumed method of the Fragment class,
     * get the window of the current activity and add the FLAG_KEEP_SCREEN_ON flag to keep the screen on
     */
    override fun onResume() {
        super.onResume()

        activity!!.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        resumed = true
        sendScanningStatus("com.solralio.peripherals.STATUS_SCANNING")
        keepAlive()
    }

    /**
     * Overrides the onPause method of the Fragment class,
     * set resumed to false, set ledState(false), clear any existing callbacks for the timeoutRunnable
     * and broadcast the ready scanning status
     */
    override fun onPause() {
        super.onPause()

        resumed = false
        enableAim(null, false)
        handler.removeCallbacks(timeoutRunnable)
        sendScanningStatus("com.solralio.peripherals.STATUS_READY")
    }

    /**
     * This block's scope is limited to onDestroy
     * Releases the ToneGenerator object by calls its release() function
     */
    override fun onDestroy() {
        super.onDestroy()
        tone.release()
    }

    /**
     * Method to reset the timer, set postDelayed(timeoutRunnable) and set the timeout value of 120 seconds
     */
    protected fun keepAlive() {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, KEEP_ALIVE_DURATION)
    }

    protected open fun configure(intent: Intent) {
        val displaySize = Rect()
        activity?.windowManager?.defaultDisplay?.getRectSize(displaySize)
        val width = displaySize.width()
        val height = displaySize.height()
        val extras = intent.extras

        // If any XYPOS or WIDTH or HEIGHT extra is set, use the provided extras
        if (extras?.containsKey(ScannerUtilConstants.XPOS_EXTRA) == true
            || extras?.containsKey(ScannerUtilConstants.YPOS_EXTRA) == true
            || extras?.containsKey(ScannerUtilConstants.WIDTH_EXTRA) == true
            || extras?.containsKey(ScannerUtilConstants.HEIGHT_EXTRA) == true
        ) {
            displaySize.left = intent.getIntExtra(ScannerUtilConstants.XPOS_EXTRA, 0)
            displaySize.top = intent.getIntExtra(ScannerUtilConstants.YPOS_EXTRA, 0)
            displaySize.right =
                displaySize.left + intent.getIntExtra(ScannerUtilConstants.WIDTH_EXTRA, width)
            displaySize.bottom =
                displaySize.top + intent.getIntExtra(ScannerUtilConstants.HEIGHT_EXTRA, height)
        } else {
            // adjust aspect ratio to 4:3 if user has selected this way
            if (prefs.aspectRatio == prefs.PREFS_ASPECT_RATIO_16_9) {
                // do nothing
            } else if (prefs.aspectRatio == prefs.PREFS_ASPECT_RATIO_4_3) { // take the smallest dimension
                val smallestDim = min(height, width)
                if (displaySize.width() == smallestDim) { // keep preview with the same length, but extend the area on the height
                    displaySize.bottom = (smallestDim * 4.0f / 3.0f).toInt()
                } else { // keep preview with the same length, but extend the area on the width
                    displaySize.right = (smallestDim * 4.0f / 3.0f).toInt()
                }
            }
        }

        // if changed via intent, we have to adjust this for preferences as well.
        var focusMode = intent.getStringExtra(FOCUS_MODE)
        // If the intent has a manual focus request,
        // save it in preferences as a preference to display it in settings
        if (focusMode == "manual") {
            prefs.focusMode = prefs.PREFS_FOCUS_MODE_MANUAL
        } else if (focusMode == null) { // otherwise, read the last user value from preferences
            focusMode = when (prefs.focusMode) {
                prefs.PREFS_FOCUS_MODE_MANUAL -> {
                    "manual"
                }
                prefs.PREFS_FOCUS_MODE_CONTINUOUS -> {
                    "continuous-picture"
                }
                prefs.PREFS_FOCUS_MODE_TRIGGERED -> {
                    "auto"
                }
                else -> {
                    "continuous-picture"
                }
            }
        } // otherwise the focus mode from the intent is used as is

        // read manual focus position. Since we have a focus mode preference,
        // we also have a position preference.
        var position = intent.getStringExtra(MANUAL_FOCUS_POSITION)
        if (position == null) {
            position = prefs.diopterPosition
        }
        prefs.diopterPosition = position

        val direction =
            intent.getIntExtra("com.solralio.peripherals.ATTRIBUTE_SET_DIRECTION", 2)
        val orientation = if (direction != 1 && direction != 2) 1 else 0
        val isBarcodeNoMirror =
            direction == 2 || direction == 4

        configData = ConfigData(
            displaySize,
            true,
            intent.getBooleanExtra("com.solralio.peripherals.ATTRIBUTE_PLAY_SOUND", true),
            intent.getBooleanExtra("com.solralio.peripherals.ATTRIBUTE_CONTINUOUS_SCAN", false),
            isBarcodeNoMirror,
            intent.getBooleanExtra("com.solralio.peripherals.ATTRIBUTE_ACTIVATE_LIGHT", false),
            orientation,
            focusMode,
            position
        )

        if (intent.hasExtra(POS_KPI)) {
            posKpiTagList = intent.getStringArrayExtra(POS_KPI)!!
        }

        Logger.log(
            LogLevel.LOG_DEBUG,
            "${TAG}configure: displaySize($width, $height) config ($configData)"
        )
    }

    protected fun onSettingsClick(view: View?) {
        keepAlive()
        val ft = fragmentManager?.beginTransaction()

        val settingsFragment = SettingsFragment()
        ft?.replace(R.id.container, settingsFragment)
        ft?.addToBackStack(SettingsFragment.TAG)
        ft?.commit()
    }

    /**
     * Method that gets called when someone clicks on the aim button in the scanner UI (toggles the
     * aim LED from off to on or vice versa).
     *
     */
    protected fun onAimClick(view: View?) {
        keepAlive()
        enableAim(view, !ledState)
    }

    protected fun onBarcodeResult(
        barcodeResult: List<BarcodeResult>?, barcodeText: TextView?, barcodeProc: TextView?
    ) {
        // Null check on activity object
        if (activity != null) {
            if (barcodeResult.isNullOrEmpty()) { // no result, clear a previous result from the output view
                barcodeText?.text = ""
            } else { // The Barcode processing is done before results are returned from the processor, take the time here
                val callBackTime = fromNanoToMillis(System.nanoTime())
                val tempActivity = activity
                handler.post {
                    val resultDuration = callBackTime - priorResultTime
                    val result = barcodeResult[0]
                    if (priorResult == null || priorResult != result.text || resultDuration >= prefs.debounceDuration) {
                        Logger.log(
                            LogLevel.LOG_DEBUG,
                            TAG + "onBarcodeResult " + result.text + " " + result.barcodeFormatStr
                        )
                        if (configData.beep) tone.startTone(93, 200)
                        barcodeProc?.text = result.barcodeProcessingTime.toString()
                        barcodeText?.text = result.text + " " + result.barcodeFormatStr

                        // Send KPI broadcast
                        if (posKpiTagList.contains(POS_KPI_TAG)) {
                            if (tempActivity != null) {
                                val kpiIntent = Intent()
                                kpiIntent.action = "com.solralio.verilyticsservice.KPI_PARTIAL"
                                kpiIntent.putExtra("kpiName", "BARCODE_DETECT_TO_CART")
                                kpiIntent.putExtra("isStart", true)
                                kpiIntent.putExtra("timestamp", SystemClock.elapsedRealtime())
                                tempActivity.sendBroadcast(kpiIntent, "com.solralio.permission.VERILYTICS_KPI_RECEIVE")
                            }
                        }
                        // Send scan data broadcast
                        val intent = Intent()
                        intent.action = ScannerUtilConstants.INTENT_SCANDATA
                        intent.putExtra(ScannerUtilConstants.BARCODE_EXTRA, result.text)
                        intent.putExtra(ScannerUtilConstants.FORMAT_EXTRA, result.barcodeFormatId)
                        tempActivity?.sendBroadcast(intent)
                        priorResultTime = callBackTime
                        priorResult = result.text
                        postClearBarcode(barcodeText, barcodeProc)
                        // If singleScan
                        if (!configData.singleScan) {
                            keepAlive()
                        } else {   // Close the activity
                            tempActivity?.finish()
                        }
                    }
                }
            }
        }
    }

    protected fun enableAim(aimView: View?, enable: Boolean) {
        ledState = enable
        val backgroundResource = if (ledState) R.drawable.button_on_shape else R.drawable.button_off_shape
        aimView?.background = ContextCompat.getDrawable(activity!!, backgroundResource)
        Logger.log(LogLevel.LOG_DEBUG, TAG + "Set ledState " + ledState)
    }

    private fun sendScanningStatus(status: String) {
        Logger.log(LogLevel.LOG_DEBUG, TAG + "sendScanningStatus " + status)
        val intent = Intent(ScannerUtilConstants.INTENT_SCANSTATUS)
        intent.putExtra(ScannerUtilConstants.BROADCAST_SCANNER_STATUS, status)
        activity!!.sendBroadcast(intent)
    }

    private fun postClearBarcode(barcodeText: TextView?, barcodeProc: TextView?) {
        clearRunnable?.let { handler.removeCallbacks(it) }

        clearRunnable = Runnable {
            barcodeText?.text = ""
            barcodeProc?.text = "0"
            priorResult = null
            priorResultTime = 0
        }

        handler.postDelayed(clearRunnable!!, BARCODE_CLEAR_DUR)
    }

    companion object {
        private val TAG = ScannerFragment::class.java.simpleName
        private const val KEEP_ALIVE_DURATION: Long = 120000
        private const val BARCODE_CLEAR_DUR: Long = 2000 // 2 seconds. After this interval, we remove the barcode string from screen
        private const val FOCUS_MODE = "FOCUS_MODE"
        private const val MANUAL_FOCUS_POSITION = "MANUAL_FOCUS_POSITION" // The position, in diopter, to use when manual focus mode is set
        private const val POS_KPI = "KPI_NAME" // If posKpiTagList.contains("BARCODE_DETECT_TO_CART"), send posKpi broadcasts
        private const val POS_KPI_TAG = "BARCODE_DETECT_TO_CART" // Broadcast action KPI_PARTIAL
    }
}
