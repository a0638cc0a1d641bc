/*
 * Maps nexo retailer API sale items to flat local records, one per input item, in the same order.
 */
package pl.jaldevan.retailer.converter.utils

import java.math.BigDecimal

import pl.jaldevan.nexo.retailerapi.RTRSaleItem

data class RetailerSaleItem(
    val unitOfMeasure: String?,
    val quantity: String?,
    val unitPrice: BigDecimal?,
    val name: String?,
    val amount: BigDecimal?,
    val additionalProductInfo: String?
) {

    companion object {

        /**
         * A null list gives null, not an empty list.
         */
        fun fromListRTRSaleItem(from: List<RTRSaleItem>?): List<RetailerSaleItem>? {
            return from?.map { fromRTRSaleItem(it) }
        }

        /**
         * name is taken from productCode, and a missing unit of measure yields null instead of its
         * value.
         */
        private fun fromRTRSaleItem(from: RTRSaleItem): RetailerSaleItem {
            return RetailerSaleItem(
                from.unitOfMeasure?.value,
                from.quantity,
                from.unitPrice,
                from.productCode,
                from.itemAmount,
                from.additionalProductInfo
            )
        }
    }
}
