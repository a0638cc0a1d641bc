package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "RepeatedMessageResponse")
data class RTRRepeatedMessageResponse(
    @SerializedName("MessageHeader")
    @field:Element(name = "MessageHeader", required = true)
    @param:Element(name = "MessageHeader", required = true)
    val messageHeader: RTRMessageHeader,

    @SerializedName("PaymentResponse")
    @field:Element(name = "PaymentResponse", required = false)
    @param:Element(name = "PaymentResponse", required = false)
    val paymentResponse: RTRPaymentResponse? = null,

    @SerializedName("ReversalResponse")
    @field:Element(name = "ReversalResponse", required = false)
    @param:Element(name = "ReversalResponse", required = false)
    val reversalResponse: RTRReversalResponse? = null,

    @SerializedName("CardAcquisitionResponse")
    @field:Element(name = "CardAcquisitionResponse", required = false)
    @param:Element(name = "CardAcquisitionResponse", required = false)
    val cardAcquisitionResponse: RTRCardAcquisitionResponse? = null
)
