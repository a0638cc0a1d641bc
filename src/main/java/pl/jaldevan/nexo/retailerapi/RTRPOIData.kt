package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The transaction ID is a required child element. The reconciliation ID is an optional attribute.
 */
@Root(name = "POIData")
data class RTRPOIData(
    @Element(name = "POITransactionID", required = true)
    @SerializedName("POITransactionID")
    val poiTransactionId: RTRSaleTransactionID,

    @Attribute(name = "POIReconciliationID", required = false)
    @SerializedName("POIReconciliationID")
    val poiReconciliationId: String? = null
)
