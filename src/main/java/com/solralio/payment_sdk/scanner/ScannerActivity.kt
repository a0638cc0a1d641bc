/*
 * Hosts the barcode scanner screen. On creation it fills the shared companion Prefs and
 * ModelConfigParser, loads the root layout and stores the requested scan formats in preferences.
 * On a fresh start it then puts a new ZxingScannerFragment into the container under the back-stack
 * name ROOT. Back finishes the activity directly instead of popping fragments.
 */
package com.solralio.payment_sdk.scanner

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.solralio.payment_sdk.PsdkBaseActivity
import com.solralio.payment_sdk.R
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum
import com.solralio.payment_sdk.scanner.barcode.zxing.ZxingScannerFragment

class ScannerActivity : PsdkBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Preferences
        preferences = Prefs(applicationContext)
        // Model Config
        modelConfigParser = ModelConfigParser(applicationContext)

        setContentView(R.layout.scanner_activity_root)

        // Set scan formats
        setupScanFormats()

        // The getter builds a new fragment on every read, so one is created here even when it is
        // then discarded on recreation.
        val fragment = fragment

        // A non-null state means the fragment manager restores its own fragment, so replacing
        // again would put a second scanner over it.
        if (savedInstanceState != null) {
            // Being re-created from previous state
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment).addToBackStack(ROOT).commit()
    }


    override fun onBackPressed() {
        supportFragmentManager.findFragmentById(R.id.container)
        finish()
    }

    private val fragment: Fragment
        get() {
            return ZxingScannerFragment.newInstance()
        }

    /**
     * Each requested name is matched to the enum constant with the same name, so ["EAN13", "FOO"]
     * gives [EAN13]. A missing or empty extra falls back to DEFAULT_SCAN_FORMATS, while a list of
     * only unknown names gives an empty list.
     */
    private fun setupScanFormats() {
        var iFormats: ArrayList<ScannerBarcodeFormatEnum> = ArrayList()

        var formats: Array<String>? = intent.getStringArrayExtra("com.solralio.peripherals.ATTRIBUTE_SCANNING_FORMATS")
        if (formats != null && formats.isNotEmpty()) {
            for (format: String in formats) {
                // Names that match no constant are skipped.
                ScannerBarcodeFormatEnum.values().firstOrNull { it.name == format }?.let { iFormats.add(it) }
            }
        } else {
            iFormats = DEFAULT_SCAN_FORMATS
        }
        getPrefs().enableFormat(iFormats)
    }

    companion object {

        const val ROOT = "root"

        /**
         * Set in onCreate and shared by all instances; null until the first activity has been
         * created.
         */
        var preferences: Prefs? = null
        var modelConfigParser: ModelConfigParser? = null

        val DEFAULT_SCAN_FORMATS = arrayListOf(ScannerBarcodeFormatEnum.UPCA, ScannerBarcodeFormatEnum.UPCE,
                ScannerBarcodeFormatEnum.EAN13, ScannerBarcodeFormatEnum.EAN8, ScannerBarcodeFormatEnum.CODE128, ScannerBarcodeFormatEnum.GS1_128, ScannerBarcodeFormatEnum.QRCODE)
    }
}
