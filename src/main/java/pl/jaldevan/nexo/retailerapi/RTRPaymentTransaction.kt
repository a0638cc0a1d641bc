package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "PaymentTransaction")
data class RTRPaymentTransaction(
    @SerializedName("AmountsReq")
    @field:Element(name = "AmountsReq", required = true)
    @param:Element(name = "AmountsReq", required = true)
    val amountsReq: RTRAmountsReq,

    @SerializedName("OriginalPOITransaction")
    @field:Element(name = "OriginalPOITransaction", required = false)
    @param:Element(name = "OriginalPOITransaction", required = false)
    val originalPOITransaction: RTROriginalPOITransactionPayment? = null,

    @SerializedName("TransactionConditions")
    @field:Element(name = "TransactionConditions", required = false)
    @param:Element(name = "TransactionConditions", required = false)
    val transactionConditions: RTRTransactionConditions? = null,

    @SerializedName("SaleItem")
    @field:ElementList(entry = "SaleItem", inline = true, required = false)
    @param:ElementList(entry = "SaleItem", inline = true, required = false)
    val saleItem: List<RTRSaleItem>? = null
)
