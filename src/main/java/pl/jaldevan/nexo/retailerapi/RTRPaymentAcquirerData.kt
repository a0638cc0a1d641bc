package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "PaymentAcquirerData")
data class RTRPaymentAcquirerData(
    @SerializedName("MerchantID")
    @field:Element(name = "MerchantID", required = true)
    @param:Element(name = "MerchantID", required = true)
    val merchantID: String,

    @SerializedName("AcquirerPOIID")
    @field:Element(name = "AcquirerPOIID", required = true)
    @param:Element(name = "AcquirerPOIID", required = true)
    val acquirerPOIID: String,

    @SerializedName("AcquirerTransactionID")
    @field:Element(name = "AcquirerTransactionID", required = false)
    @param:Element(name = "AcquirerTransactionID", required = false)
    val acquirerTransactionID: RTRAcquirerTransactionId? = null,

    @SerializedName("ApprovalCode")
    @field:Element(name = "ApprovalCode", required = false)
    @param:Element(name = "ApprovalCode", required = false)
    val approvalCode: String? = null,

    @SerializedName("AcquirerID")
    @field:Attribute(name = "AcquirerID", required = false)
    @param:Attribute(name = "AcquirerID", required = false)
    val acquirerID: String? = null
)
