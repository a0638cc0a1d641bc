/*
 * Converts a set of optional Carrefour payment fields between the retailer-side data class and the
 * API's CRFPaymentExtension, in both directions. The nested PIN and card identification components
 * are passed to their own converters. The three integer fields are wrapped in, or unwrapped from,
 * single-value CRF types. Every field is nullable, and the safe-call chains map a null on one side
 * to a null on the other.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.carrefour.CRFCarrefourCouponDeduced
import pl.jaldevan.nexo.retailerapi.carrefour.CRFPaymentExtension
import pl.jaldevan.nexo.retailerapi.carrefour.CRFUserAuthentication
import pl.jaldevan.nexo.retailerapi.carrefour.CRFUserPASSIdentification

/**
 * Carrefour Payment Extension
 */
data class RetailerCarrefourPaymentExtension(
    val pinComponent: RetailerCarrefourPinComponent? = null,
    val identificationComponent: RetailerCarrefourCardIdentificationComponent? = null,
    val retailerCarrefourUserPassAuthentication: Int? = null,
    val retailerCarrefourUserPassIdentification: Int? = null,
    val retailerCarrefourCouponDeduced: Int? = null
) {
    /**
     * Map extension
     */
    fun toCRFPaymentExtension() = CRFPaymentExtension(
        crfPinCustomComponent = pinComponent?.toCRFComponent(),
        crfCardIdentification = identificationComponent?.toCRFIdentificationComponent(),
        crfUserAuthentication = retailerCarrefourUserPassAuthentication?.let {
            // A null authentication value produces no CRFUserAuthentication object at all, instead
            // of a wrapper around null.
            CRFUserAuthentication(it)
        },
        crfUserPASSIdentification = retailerCarrefourUserPassIdentification?.let {
            CRFUserPASSIdentification(it)
        },
        crfCarrefourCouponDeduced = retailerCarrefourCouponDeduced?.let {
            CRFCarrefourCouponDeduced(it)
        }
    )

    /**
     * This is the reverse of toCRFPaymentExtension: it unwraps each CRF wrapper by reading its
     * value property, so an absent wrapper becomes a null Int.
     */
    companion object {
        /**
         * Map from Carrefour extension
         */
        fun fromCarrefourExtension(extension: CRFPaymentExtension) = RetailerCarrefourPaymentExtension(
            pinComponent = extension.crfPinCustomComponent?.let { RetailerCarrefourPinComponent.fromCRFComponent(it) },
            identificationComponent = extension.crfCardIdentification?.let {
                // The card identification conversion runs only when the extension carries one.
                RetailerCarrefourCardIdentificationComponent.fromCRFIdentificationComponent(it)
            },
            retailerCarrefourUserPassAuthentication = extension.crfUserAuthentication?.value,
            retailerCarrefourUserPassIdentification = extension.crfUserPASSIdentification?.value,
            retailerCarrefourCouponDeduced = extension.crfCarrefourCouponDeduced?.value
        )
    }
}
