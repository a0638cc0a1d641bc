package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTREntryMode

/**
 * Enum used to specify the method used to enter the PAN or track 2.
 *
 * @property [RFID] RFID card.
 * @property [KEYED] Manually entered using PED.
 * @property [MANUAL] Manually entered by the administrator using the POS terminal's
 * administration function, e.g. paper signature replacement.
 * @property [FILE] Sale item populated from a file.
 * @property [SCANNED] Scanned with the barcode scanner.
 * @property [MAGSTRIPE] Manually read from the magnetic stripe and entered.
 * @property [ICC] Obtained from the chip or magnetic stripe.
 * @property [SYNCHRONOUSICC] SynchronousICC determines that the entry mode must be ICC and the process cannot be completed.
 * @property [TAPPED] Tapped with Near Field Communication (NFC).
 * @property [CONTACTLESS] Obtained directly from the contactless reader.
 * @property [MOBILE] Acquirer-specific method outside the scope of NEXO specifications.
 */
enum class RetailerEntryMode {
    /**
     * Names mirror RTREntryMode one-to-one. Unlike RetailerForcedEntryMode, this set has MOBILE
     * and no CHECKREADER.
     */
    RFID,
    KEYED,
    MANUAL,
    FILE,
    SCANNED,
    MAGSTRIPE,
    ICC,
    SYNCHRONOUSICC,
    TAPPED,
    CONTACTLESS,
    MOBILE;

    companion object {
        /**
         * Converts a RetailerEntryMode value to corresponding a NEXO entry mode value.
         *
         * @param from The RetailerEntryMode value to be converted.
         * @return The corresponding NEXO RTREntryMode value.
         */
        fun toRTREntryMode(from: RetailerEntryMode): RTREntryMode {
            // Both when expressions cover every constant with no else branch, so a constant added
            // on either side fails to compile until it is mapped. Mapping is by name, so
            // declaration order does not matter.
            return when (from) {
                RFID -> RTREntryMode.RFID
                KEYED -> RTREntryMode.KEYED
                MANUAL -> RTREntryMode.MANUAL
                FILE -> RTREntryMode.FILE
                SCANNED -> RTREntryMode.SCANNED
                MAGSTRIPE -> RTREntryMode.MAGSTRIPE
                ICC -> RTREntryMode.ICC
                SYNCHRONOUSICC -> RTREntryMode.SYNCHRONOUSICC
                TAPPED -> RTREntryMode.TAPPED
                CONTACTLESS -> RTREntryMode.CONTACTLESS
                MOBILE -> RTREntryMode.MOBILE
            }
        }

        /**
         * Converts a NEXO entry mode value to corresponding a RetailerEntryMode value.
         *
         * @param from The NEXO RTREntryMode value to be converted.
         * @return The corresponding RetailerEntryMode value.
         */
        fun fromRTREntryMode(from: RTREntryMode): RetailerEntryMode {
            // This must stay the exact inverse of toRTREntryMode, so that a value survives a round
            // trip in either direction.
            return when(from) {
                RTREntryMode.RFID -> RFID
                RTREntryMode.KEYED -> KEYED
                RTREntryMode.MANUAL -> MANUAL
                RTREntryMode.FILE -> FILE
                RTREntryMode.SCANNED -> SCANNED
                RTREntryMode.MAGSTRIPE -> MAGSTRIPE
                RTREntryMode.ICC -> ICC
                RTREntryMode.SYNCHRONOUSICC -> SYNCHRONOUSICC
                RTREntryMode.TAPPED -> TAPPED
                RTREntryMode.CONTACTLESS -> CONTACTLESS
                RTREntryMode.MOBILE -> MOBILE
            }
        }

    }

}
