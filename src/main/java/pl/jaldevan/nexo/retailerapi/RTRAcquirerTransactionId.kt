/*
 * Holds an acquirer transaction ID and timestamp as XML attributes of AcquirerTransactionID, using
 * the same names as Gson JSON keys.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Both attributes are required, Simple XML's default; timeStamp stays a raw String, so no date
 * format is checked here.
 */
@Root(name = "AcquirerTransactionID")
data class RTRAcquirerTransactionId(

        @field: Attribute(name = "TransactionID") @param:Attribute(name = "TransactionID")
        @field:SerializedName("TransactionID")
        val transactionID: String,

        @field: Attribute(name = "TimeStamp") @param:Attribute(name = "TimeStamp")
        @field:SerializedName("TimeStamp")
        val timeStamp: String
)
