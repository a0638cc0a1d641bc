package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "CardData")
data class RTRCardData(
    @SerializedName("PaymentBrand")
    @field:Attribute(name = "PaymentBrand", required = false)
    @param:Attribute(name = "PaymentBrand", required = false)
    val paymentBrand: String? = null,

    @SerializedName("MaskedPAN")
    @field:Attribute(name = "MaskedPAN", required = false)
    @param:Attribute(name = "MaskedPAN", required = false)
    val maskedPAN: String? = null,

    @SerializedName("EntryMode")
    @field:Attribute(name = "EntryMode", required = false)
    @param:Attribute(name = "EntryMode", required = false)
    val entryMode: RTREntryMode? = null,

    @SerializedName("PaymentAccountRef")
    @field:Attribute(name = "PaymentAccountRef", required = false)
    @param:Attribute(name = "PaymentAccountRef", required = false)
    val paymentAccountRef: String? = null
)
