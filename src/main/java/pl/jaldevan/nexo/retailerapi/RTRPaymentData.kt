package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "PaymentData")
data class RTRPaymentData(
    @SerializedName("CardAcquisitionReference")
    @field:Element(name = "CardAcquisitionReference", required = false)
    @param:Element(name = "CardAcquisitionReference", required = false)
    val cardAcquisitionReference: RTRCardAcquisitionReference? = null,

    @SerializedName("PaymentInstrumentData")
    @field:ElementList(entry = "PaymentInstrumentData", inline = true, required = false)
    @param:ElementList(entry = "PaymentInstrumentData", inline = true, required = false)
    val paymentInstrumentData: List<RTRPaymentInstrumentData>? = null,

    @SerializedName("PaymentType")
    @field:Attribute(name = "PaymentType", required = false)
    @param:Attribute(name = "PaymentType", required = false)
    val paymentType: RTRPaymentType? = null
)
