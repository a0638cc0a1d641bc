/*
 * Describes a rebate line in the retailer API. It uses the same dual mapping as the sale item:
 * Gson keys for JSON, and Simple XML field and param annotations with the same name and kind so
 * Simple XML can build the immutable data class from parsed XML.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Item ID and product code are both required attributes, and a missing one makes parsing fail.
 * Item amount is an optional attribute, and quantity is a BigDecimal element. Each absent optional
 * value defaults to null.
 */
@Root(name = "SaleItemRebate")
data class RTRSaleItemRebate(
    @SerializedName("ItemID")
    @field:Attribute(name = "ItemID", required = true)
    @param:Attribute(name = "ItemID", required = true) val itemId: Int,
    @SerializedName("ProductCode")
    @field:Attribute(name = "ProductCode", required = true)
    @param:Attribute(name = "ProductCode", required = true) val productCode: String,
    @SerializedName("UnitOfMeasure")
    @field:Element(name = "UnitOfMeasure", required = false)
    @param:Element(name = "UnitOfMeasure", required = false) val unitOfMeasure: RTRUnitOfMeasure? = null,
    @SerializedName("Quantity")
    @field:Element(name = "Quantity", required = false)
    @param:Element(name = "Quantity", required = false) val quantity: BigDecimal? = null,
    @SerializedName("RebateLabel")
    @field:Element(name = "RebateLabel", required = false)
    @param:Element(name = "RebateLabel", required = false) val rebateLabel: String? = null,
    @SerializedName("ItemAmount")
    @field:Attribute(name = "ItemAmount", required = false)
    @param:Attribute(name = "ItemAmount", required = false) val itemAmount: BigDecimal? = null,
)
