/*
 * Holds the identifier of a stored value account for both XML and JSON binding. Three required
 * attributes give its type, entry mode and identification type, and the identifier itself is the
 * element's text. Owner name and provider are optional attributes; they carry no SerializedName,
 * so Gson uses the Kotlin field names for them.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "StoredValueAccountID")
data class RTRStoredValueAccountID(
    @param:Attribute(name = "StoredValueAccountType")
    @field:Attribute(name = "StoredValueAccountType")
    @field:SerializedName("StoredValueAccountType")
    val storedValueAccountType: RTRStoredValueAccountType,

    @param:Attribute(name = "EntryMode")
    @field:Attribute(name = "EntryMode")
    @field:SerializedName("EntryMode")
    val entryMode: RTREntryMode,

    @param:Attribute(name = "IdentificationType")
    @field:Attribute(name = "IdentificationType")
    @field:SerializedName("IdentificationType")
    val identificationType: RTRIdentificationType,

    @Text
    @field:Text
    @field:SerializedName("StoredValueID")
    val storedValueId: String,

    @param:Attribute(name = "OwnerName", required = false)
    @field:Attribute(name = "OwnerName", required = false)
    val ownerName: String? = null,

    @param:Attribute(name = "StoredValueProvider", required = false)
    @field:Attribute(name = "StoredValueProvider", required = false)
    val storedValueProvider: String? = null
)
