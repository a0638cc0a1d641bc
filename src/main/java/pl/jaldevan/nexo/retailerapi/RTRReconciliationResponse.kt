package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * \brief   Response from the POI System to do Reconciliation.
 */
@Root(name = "ReconciliationResponse")
data class RTRReconciliationResponse(
        @SerializedName("Response")
        @field:Element(
                name = "Response",
                required = true
        ) @param:Element(
                name = "Response",
                required = true
        )
        val response: RTRResponse,
        @SerializedName("ReconciliationType")
        @field:Attribute(
                name = "ReconciliationType",
                required = true
        ) @param:Attribute(
                name = "ReconciliationType",
                required = true
        )
        val reconciliationType: RTRReconciliationType,
        @SerializedName("TransactionTotals")
        @field:ElementList(
                entry = "TransactionTotals",
                inline = true,
                required = false
        ) @param:ElementList(
                entry = "TransactionTotals",
                inline = true,
                required = false
        )
        val transactionTotals: List<RTRTransactionTotals>? = null,
        /**
         * \brief   Identification of the reconciliation for a Terminal/POI in a POI System.
         */
        @SerializedName("POIReconciliationID")
        @field:Attribute(
                name = "POIReconciliationID",
                required = false
        ) @param:Attribute(
                name = "POIReconciliationID",
                required = false
        )
        val poiReconciliationId: String? = null
)
