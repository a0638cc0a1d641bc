/*
 * Maps a transaction status reply for Gson JSON and Simple XML, with matching field and parameter
 * annotations for Simple's constructor-based reading.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Response is the only required part and has no default, so Simple rejects XML without it.
 */
@Root(name = "TransactionStatusResponse")
data class RTRTransactionStatusResponse(

    @SerializedName("Response")
    @field:Element(name = "Response", required = true)
    @param:Element(name = "Response", required = true)
    val response: RTRResponse,

    @SerializedName("MessageReference")
    @field:Element(name = "MessageReference", required = false)
    @param:Element(name = "MessageReference", required = false)
    val messageReference: RTRMessageReference? = null,

    @SerializedName("RepeatedMessageResponse")
    @field:Element(name = "RepeatedMessageResponse", required = false)
    @param:Element(name = "RepeatedMessageResponse", required = false)
    val repeatedMessageResponse: RTRRepeatedMessageResponse? = null,

    )
