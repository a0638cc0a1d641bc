package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "PaymentResult")
data class RTRPaymentResult(
    @SerializedName("PaymentInstrumentData")
    @field:Element(name = "PaymentInstrumentData", required = false)
    @param:Element(name = "PaymentInstrumentData", required = false)
    val paymentInstrumentData: RTRPaymentInstrumentData? = null,

    @SerializedName("AmountsResp")
    @field:Element(name = "AmountsResp", required = false)
    @param:Element(name = "AmountsResp", required = false)
    val amountsResp: RTRAmountsResp? = null,

    @SerializedName("PaymentAcquirerData")
    @field:Element(name = "PaymentAcquirerData", required = false)
    @param:Element(name = "PaymentAcquirerData", required = false)
    val paymentAcquirerData: RTRPaymentAcquirerData? = null,

    @SerializedName("MerchantOverrideFlag")
    @field:Attribute(name = "MerchantOverrideFlag", required = false)
    @param:Attribute(name = "MerchantOverrideFlag", required = false)
    val merchantOverrideFlag: Boolean? = null,

    @SerializedName("OnlineFlag")
    @field:Attribute(name = "OnlineFlag", required = false)
    @param:Attribute(name = "OnlineFlag", required = false)
    val onlineFlag: Boolean? = null
)
