/*
 * Describes one allowed product, with ProductCode and EanUpc as XML attributes and ProductLabel
 * and AdditionalProductInfo as child elements, all keyed by the same names in JSON.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Only productCode is required; the other three default to null, so a missing element or attribute
 * reads as null and the object can be built from a code alone.
 */
@Root(name = "AllowedProduct")
data class RTRAllowedProduct(
        @field: Attribute(name = "ProductCode", required = true) @param:Attribute(name = "ProductCode", required = true)
        @field:SerializedName("ProductCode")
        val productCode: String,

        @field: Element(name = "ProductLabel", required = false) @param:Element(name = "ProductLabel", required = false)
        @field:SerializedName("ProductLabel")
        val productLabel: String? = null,

        @field: Element(name = "AdditionalProductInfo", required = false) @param:Element(name = "AdditionalProductInfo", required = false)
        @field:SerializedName("AdditionalProductInfo")
        val additionalProductInfo: String? = null,

        @field: Attribute(name = "EanUpc", required = false) @param:Attribute(name = "EanUpc", required = false)
        @field:SerializedName("EanUpc")
        val eanUpc: String? = null
)
