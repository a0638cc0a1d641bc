package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Simple XML fails to read a response that lacks Response, SaleData or POIData, because they are
 * required. Each list is inline, so its entries sit directly under the root with no wrapper
 * element. An absent list or element stays null, not empty. Gson uses the same names.
 */
@Root(name = "CardAcquisitionResponse")
data class RTRCardAcquisitionResponse(
    @Element(name = "Response", required = true) @SerializedName("Response") val response: RTRResponse,
    @Element(name = "SaleData", required = true) @SerializedName("SaleData") val saleData: RTRSaleData,
    @Element(name = "POIData", required = true) @SerializedName("POIData") val poiData: RTRPOIData,
    @ElementList(
        entry = "PaymentBrand",
        inline = true,
        required = false
    ) @SerializedName("PaymentBrand") val paymentBrand: List<String>? = null,
    @Element(
        name = "PaymentInstrumentData",
        required = false
    ) @SerializedName("PaymentInstrumentData") val paymentInstrumentData: RTRPaymentInstrumentData? = null,
    @ElementList(
        entry = "LoyaltyAccount",
        inline = true,
        required = false
    ) @SerializedName("LoyaltyAccount") val loyaltyAccount: List<RTRLoyaltyAccount>? = null,
    @ElementList(
        entry = "CustomerOrder",
        inline = true,
        required = false
    ) @SerializedName("CustomerOrder") val customerOrder: List<RTRCustomerOrder>? = null,
    @Element(
        name = "MarketpayPaymentExtensions",
        required = false
    ) @SerializedName("MarketpayPaymentExtensions") val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,
)
