/*
 * Describes one stored value item for XML and JSON. The transaction type and item amount are
 * required attributes, the account is a required nested StoredValueAccountID element, and currency
 * is an optional attribute.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * ItemAmount is kept as a String, so the amount text passes through unparsed and unchecked.
 */
@Root(name = "StoredValueData")
data class RTRStoredValueData(
    @param:Attribute(name = "StoredValueTransactionType")
    @field:Attribute(name = "StoredValueTransactionType")
    @field:SerializedName("StoredValueTransactionType")
    val storedValueTransactionType: RTRStoredValueTransactionType,

    @param:Attribute(name = "ItemAmount")
    @field:Attribute(name = "ItemAmount")
    @field:SerializedName("ItemAmount")
    val itemAmount: String,

    @param:Element(name = "StoredValueAccountID")
    @field:Element(name = "StoredValueAccountID")
    @field:SerializedName("StoredValueAccountID")
    val storedValueAccountID: RTRStoredValueAccountID,

    @param:Attribute(name = "Currency", required = false)
    @field:Attribute(name = "Currency", required = false)
    @field:SerializedName("Currency")
    val currency: String? = null
)
