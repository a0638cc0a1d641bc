/*
 * Models one sale line for the retailer API, so the same immutable object can be read from or
 * written to JSON through Gson's SerializedName keys and to XML through Simple XML annotations.
 * Each property carries a field and a param annotation with the same name and kind, because Simple
 * XML matches each constructor parameter to its field label when it builds the object from parsed
 * XML.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Product code and item amount are required attributes, so XML lacking either one fails to parse
 * instead of producing an object. Every other value is optional and defaults to null when absent.
 * Item ID and EAN are further optional attributes, and the rest are child elements. Amount and
 * unit price are BigDecimal, so values keep their exact decimal digits without binary
 * floating-point rounding.
 */
@Root(name = "SaleItem")
data class RTRSaleItem(
    @SerializedName("ProductCode")
    @field:Attribute(name = "ProductCode", required = true)
    @param:Attribute(name = "ProductCode", required = true) val productCode: String,
    @SerializedName("ItemAmount")
    @field:Attribute(name = "ItemAmount", required = true)
    @param:Attribute(name = "ItemAmount", required = true) val itemAmount: BigDecimal,
    @SerializedName("UnitOfMeasure")
    @field:Element(name = "UnitOfMeasure", required = false)
    @param:Element(name = "UnitOfMeasure", required = false) val unitOfMeasure: RTRUnitOfMeasure? = null,
    @SerializedName("Quantity")
    @field:Element(name = "Quantity", required = false)
    @param:Element(name = "Quantity", required = false) val quantity: String? = null,
    @SerializedName("UnitPrice")
    @field:Element(name = "UnitPrice", required = false)
    @param:Element(name = "UnitPrice", required = false) val unitPrice: BigDecimal? = null,
    @SerializedName("TaxCode")
    @field:Element(name = "TaxCode", required = false)
    @param:Element(name = "TaxCode", required = false) val taxCode: String? = null,
    @SerializedName("SaleChannel")
    @field:Element(name = "SaleChannel", required = false)
    @param:Element(name = "SaleChannel", required = false) val saleChannel: String? = null,
    @SerializedName("ProductLabel")
    @field:Element(name = "ProductLabel", required = false)
    @param:Element(name = "ProductLabel", required = false) val productLabel: String? = null,
    @SerializedName("AdditionalProductInfo")
    @field:Element(
        name = "AdditionalProductInfo",
        required = false
    )
    @param:Element(
        name = "AdditionalProductInfo",
        required = false
    ) val additionalProductInfo: String? = null,
    @SerializedName("ItemID")
    @field:Attribute(name = "ItemID", required = false)
    @param:Attribute(name = "ItemID", required = false) val itemID: Int? = null,
    @SerializedName("EanUpc")
    @field:Attribute(name = "EanUpc", required = false)
    @param:Attribute(name = "EanUpc", required = false) val eanUpc: String? = null,
)
