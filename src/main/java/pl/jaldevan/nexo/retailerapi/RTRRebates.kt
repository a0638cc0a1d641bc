/*
 * Maps the rebate block of a message for both Gson JSON and Simple XML, with each value annotated
 * on the field and on the constructor parameter so the immutable data class can be rebuilt through
 * its constructor. All three values are optional and default to null.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.math.BigDecimal

/**
 * The root name applies when this class is written as its own document, and the SaleItemRebate
 * entries are inline, so they appear as repeated sibling elements with no wrapping element.
 */
@Root(name = "Rebates")
data class RTRRebates(
        /**
         * \brief   Total amount of rebate.
         */
        @SerializedName("TotalRebate")
        @field:Element(
                name = "TotalRebate",
                required = false
        ) @param:Element(
                name = "TotalRebate",
                required = false
        )
        val totalRebate: BigDecimal? = null,
        /**
         * \brief   Label identifying the rebate applied to the transaction.
         */
        @SerializedName("RebateLabel")
        @field:Element(
                name = "RebateLabel",
                required = false
        ) @param:Element(
                name = "RebateLabel",
                required = false
        )
        val rebateLabel: String? = null,
        /**
         * \brief   Rebate per SaleItem.
         */
        @SerializedName("SaleItemRebate")
        @field:ElementList(
                entry = "SaleItemRebate",
                inline = true,
                required = false
        ) @param:ElementList(
                entry = "SaleItemRebate",
                inline = true,
                required = false
        )
        val saleItemRebate: List<RTRSaleItemRebate>? = null
)
