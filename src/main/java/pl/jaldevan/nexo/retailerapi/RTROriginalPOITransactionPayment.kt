package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "OriginalPOITransaction")
data class RTROriginalPOITransactionPayment(
    @SerializedName("InitialPOITransactionID")
    @field:Attribute(name = "InitialPOITransactionID", required = false)
    @param:Attribute(name = "InitialPOITransactionID", required = false)
    val initialPOITransactionID: String? = null
)
