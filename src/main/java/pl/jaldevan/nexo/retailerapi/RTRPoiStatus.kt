package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * The current status of the POI.
 *
 * @property globalStatus An overall summary of the terminal status
 * (POI or protocol fault, OK, …).
 * @property cashHandlingDevice Information about the cash handling device.
 * @property securityOkFlag OK if no security problem exists. Not OK in case of
 * successful communication to HSM failed or “panic” message received.
 * @property pedokFlag PIN entry device OK.
 * @property cardReaderOkFlag Card reader OK.
 * @property printerOkFlag Indicates the printer is correct and contains enough
 * paper to print the receipt.
 * @property printerStatus Status of the printer.
 * @property communicationOkFlag OK if attempts to contact the Acquirer’s host
 * were successful (test request).
 * @property fraudPreventionFlag If fraud prevention is active.
 */
data class RTRPoiStatus(
    @SerializedName("GlobalStatus")
    @field:Attribute(name = "GlobalStatus", required = true)
    @param:Attribute(name = "GlobalStatus", required = true)
    val globalStatus: RTRGlobalStatus,
    @SerializedName("CashHandlingDevice")
    @field:ElementList(entry = "CashHandlingDevice", inline = true, required = false)
    @param:ElementList(entry = "CashHandlingDevice", inline = true, required = false)
    val cashHandlingDevice: List<RTRCashHandlingDevice>? = null,
    @SerializedName("SecurityOKFlag")
    @field:Attribute(name = "SecurityOKFlag", required = false)
    @param:Attribute(name = "SecurityOKFlag", required = false)
    val securityOkFlag: Boolean? = null,
    @SerializedName("PEDOKFlag")
    @field:Attribute(name = "PEDOKFlag", required = false)
    @param:Attribute(name = "PEDOKFlag", required = false)
    val pedokFlag: Boolean? = null,
    @SerializedName("CardReaderOKFlag")
    @field:Attribute(name = "CardReaderOKFlag", required = false)
    @param:Attribute(name = "CardReaderOKFlag", required = false)
    val cardReaderOkFlag: Boolean? = null,
    @SerializedName("PrinterOKFlag")
    @field:Attribute(name = "PrinterOKFlag", required = false)
    @param:Attribute(name = "PrinterOKFlag", required = false)
    val printerOkFlag: Boolean? = null,
    @SerializedName("PrinterStatus")
    @field:Element(name = "PrinterStatus", required = false)
    @param:Element(name = "PrinterStatus", required = false)
    val printerStatus: RTRPrinterStatus? = null,
    @SerializedName("CommunicationOKFlag")
    @field:Attribute(name = "CommunicationOKFlag", required = false)
    @param:Attribute(name = "CommunicationOKFlag", required = false)
    val communicationOkFlag: Boolean? = null,
    @SerializedName("FraudPreventionFlag")
    @field:Attribute(name = "FraudPreventionFlag", required = false)
    @param:Attribute(name = "FraudPreventionFlag", required = false)
    val fraudPreventionFlag: Boolean? = null
)
