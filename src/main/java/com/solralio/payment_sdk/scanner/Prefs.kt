/*
 * Stores the scanner's settings in one private SharedPreferences file and exposes them as typed
 * getters and setters that fall back to fixed defaults. Numbers are saved as strings and parsed on
 * each read. Barcode formats are kept as one boolean per key, grouped into product, industrial and
 * alternate maps. enableFormat writes those flags through a reverse map, and the three format
 * properties read them back by group.
 */
package com.solralio.payment_sdk.scanner

import android.content.Context
import android.content.SharedPreferences
import com.solralio.payment_sdk.R
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum

/**
 * Prefs loading util
 */
class Prefs(val context: Context) {

    /**
     * Assigned in the init block, which runs after the string properties below; every getter and
     * setter goes through it.
     */
    private val preferences: SharedPreferences

    /**
     * Resolved from resources once per instance, so they follow the app's locale and resource
     * overrides at construction time.
     */
    val PREFS_SCANNER_ZXING = context.resources.getString(R.string.scanner_zxing)
    val PREFS_SCANNER_HONEYWELL = context.resources.getString(R.string.scanner_honeywell)

    val PREFS_ASPECT_RATIO_16_9 = context.resources.getString(R.string.ratio_widescreen)
    val PREFS_ASPECT_RATIO_4_3 = context.resources.getString(R.string.ratio_standard)

    val PREFS_FOCUS_MODE_CONTINUOUS = context.resources.getString(R.string.focus_mode_continuous)
    val PREFS_FOCUS_MODE_TRIGGERED = context.resources.getString(R.string.focus_mode_triggered)
    val PREFS_FOCUS_MODE_MANUAL = context.resources.getString(R.string.focus_mode_manual)

    /**
     * Each key defaults to true, so a format never written counts as enabled; the result order
     * follows HashMap iteration, not the order written in PRODUCT_MAP.
     */
    val productFormats: List<ScannerBarcodeFormatEnum>
        get() {
            val result = mutableListOf<ScannerBarcodeFormatEnum>()
            for (entry in PRODUCT_MAP.entries) {
                if (preferences.getBoolean(entry.key, true)) {
                    result.add(entry.value)
                }
            }
            return result
        }

    /**
     * Same rule as productFormats: any unwritten industrial key is treated as enabled.
     */
    val industrialFormats: List<ScannerBarcodeFormatEnum>
        get() {
            val result = mutableListOf<ScannerBarcodeFormatEnum>()
            for (entry in INDUSTRIAL_MAP.entries) {
                if (preferences.getBoolean(entry.key, true)) {
                    result.add(entry.value)
                }
            }
            return result
        }

    /**
     * Unlike the other two groups, the default here is false, so an alternate format is only
     * returned after its flag has been stored as true.
     */
    val alternateFormats: List<ScannerBarcodeFormatEnum>
        get() {
            val result = mutableListOf<ScannerBarcodeFormatEnum>()
            for (entry in ALTERNATE_MAP.entries) {
                if (preferences.getBoolean(entry.key, false)) {
                    result.add(entry.value)
                }
            }
            return result
        }


    init {
        preferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
    }

    /**
     * apply() saves in the background; passing null to putString removes the key, so getFocusMode
     * then returns the continuous default.
     */
    fun setFocusMode(value: String?) {
        preferences.edit().putString(PREFS_FOCUS_MODE, value).apply()
    }

    fun getFocusMode(): String? {
        val default = PREFS_FOCUS_MODE_CONTINUOUS
        return preferences.getString(PREFS_FOCUS_MODE, default)
    }

    fun setDiopterPosition(value: String?) {
        preferences.edit().putString(PREFS_DIOPTER_POS, value).apply()
    }

    fun getDiopterPosition(): String? {
        val default = DIOPTER_DEFAULT_POS
        return preferences.getString(PREFS_DIOPTER_POS, default)
    }

    fun setFocusScalePosition(value: String?) {
        preferences.edit().putString(PREFS_FOCUS_SCALE_POS, value).apply()
    }

    fun getFocusScalePosition(): String? {
        val default = FOCUS_SCALE_DEFAULT_POS
        return preferences.getString(PREFS_FOCUS_SCALE_POS, default)
    }

    /**
     * There is no setter for this key in this class, so it reads false unless the file was written
     * elsewhere.
     */
    fun getKpiMode(): Boolean {
        return preferences.getBoolean(PREFS_KPI_MODE, false)
    }

    /**
     * A stored name is returned only if it appears in the scanners resource array; a value missing
     * from that array, or a missing key, yields default_scanner. Because of that check, the !!
     * below cannot see null.
     */
    fun getScanner(): String {
        val values = context.resources.getStringArray(R.array.scanners)
        val def = context.resources.getString(R.string.default_scanner)
        val pref = preferences.getString(PREFS_SCANNER, def)

        if (values.contains(pref)) {
            return pref!!
        }
        return def
    }

    fun setScanner(value: String) {
        preferences.edit().putString(PREFS_SCANNER, value).apply()
    }

    /**
     * The value is stored as a string and parsed here: with nothing saved, "2" gives 2, and a
     * non-numeric string makes toInt throw NumberFormatException.
     */
    fun getConfidenceCount(): Int {
        val def = PREFS_CONFIDENCE_COUNT_DEFAULT
        val pref = preferences.getString(PREFS_CONFIDENCE_COUNT, def)
        return pref!!.toInt()
    }

    fun getAspectRatio(): String? {
        val def = PREFS_ASPECT_RATIO_16_9
        return preferences.getString(PREFS_ASPECT_RATIO, def)
    }

    fun setAspectRatio(value: String?) {
        preferences.edit().putString(PREFS_ASPECT_RATIO, value).apply()
    }

    /**
     * With no stored value, "1000" parses to 1000L; setDebounceDuration stores value.toString(),
     * so what it writes parses back unchanged.
     */
    fun getDebounceDuration(): Long {
        val def = DEBOUNCE_DURATION_DEFAULT
        val pref = preferences.getString(PREFS_DEBOUNCE_DURATION, def)
        return pref!!.toLong()
    }

    fun setDebounceDuration(value: Long) {
        preferences.edit().putString(PREFS_DEBOUNCE_DURATION, value.toString()).apply()
    }

    /**
     * With no stored value, "90" parses to 90; the setter writes the Int as a string for the same
     * round trip.
     */
    fun getScanningOrientations(): Int {
        val def = SCANNING_ORIENTATIONS_DEFAULT
        val pref = preferences.getString(PREFS_SCANNING_ORIENTATIONS, def)
        return pref!!.toInt()
    }

    fun setScanningOrientations(value: Int) {
        preferences.edit().putString(PREFS_SCANNING_ORIENTATIONS, value.toString()).apply()
    }

    /**
     * Rewrites the flag of every format except NONE: listed formats become true and all others
     * become false, across all three groups. For example, [QRCODE] sets prefs_qr_code true and
     * prefs_upc_a false. One apply() saves the whole batch.
     */
    fun enableFormat(formats: ArrayList<ScannerBarcodeFormatEnum>) {
        val editor = preferences.edit()

        for (sbfe in ScannerBarcodeFormatEnum.values()) {
            if (sbfe == ScannerBarcodeFormatEnum.NONE) continue
            editor.putBoolean(BARCODE_REV_MAP[sbfe], formats.contains(sbfe))
        }

        editor.apply()
    }

    companion object {
        private val TAG = Prefs::class.java.simpleName

        /**
         * Public so other code can open the same preferences file by name.
         */
        const val PREFS_FILENAME = "com.solralio.payment_sdk.scanner_preferences"

        // Preference keys
        private const val PREFS_KPI_MODE = "prefs_kpi_mode"
        private const val PREFS_SCANNER = "prefs_scanner"

        private const val PREFS_CONFIDENCE_COUNT = "prefs_confidence_count"
        /**
         * Defaults are strings because getString is used to read these values, and they are parsed
         * afterwards.
         */
        private const val PREFS_CONFIDENCE_COUNT_DEFAULT = "2"

        private const val PREFS_ASPECT_RATIO = "prefs_aspect_ratio"
        private const val PREFS_DEBOUNCE_DURATION = "prefs_debounce_duration"
        private const val DEBOUNCE_DURATION_DEFAULT = "1000"

        private const val PREFS_SCANNING_ORIENTATIONS = "prefs_scanning_orientations"
        private const val SCANNING_ORIENTATIONS_DEFAULT = "90"

        private const val PREFS_FOCUS_MODE = "prefs_focus_mode"
        private const val PREFS_DIOPTER_POS = "prefs_diopter_pos"
        private const val DIOPTER_DEFAULT_POS = "8"
        private const val PREFS_FOCUS_SCALE_POS = "prefs_focus_scale_pos"
        /**
         * Returned as the raw string by getFocusScalePosition; this class does not parse it.
         */
        private const val FOCUS_SCALE_DEFAULT_POS = ".6"

        // Formats enabled
        private val PRODUCT_MAP = hashMapOf<String, ScannerBarcodeFormatEnum>(
                "prefs_upc_a" to ScannerBarcodeFormatEnum.UPCA,
                "prefs_upc_e" to ScannerBarcodeFormatEnum.UPCE,
                "prefs_ean_13" to ScannerBarcodeFormatEnum.EAN13,
                "prefs_ean_8" to ScannerBarcodeFormatEnum.EAN8,
                "prefs_rss_14" to ScannerBarcodeFormatEnum.DATABAR,
                "prefs_rss_expanded" to ScannerBarcodeFormatEnum.DATABAR_EXP
        )

        private val INDUSTRIAL_MAP = hashMapOf<String, ScannerBarcodeFormatEnum>(
                "prefs_code_39" to ScannerBarcodeFormatEnum.CODE39,
                "prefs_code_93" to ScannerBarcodeFormatEnum.CODE93,
                "prefs_code_128" to ScannerBarcodeFormatEnum.CODE128,
                "prefs_itf" to ScannerBarcodeFormatEnum.I25,
                "prefs_codabar" to ScannerBarcodeFormatEnum.CODABAR,
                "prefs_gs1_128" to ScannerBarcodeFormatEnum.GS1_128,
                "prefs_code_11" to ScannerBarcodeFormatEnum.CODE11,
                "prefs_code_32" to ScannerBarcodeFormatEnum.CODE32
        )

        private val ALTERNATE_MAP = hashMapOf<String, ScannerBarcodeFormatEnum>(
                "prefs_qr_code" to ScannerBarcodeFormatEnum.QRCODE,
                "prefs_datamatrix" to ScannerBarcodeFormatEnum.DATA_MATRIX,
                "prefs_maxi_code" to ScannerBarcodeFormatEnum.MAXICODE,
                "prefs_aztec" to ScannerBarcodeFormatEnum.AZTEC,
                "prefs_pdf417" to ScannerBarcodeFormatEnum.PDF417,
                "prefs_uqr_code" to ScannerBarcodeFormatEnum.UQRCODE,
                "prefs_msi" to ScannerBarcodeFormatEnum.MSI,
                "prefs_chinese_post" to ScannerBarcodeFormatEnum.CHINESE_POST,
                "prefs_korean_post" to ScannerBarcodeFormatEnum.KOREAN_POST
        )

        /**
         * Inverts the three group maps so enableFormat can find a key from an enum value. No enum
         * value appears in more than one map, so no entry overwrites another. toMap() gives a
         * read-only copy.
         */
        private val BARCODE_REV_MAP: Map<ScannerBarcodeFormatEnum, String> = mutableMapOf<ScannerBarcodeFormatEnum, String>().apply {
            for (entry in PRODUCT_MAP.entries) {
                put(entry.value, entry.key)
            }

            for (entry in INDUSTRIAL_MAP.entries) {
                put(entry.value, entry.key)
            }

            for (entry in ALTERNATE_MAP.entries) {
                put(entry.value, entry.key)
            }
        }.toMap()
    }

}
