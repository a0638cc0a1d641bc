package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "PaymentInstrumentData")
data class RTRPaymentInstrumentData(
    @SerializedName("PaymentInstrumentType")
    @field:Attribute(name = "PaymentInstrumentType", required = false)
    @param:Attribute(name = "PaymentInstrumentType", required = false)
    val paymentInstrumentType: RTRPaymentInstrumentType? = null,

    @SerializedName("CardData")
    @field:Element(name = "CardData", required = false)
    @param:Element(name = "CardData", required = false)
    val cardData: RTRCardData? = null,

    @SerializedName("CheckData")
    @field:ElementList(entry = "CheckData", inline = true, required = false)
    @param:ElementList(entry = "CheckData", inline = true, required = false)
    val checkData: List<RTRCheckData>? = null,

    @SerializedName("StoredValueAccountID")
    @field:Element(name = "StoredValueAccountID", required = false)
    @param:Element(name = "StoredValueAccountID", required = false)
    val storedValueAccountID: RTRStoredValueAccountID? = null
)
