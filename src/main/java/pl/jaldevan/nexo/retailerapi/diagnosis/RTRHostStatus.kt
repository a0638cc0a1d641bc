/*
 * Models the HostStatus element of a diagnosis reply, which Gson reads as JSON and Simple reads as
 * XML.
 */
package pl.jaldevan.nexo.retailerapi.diagnosis

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * AcquirerID is required and inline, so its values sit directly under HostStatus and reading fails
 * in Simple if none are present. IsReachableFlag stays null when omitted.
 */
@Root(name = ("HostStatus"))
data class RTRHostStatus(

    @SerializedName("AcquirerID")
    @field:ElementList(name = ("AcquirerID"), entry = ("AcquirerID"), inline = true, required = true)
    @param:ElementList(name = ("AcquirerID"), entry = ("AcquirerID"), inline = true, required = true)
    val acquirerID: List<String>,

    @SerializedName("IsReachableFlag")
    @field:Element(name = ("IsReachableFlag"), required = false)
    @param:Element(name = ("IsReachableFlag"), required = false)
    val isReachableFlag: Boolean? = null
)
