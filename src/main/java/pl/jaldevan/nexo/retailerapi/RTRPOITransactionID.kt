/*
 * Holds a transaction identifier and its timestamp, both as required XML attributes and as
 * same-named JSON keys.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * The timestamp stays a plain string, so no date format is checked on reading or writing.
 */
@Root(name = "POITransactionID")
data class RTRPOITransactionID(
    @field:Attribute(name = "TransactionID", required = true) @param:Attribute(name = "TransactionID", required = true)
    @SerializedName("TransactionID")
    val transactionID: String,

    @field:Attribute(name = "TimeStamp", required = true) @param:Attribute(name = "TimeStamp", required = true)
    @SerializedName("TimeStamp")
    val timeStamp: String
)
