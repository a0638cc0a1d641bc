/*
 * Maps a stored value response between JSON, through Gson names, and XML, through Simple
 * annotations, with every part optional and defaulting to null. Each property is annotated on both
 * its field and its constructor parameter, so Simple can build the immutable data class through
 * its constructor and write from the fields.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * StoredValueResult is an inline list, so its entries appear as repeated StoredValueResult
 * elements directly under this root with no wrapper element; the list is not required, so it may
 * be absent.
 */
@Root(name = "StoredValueResponse")
@Suppress("unused")
data class RTRStoredValueResponse(
    @SerializedName(value = "Response")
    @field:Element(name = "Response", required = false) @param:Element(name = "Response", required = false)
    val response: RTRResponse? = null,

    @SerializedName(value = "SaleData")
    @field:Element(name = "SaleData", required = false) @param:Element(name = "SaleData", required = false)
    val saleData: RTRSaleData? = null,

    @SerializedName(value = "POIData")
    @field:Element(name = "POIData", required = false) @param:Element(name = "POIData", required = false)
    val poiData: RTRPOIData? = null,

    @SerializedName(value = "MarketpayPaymentExtensions")
    @field:Element(name = "MarketpayPaymentExtensions", required = false) @param:Element(name = "MarketpayPaymentExtensions", required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,

    @SerializedName(value = "StoredValueResult")
    @field:ElementList(entry = "StoredValueResult", inline = true, required = false) @param:ElementList(entry = "StoredValueResult", inline = true, required = false)
    val storedValueResult: List<RTRStoredValueResult>? = null
)
