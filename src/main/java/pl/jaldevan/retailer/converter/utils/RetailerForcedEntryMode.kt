package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRForceEntryMode
import pl.jaldevan.nexo.retailerapi.RTRForceEntryModeTransformer

/**
 * Enumeration that defines the possible ways of entering the PAN or track 2.
 *
 * @property RFID RFID card.
 * @property KEYED Manually entered using PED.
 * @property MANUAL Manually entered by the administrator using the POS terminal's
 * administration function, e.g. paper signature replacement.
 * @property FILE Sale item populated from a file.
 * @property SCANNED Scanned with the barcode scanner.
 * @property MAGSTRIPE Manually read from the magnetic stripe and entered.
 * @property ICC Obtained from the chip or magnetic stripe.
 * @property SYNCHRONOUSICC Determines that the entry mode must be ICC and the process cannot be completed.
 * @property TAPPED Tapped with Near Field Communication (NFC).
 * @property CONTACTLESS Obtained directly from the contactless reader.
 * @property CHECKREADER Obtained from a check reader.
 */
enum class RetailerForcedEntryMode(private val value: String) {
    /**
     * Each string must match, character for character, what RTRForceEntryModeTransformer reads and
     * what RTRForceEntryMode.value holds; for example "MagStripe", not the constant name. A
     * mismatch makes the `!!` in either conversion throw NullPointerException.
     */
    RFID("RFID"),
    KEYED("Keyed"),
    MANUAL("Manual"),
    FILE("File"),
    SCANNED("Scanned"),
    MAGSTRIPE("MagStripe"),
    ICC("ICC"),
    SYNCHRONOUSICC("SynchronousICC"),
    TAPPED("Tapped"),
    CONTACTLESS("Contactless"),
    CHECKREADER("CheckReader")
    ;

    /**
     * Converts a RetailerForcedEntryMode value to corresponding a NEXO forced entry mode value.
     *
     * @return The corresponding NEXO RTRForceEntryMode value.
     */
    fun toRTRForcedEntryMode(): RTRForceEntryMode = RTRForceEntryModeTransformer().read(value)!!

    /**
     * Matching here is by exact string value, not by name. Any RTRForceEntryMode value without a
     * matching constant here throws NullPointerException.
     */
    companion object {
        /**
         * Converts a NEXO forced entry mode value to corresponding a RetailerForcedEntryMode value.
         *
         * @param forcedEntryMode The NEXO RTRForceEntryMode value to be converted.
         * @return The corresponding RetailerForcedEntryMode value.
         */
        fun fromRTRForcedEntryMode(forcedEntryMode: RTRForceEntryMode):
                RetailerForcedEntryMode = entries.find { it.value == forcedEntryMode.value }!!

    }
}
