package pl.jaldevan.nexo.retailerapi.carrefour

/**
 * Represents the different card identifications in the CRF payment extension.
 */
enum class CRFCardIdentification (
    val value : String
) {
    /**
     * Both transformers match on these codes, never on constant names.
     */
    PASS_CARD("80"),
    FIDELITY_CARD("81"),
    APPLE_WALLET("90")
}
