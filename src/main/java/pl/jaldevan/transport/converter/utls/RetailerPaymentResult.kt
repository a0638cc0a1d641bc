/*
 * Holds optional payment instrument data as text, null by default.
 */
package pl.jaldevan.transport.converter.utls

internal data class RetailerPaymentResult(
        val paymentInstrumentData: String? = null
)
