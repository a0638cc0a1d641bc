/*
 * Maps a transaction status request for both Gson JSON and Simple XML, with identical field and
 * parameter annotations so that Simple can read it back through the constructor.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * All three parts are optional: MessageReference is a child element, the qualifier and reprint
 * flag are attributes, and anything absent stays null.
 */
@Root(name = "TransactionStatusRequest")
data class RTRTransactionStatusRequest(

    @SerializedName("MessageReference")
    @field:Element(name = "MessageReference", required = false)
    @param:Element(name = "MessageReference", required = false)
    val messageReference: RTRMessageReference? = null,

    @SerializedName("DocumentQualifier")
    @field:Attribute(name = "DocumentQualifier", required = false)
    @param:Attribute(name = "DocumentQualifier", required = false)
    val documentQualifier: RTRDocumentQualifier? = null,

    @SerializedName("ReceiptReprintFlag")
    @field:Attribute(name = "ReceiptReprintFlag", required = false)
    @param:Attribute(name = "ReceiptReprintFlag", required = false)
    val receiptReprintFlag: Boolean? = null,

    )
