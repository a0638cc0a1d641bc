/*
 * Maps retailer-API sale items into a local data class, field by field.
 */
package pl.jaldevan.transport.converter.utls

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
         * A null list yields null; otherwise the order and count of items are kept.
         */
        fun fromListRTRSaleItem(from: List<RTRSaleItem>?): List<RetailerSaleItem>? {
            return from?.map { fromRTRSaleItem(it) }
        }

        private fun fromRTRSaleItem(from: RTRSaleItem): RetailerSaleItem {
            // Name comes from the source product code, and the unit of measure is unwrapped
            // through its value, staying null when absent.
            return RetailerSaleItem(
                unitOfMeasure = from.unitOfMeasure?.value,
                quantity = from.quantity,
                unitPrice = from.unitPrice,
                name = from.productCode,
                amount = from.itemAmount,
                additionalProductInfo = from.additionalProductInfo
            )
        }
    }
}
