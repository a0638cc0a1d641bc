package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "TransactionTotals")
data class RTRTransactionTotals(
    @SerializedName("PaymentInstrumentType")
    @field:Attribute(name = "PaymentInstrumentType", required = true)
    @param:Attribute(name = "PaymentInstrumentType", required = true)
    val paymentInstrumentType: RTRPaymentInstrumentType
)
