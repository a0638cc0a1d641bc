/*
 * Models a payment receipt that Gson maps to JSON and Simple XML maps to XML, using the same key
 * names in both formats, so one object can be read from or written to either wire form.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * OutputContent is a required child element, while the qualifier and both flags are XML
 * attributes; each annotation is repeated on the field and the constructor parameter so Simple XML
 * can build the immutable class through its constructor.
 */
@Root(name = "PaymentReceipt")
data class RTRPaymentReceipt(
    @SerializedName("OutputContent")
    @field:Element(name = "OutputContent", required = true)
    @param:Element(name = "OutputContent", required = true)
    val outputContent: RTROutputContent,

    @SerializedName("DocumentQualifier")
    @field:Attribute(name = "DocumentQualifier", required = true)
    @param:Attribute(name = "DocumentQualifier", required = true)
    val documentQualifier: RTRDocumentQualifier,

    @SerializedName("IntegratedPrintFlag")
    @field:Attribute(name = "IntegratedPrintFlag", required = false)
    @param:Attribute(name = "IntegratedPrintFlag", required = false)
    val integratedPrintFlag: Boolean? = null,

    @SerializedName("RequiredSignatureFlag")
    @field:Attribute(name = "RequiredSignatureFlag", required = false)
    @param:Attribute(name = "RequiredSignatureFlag", required = false)
    val requiredSignatureFlag: Boolean? = null
)
