/*
 * Converts lists between the API Tax type and the local RetailerTax, mapping the type string
 * through RetailerTaxType and copying percentage and amount unchanged. The constructor is private
 * and only the two list functions are public, so instances are built through fromTax.
 */
package pl.jaldevan.retailer.converter.utils.tax

import java.math.BigDecimal
import pl.jaldevan.nexo.retailerapi.Tax

data class RetailerTax private constructor(
    val type: RetailerTaxType,
    val percentage: BigDecimal,
    val amount: BigDecimal
) {
    companion object {
        /**
         * A null list gives null, an empty list gives an empty list, and element order is kept.
         */
        fun fromTaxList(from: List<Tax>?): List<RetailerTax>? = from?.map { RetailerTax.fromTax(it) }
        fun toTaxList(from: List<RetailerTax>?): List<Tax>? = from?.map { RetailerTax.toTax(it) }

        private fun fromTax(from: Tax): RetailerTax {
            return RetailerTax(
               type = RetailerTaxType.fromTaxType(from.type),
                percentage = from.percentage,
                amount = from.amount
            )
        }
        private fun toTax(from: RetailerTax): Tax {
            return Tax(
                type = from.type.value,
                percentage = from.percentage,
                amount = from.amount
            )
        }
    }
}
