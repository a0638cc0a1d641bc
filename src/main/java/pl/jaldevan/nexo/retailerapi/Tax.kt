package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Represents tax in the NEXO protocol.
 *
 * @property type The type of the tax.
 * @property percentage The percentage of the tax.
 * @property amount The amount of the tax.
 */
@Root(name = "Tax")
data class Tax @JvmOverloads constructor(

    @field:Element(name = "TaxType", required = true)
    @param:Element(name = "TaxType", required = true)
    @SerializedName("TaxType")
    val type : String,

    @field:Element(name = "TaxPercentage", required = true)
    @param:Element(name = "TaxPercentage", required = true)
    @SerializedName("TaxPercentage")
    val percentage : BigDecimal,

    @field:Element(name = "TaxAmount", required = true)
    @param:Element(name = "TaxAmount", required = true)
    @SerializedName("TaxAmount")
    val amount : BigDecimal
)   {
}
