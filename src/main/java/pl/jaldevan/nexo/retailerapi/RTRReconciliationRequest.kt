package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * \brief   Request to the POI System to do Reconciliation.
 */
@Root(name = "ReconciliationRequest")
data class RTRReconciliationRequest(
        @SerializedName("ReconciliationType")
        @field:Attribute(
                name = "ReconciliationType",
                required = true
        ) @param:Attribute(
                name = "ReconciliationType",
                required = true
        )
        val reconciliationType: RTRReconciliationType,
        /**
         * \brief   Identification of the Acquirer to whom the reconciliation request applies.
         */
        @SerializedName("AcquirerID")
        @field:ElementList(
                entry = "AcquirerID",
                inline = true,
                required = false
        ) @param:ElementList(
                entry = "AcquirerID",
                inline = true,
                required = false
        )
        val acquirerID: List<String>? = null,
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
