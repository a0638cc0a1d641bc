/*
 * Groups string keys in a companion object: intent extra names for scan position and size,
 * results, formats, camera facing, LED, beep and camera switching, plus two intent names, a
 * broadcast status name and a KPI tag.
 */
package com.solralio.payment_sdk.scanner

/**
 * Declares no members of its own, so the values are read through the interface name, such as
 * ScannerUtilConstants.XPOS_EXTRA.
 */
interface ScannerUtilConstants {

    companion object {
        val XPOS_EXTRA = "xpos"

        val YPOS_EXTRA = "ypos"

        val WIDTH_EXTRA = "width"

        val HEIGHT_EXTRA = "height"

        val INTENT_SCANDATA = "com.swordfish.scandata"

        val INTENT_SCANSTATUS = "com.swordfish.scanstatus"

        val BARCODE_EXTRA = "barcode"

        val FORMAT_EXTRA = "format"

        val TIME_EXTRA = "time"

        val BROADCAST_SCANNER_STATUS = "ScannerStatus"

        val SCANNING_FORMATS_EXTRA = "scanningFormats"

        val SINGLESCAN_EXTRA = "SingleScan"

        val GRAVITY_EXTRA = "gravity"

        val FACING_EXTRA = "facing"

        val LEDSTATE_EXTRA = "ledState"

        val BEEP_EXTRA = "beep"

        val POS_KPI_TAG = "KPI_NAME"

        val SWITCH_CAMERA_EXTRA = "switchcamera"
    }

}
