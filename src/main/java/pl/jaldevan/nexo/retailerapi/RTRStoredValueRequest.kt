/*
 * Models a stored value request: sale data plus a list of StoredValueData items, bound to XML by
 * Simple and to JSON by Gson.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The list is inline, so each item appears as a repeated StoredValueData element directly under
 * StoredValueRequest, with no wrapping element.
 */
@Root(name = "StoredValueRequest")
data class RTRStoredValueRequest(
    @param:Element(name = "SaleData", required = true)
    @field:Element(name = "SaleData", required = true)
    @field:SerializedName("SaleData")
    val saleData: RTRSaleData,

    @param:ElementList(entry = "StoredValueData", inline = true, required = true)
    @field:ElementList(entry = "StoredValueData", inline = true, required = true)
    @field:SerializedName("StoredValueData")
    val storedValueData: List<RTRStoredValueData>
)
