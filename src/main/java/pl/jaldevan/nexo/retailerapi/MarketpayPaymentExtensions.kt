/*
 * Maps one block of payment extension data to and from both JSON, through Gson's SerializedName
 * keys, and XML, through Simple XML annotations, under a root element named
 * MarketpayPaymentExtensions. Every property is nullable and defaults to null, so an instance can
 * be built with any subset of values. Each value is annotated twice for XML, on the backing field
 * and on the constructor parameter, so Simple can fill the read-only data class through its
 * constructor instead of setting fields afterwards. The JSON key and the XML name of each property
 * are the same string, even where the Kotlin name differs, as terminalId does with TID.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import pl.jaldevan.nexo.retailerapi.carrefour.CRFPaymentExtension

/**
 * Properties marked Attribute become attributes of the root tag, and those marked Element become
 * child elements; all use required = false, so a missing item leaves the property null. The field
 * and param annotations must keep the same name, or Simple cannot match the parameter to the
 * field. The two ElementList properties are inline, so their items repeat directly under the root
 * with no wrapper element. For example, a root tag with StoreCode and TID attributes, one Currency
 * child and two PaymentReceipt children reads into storeCode, terminalId, currency and a
 * paymentReceipt list of size two, with every other property null.
 */
@Root(name = "MarketpayPaymentExtensions")
data class MarketpayPaymentExtensions(
    @SerializedName("Currency") @field:Element(required = false, name = "Currency") @param:Element(required = false, name = "Currency") val currency: String? = null,
    @SerializedName("OriginalTransactionType") @field:Element(required = false, name = "OriginalTransactionType") @param:Element(required = false, name = "OriginalTransactionType") val originalTransactionType: RTRTransactionType? = null,
    @SerializedName("Management") @field:Element(required = false, name = "Management") @param:Element(required = false, name = "Management") val management: Management? = null,
    @SerializedName("PaymentInstrumentData") @field:Element(required = false, name = "PaymentInstrumentData") @param:Element(required = false, name = "PaymentInstrumentData") val paymentInstrumentData: RTRPaymentInstrumentData? = null,
    @SerializedName("StoreCode") @field:Attribute(required = false, name = "StoreCode") @param:Attribute(required = false, name = "StoreCode") val storeCode: String? = null,
    @SerializedName("CheckData") @field:Element(required = false, name = "CheckData") @param:Element(required = false, name = "CheckData") val checkData: RTRCheckData? = null,
    @SerializedName("PaymentInstrumentType") @field:Attribute(required = false, name = "PaymentInstrumentType") @param:Attribute(required = false, name = "PaymentInstrumentType") val paymentInstrumentType: RTRPaymentInstrumentType? = null,
    @SerializedName("MerchantOption") @field:Attribute(required = false, name = "MerchantOption") @param:Attribute(required = false, name = "MerchantOption") val merchantOption: String? = null,
    @SerializedName("IssuerOption") @field:Attribute(required = false, name = "IssuerOption") @param:Attribute(required = false, name = "IssuerOption") val issuerOption: String? = null,
    @SerializedName("CardAcquisitionReference") @field:Element(required = false, name = "CardAcquisitionReference") @param:Element(required = false, name = "CardAcquisitionReference") val cardAcquisitionReference: RTRCardAcquisitionReference? = null,
    @SerializedName("Operation") @field:Attribute(required = false, name = "Operation") @param:Attribute(required = false, name = "Operation") val operation: String? = null,
    @SerializedName("BankID") @field:Attribute(required = false, name = "BankID") @param:Attribute(required = false, name = "BankID") val bankId: String? = null,
    @SerializedName("ApplicationID") @field:Attribute(required = false, name = "ApplicationID") @param:Attribute(required = false, name = "ApplicationID") val applicationId: String? = null,
    @SerializedName("PANSequenceNumber") @field:Attribute(required = false, name = "PANSequenceNumber") @param:Attribute(required = false, name = "PANSequenceNumber") val panSequenceNumber: String? = null,
    @SerializedName("PaymentReceipt") @field:ElementList(required = false, inline = true, entry = "PaymentReceipt") @param:ElementList(required = false, inline = true, entry = "PaymentReceipt") val paymentReceipt: List<RTRPaymentReceipt>? = null,
    @SerializedName("CardId2") @field:Attribute(required = false, name = "CardId2") @param:Attribute(required = false, name = "CardId2") val cardId2: String? = null,
    @SerializedName("ProductType") @field:Attribute(required = false, name = "ProductType") @param:Attribute(required = false, name = "ProductType") val productType: String? = null,
    @SerializedName("CRFPaymentExtension") @field:Element(required = false, name = "CRFPaymentExtension") @param:Element(required = false, name = "CRFPaymentExtension") val crfPaymentExtension: CRFPaymentExtension? = null,
    @SerializedName("AcquirerId") @field:Attribute(required = false, name = "AcquirerId") @param:Attribute(required = false, name = "AcquirerId") val acquirerId: String? = null,
    @SerializedName("Taxes") @field:ElementList(required = false, inline = true, entry = "Taxes") @param:ElementList(required = false, inline = true, entry = "Taxes") val taxes: List<Tax>? = null,
    @SerializedName("TVR") @field:Attribute(required = false, name = "TVR") @param:Attribute(required = false, name = "TVR") val tvr: String? = null,
    @SerializedName("TID") @field:Attribute(required = false, name = "TID") @param:Attribute(required = false, name = "TID") val terminalId: String? = null
)
