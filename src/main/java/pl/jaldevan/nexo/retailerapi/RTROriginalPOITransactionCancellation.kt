package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "OriginalPOITransaction")
data class RTROriginalPOITransactionCancellation(
    @SerializedName("SaleID")
    @field:Attribute(name = "SaleID", required = false)
    @param:Attribute(name = "SaleID", required = false)
    val saleID: String? = null,

    @SerializedName("POITransactionID")
    @field:Element(name = "POITransactionID", required = false)
    @param:Element(name = "POITransactionID", required = false)
    val poiTransactionID: RTRPOITransactionID? = null
)
