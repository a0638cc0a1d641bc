/*
 * Wraps a tax type string and reuses one shared VAT instance.
 */
package pl.jaldevan.retailer.converter.utils.tax

import kotlin.jvm.JvmInline

@JvmInline
value class RetailerTaxType(val value: String) {
    companion object {
        val VAT = RetailerTaxType("VAT")

        fun fromTaxType(raw: String): RetailerTaxType {
            return when (raw) {
                // Unknown strings are kept as they are rather than rejected, so toTax writes the
                // same text back.
                VAT.value -> VAT
                else -> RetailerTaxType(raw)
            }
        }
    }
}
