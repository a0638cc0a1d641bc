/*
 * Holds a transaction reference read from two XML attributes or two JSON keys.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

/**
 * Both attributes are required, so XML reading fails if either is absent; TimeStamp stays unparsed
 * text.
 */
data class RTRSaleTransactionID(
    @param:Attribute(name = "TransactionID", required = true)
    @field:Attribute(name = "TransactionID", required = true)
    @SerializedName("TransactionID")
    val transactionID: String,

    @param:Attribute(name = "TimeStamp", required = true)
    @field:Attribute(name = "TimeStamp", required = true)
    @SerializedName("TimeStamp")
    val timeStamp: String,
)
