package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * SaleID, POIID, ReuseCardDataFlag, CustomerLanguage, AcquirerID and LastTransactionFlag map to
 * XML attributes of OriginalPOITransaction. POITransactionID is a child element, and
 * HostTransactionID entries repeat inline with no wrapper. Every mapping is optional, so a missing
 * attribute or element leaves null. Both the field and the constructor parameter carry each
 * annotation so Simple XML can build this immutable class, while Gson uses SerializedName for the
 * same names in JSON.
 */
@Root(name = "OriginalPOITransaction")
data class RTROriginalPOITransaction (
    // Identification of the Sale System that created the previous POI Transaction.
    @SerializedName("SaleID")
    @field:Attribute(name = "SaleID", required = false)
    @param:Attribute(name = "SaleID", required = false)
    val saleID: String? = null,

    // Identification of the POI that created the previous POI Transaction.
    @SerializedName("POIID")
    @field:Attribute(name = "POIID", required = false)
    @param:Attribute(name = "POIID", required = false)
    val POIID: String? = null,

    // Transaction identification of a previous POI Transaction to which the current request refers.
    @SerializedName("POITransactionID")
    @field:Element(name = "POITransactionID", required = false)
    @param:Element(name = "POITransactionID", required = false)
    val poiTransactionId: RTRPOITransactionID? = null,

    // Indicates whether the card data of the previous transaction is to be reused
    @SerializedName("ReuseCardDataFlag")
    @field:Attribute(name = "ReuseCardDataFlag", required = false)
    @param:Attribute(name = "ReuseCardDataFlag", required = false)
    val reuseCardDataFlag: Boolean? = null,

    // Value returned by the Acquirer or the issuer to confirm a transaction
    @SerializedName("ApprovalCode")
    @field:Element(name = "ApprovalCode", required = false)
    @param:Element(name = "ApprovalCode", required = false)
    val approvalCode: String? = null,

    // Customer language, used for the cardholder receipt and display
    @SerializedName("CustomerLanguage")
    @field:Attribute(name = "CustomerLanguage", required = false)
    @param:Attribute(name = "CustomerLanguage", required = false)
    val customerLanguage: String? = null,

    // Acquirer Identifier of the authorization/completion Request
    @SerializedName("AcquirerID")
    @field:Attribute(name = "AcquirerID", required = false)
    @param:Attribute(name = "AcquirerID", required = false)
    val acquirerID: String? = null,

    // Transaction identifications at the host
    @SerializedName("HostTransactionID")
    @field:ElementList(entry = "HostTransactionID", inline = true, required = false)
    @param:ElementList(entry = "HostTransactionID", inline = true, required = false)
    val hostTransactionID: List<RTRHostTransactionID>? = null,

    // If set to true, the current request closes the current POI Transactions batch.
    @SerializedName("LastTransactionFlag")
    @field:Attribute(name = "LastTransactionFlag", required = false)
    @param:Attribute(name = "LastTransactionFlag", required = false)
    val lastTransactionFlag: Boolean? = null
)
