package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "HostTransactionID")
data class RTRHostTransactionID(
    @SerializedName("TransactionID")
    @field:Attribute(name = "TransactionID", required = true)
    @param:Attribute(name = "TransactionID", required = true)
    val transactionID: String,

    @SerializedName("TimeStamp")
    @field:Attribute(name = "TimeStamp", required = true)
    @param:Attribute(name = "TimeStamp", required = true)
    val timeStamp: String
)
