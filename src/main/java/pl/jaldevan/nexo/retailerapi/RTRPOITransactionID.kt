package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Both attributes are required. TimeStamp is stored unparsed, as received.
 */
@Root(name = "POITransactionID")
data class RTRPOITransactionID(
    @Attribute(name = "TransactionID", required = true)
    @SerializedName("TransactionID")
    val transactionID: String,

    @Attribute(name = "TimeStamp", required = true)
    @SerializedName("TimeStamp")
    val timeStamp: String
)
