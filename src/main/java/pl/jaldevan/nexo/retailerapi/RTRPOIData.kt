/*
 * Pairs a required POITransactionID child element with an optional POIReconciliationID attribute,
 * mapped for both Simple XML and Gson under the same names.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Without the reconciliation attribute the property stays null.
 */
@Root(name = "POIData")
data class RTRPOIData(
    @field:Element(name = "POITransactionID", required = true) @param:Element(name = "POITransactionID", required = true)
    @SerializedName("POITransactionID")
    val poiTransactionId: RTRSaleTransactionID,

    @field:Attribute(name = "POIReconciliationID", required = false) @param:Attribute(name = "POIReconciliationID", required = false)
    @SerializedName("POIReconciliationID")
    val poiReconciliationId: String? = null
)
