package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "CardAcquisitionRequest")
data class RTRCardAcquisitionRequest(
    @SerializedName("SaleData")
    @field:Element(name = "SaleData", required = true)
    @param:Element(name = "SaleData", required = true)
    val saleData: RTRSaleData,

    @SerializedName("CardAcquisitionTransaction")
    @field:Element(name = "CardAcquisitionTransaction", required = true)
    @param:Element(name = "CardAcquisitionTransaction", required = true)
    val cardAcquisitionTransaction: RTRCardAcquisitionTransaction,

    @SerializedName("AmountsReq")
    @field:Element(name = "AmountsReq", required = false)
    @param:Element(name = "AmountsReq", required = false)
    val requestedAmount: RTRAmountsReq? = null,

    @SerializedName("MarketpayPaymentExtensions")
    @field:Element(name = "MarketpayPaymentExtensions", required = false)
    @param:Element(name = "MarketpayPaymentExtensions", required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null
)
