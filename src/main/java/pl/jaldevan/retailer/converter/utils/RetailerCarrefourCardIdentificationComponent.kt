/*
 * Lists card identification components with their code strings; toCRF converts by constant name,
 * so CRFCardIdentification needs matching names, while the reverse matches by value and throws
 * NoSuchElementException when none matches.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.carrefour.CRFCardIdentification

enum class RetailerCarrefourCardIdentificationComponent(val value: String) {
    PASS_CARD("80"),
    FIDELITY_CARD("81"),
    APPLE_WALLET("90");

    fun toCRFIdentificationComponent() = CRFCardIdentification.valueOf(name)

    companion object {
        fun fromCRFIdentificationComponent(crfCardIdentification: CRFCardIdentification) =
            entries.first { it.value == crfCardIdentification.value }
    }
}
