/*
 * Copies a PIN and its two attempt counters field by field between RetailerCarrefourPinComponent
 * and CRFPinCustomComponent, renaming them in each direction. No value is checked or changed.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.carrefour.CRFPinCustomComponent

/**
 * RetailerCarrefour Pin component
 */
data class RetailerCarrefourPinComponent(
    val pin: String,
    val totalAttempts: Int,
    val maxAttempts: Int
) {

    /**
     * Map to Carrefour pin component
     */
    fun toCRFComponent() = CRFPinCustomComponent(
        pin = this.pin,
        pinAttemptsTotal = this.totalAttempts,
        pinAttemptsMax = this.maxAttempts
    )

    /**
     * RetailerCarrefourPaymentExtension.fromCarrefourExtension calls this only when the
     * extension's PIN component is non-null.
     */
    companion object {
        /**
         * Map from Carrefour pin component
         */
        fun fromCRFComponent(pinComponent: CRFPinCustomComponent) = RetailerCarrefourPinComponent(
            pin = pinComponent.pin,
            totalAttempts = pinComponent.pinAttemptsTotal,
            maxAttempts = pinComponent.pinAttemptsMax
        )
    }
}
