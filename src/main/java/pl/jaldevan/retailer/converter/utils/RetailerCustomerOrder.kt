package pl.jaldevan.retailer.converter.utils

import java.math.BigDecimal

import pl.jaldevan.nexo.retailerapi.RTRCustomerOrder

/**
 * Customer order data according to NEXO standard.
 *
 * This data class represents customer order information passed between the Retailer and
 * the library. The data structure allows you to associate additional information,
 * such as authorization or payment details, with a specific sale.
 *
 * @property customerOrderID Optional identifier of the customer order.
 * @property saleReferenceId Optional reference number to identify the transaction.
 * @property openOrderState Optional state of the order (open or closed).
 * @property startDate Optional start date of the order registration at the POI.
 * @property endDate Optional end date of the order registration at the POI.
 * @property forecastedAmount Optional estimated amount that will be charged for the order.
 * @property currentAmount Optional amount that has already been charged.
 * @property currency Optional currency in which the amounts are stated.
 * @property accessedBy Optional information about the previous authorization.
 * @property additionalInformation Optional additional information regarding the order.
 */
data class RetailerCustomerOrder(
    val customerOrderID: String? = null,
    val saleReferenceId: String? = null,
    val openOrderState: Boolean? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val forecastedAmount: String? = null,
    val currentAmount: BigDecimal? = null,
    val currency: String? = null,
    val accessedBy: String? = null,
    val additionalInformation: String? = null
) {
    /**
     * Each mapper copies every field one-to-one, with no validation, trimming or format change, so
     * nulls, empty strings and any amount or date text pass through unchanged. The list
     * conversions keep the order and length of the input, and an empty list gives an empty list.
     * Every constructor parameter of this class defaults to null, so a field added here but left
     * out of either mapper still compiles and is silently dropped as null. The field types here
     * must stay identical to those of RTRCustomerOrder: forecastedAmount is a String while
     * currentAmount is a BigDecimal. Only toRTRCustomerOrder is private, so outbound callers must go
     * through the list form; wrap a single order in a one-element list.
     */
    companion object {

        /**
         * Converts a list of NEXO-compliant customer orders (RTRCustomerOrder)
         * to a Retailer customer order representation.
         *
         * @param from A list of `RTRCustomerOrder` objects that should be transformed.
         *             If the list is empty, an empty list is returned.
         *
         * @return mapped list of customer orders in Retailer standard
         */
        fun fromRTRCustomerOderList(
            from: List<RTRCustomerOrder>
        ): List<RetailerCustomerOrder> = from.map { fromRTRCustomerOrder(it) }

        /**
         * Converts single NEXO-compliant customer order (RTRCustomerOrder)
         * to a Retailer customer order.
         *
         * @param from A single `RTRCustomerOrder` object that should be transformed.
         *
         * @return mapped customer order
         */
        fun fromRTRCustomerOrder(
            from: RTRCustomerOrder
        ): RetailerCustomerOrder = RetailerCustomerOrder(
            customerOrderID = from.customerOrderID,
            saleReferenceId = from.saleReferenceId,
            openOrderState = from.openOrderState,
            startDate = from.startDate,
            endDate = from.endDate,
            forecastedAmount = from.forecastedAmount,
            currentAmount = from.currentAmount,
            currency = from.currency,
            accessedBy = from.accessedBy,
            additionalInformation = from.additionalInformation
        )

        /**
         * Converts a Retailer customer order representation to a list of NEXO-compliant
         * customer orders (RTRCustomerOrder).
         *
         * @param from A list of `RetailerCustomerOrder` objects that should be transformed.
         *             If the list is empty, an empty list is returned.
         *
         * @return mapped list of customer orders in the NEXO standard format.
         */
        fun toRTRCustomerOderList(
            from: List<RetailerCustomerOrder>
        ): List<RTRCustomerOrder> = from.map { toRTRCustomerOrder(it) }

        /**
         * Converts a Retailer customer order representation to a NEXO-compliant
         * customer order (RTRCustomerOrder).
         *
         * @param from A single `RetailerCustomerOrder` object that should be transformed.
         *
         * @return mapped customer order in the NEXO standard format.
         */
        private fun toRTRCustomerOrder(
            from: RetailerCustomerOrder
        ): RTRCustomerOrder = RTRCustomerOrder(
            customerOrderID = from.customerOrderID,
            saleReferenceId = from.saleReferenceId,
            openOrderState = from.openOrderState,
            startDate = from.startDate,
            endDate = from.endDate,
            forecastedAmount = from.forecastedAmount,
            currentAmount = from.currentAmount,
            currency = from.currency,
            accessedBy = from.accessedBy,
            additionalInformation = from.additionalInformation
        )
    }
}
