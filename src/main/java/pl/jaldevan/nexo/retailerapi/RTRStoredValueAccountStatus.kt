/*
 * Wraps an optional StoredValueAccountID child element; when the element is missing from the XML,
 * the account ID is left at its null default.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "StoredValueAccountStatus")
data class RTRStoredValueAccountStatus(
    @param:Element(name = "StoredValueAccountID", required = false)
    @field:SerializedName("StoredValueAccountID")
    @field:Element(name = "StoredValueAccountID", required = false)
    val storedValueAccountID: RTRStoredValueAccountID? = null
)
