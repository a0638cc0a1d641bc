package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminRequest
import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisRequest
import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayRequest
import pl.jaldevan.nexo.retailerapi.notification.RTREventNotification

@Root(name = "SaleToPOIRequest")
data class RTRSaleToPOIRequest(
    @SerializedName("MessageHeader")
    @field:Element(name = "MessageHeader", required = true)
    @param:Element(name = "MessageHeader", required = true)
    val header: RTRMessageHeader,

    @SerializedName("LoginRequest")
    @field:Element(name = "LoginRequest", required = false)
    @param:Element(name = "LoginRequest", required = false)
    val loginRequest: RTRLoginRequest? = null,

    @SerializedName("LogoutRequest")
    @field:Element(name = "LogoutRequest", required = false)
    @param:Element(name = "LogoutRequest", required = false)
    val logoutRequest: RTRLogoutRequest? = null,

    @SerializedName("PaymentRequest")
    @field:Element(name = "PaymentRequest", required = false)
    @param:Element(name = "PaymentRequest", required = false)
    val paymentRequest: RTRPaymentRequest? = null,

    @SerializedName("AbortRequest")
    @field:Element(name = "AbortRequest", required = false)
    @param:Element(name = "AbortRequest", required = false)
    val abortRequest: RTRAbortRequest? = null,

    @SerializedName("CardAcquisitionRequest")
    @field:Element(name = "CardAcquisitionRequest", required = false)
    @param:Element(name = "CardAcquisitionRequest", required = false)
    val cardAcquisitionRequest: RTRCardAcquisitionRequest? = null,

    @SerializedName("ReversalRequest")
    @field:Element(name = "ReversalRequest", required = false)
    @param:Element(name = "ReversalRequest", required = false)
    val reversalRequest: RTRReversalRequest? = null,

    @SerializedName("TransactionStatusRequest")
    @field:Element(name = "TransactionStatusRequest", required = false)
    @param:Element(name = "TransactionStatusRequest", required = false)
    val transactionStatusRequest: RTRTransactionStatusRequest? = null,

    @SerializedName("ReconciliationRequest")
    @field:Element(name = "ReconciliationRequest", required = false)
    @param:Element(name = "ReconciliationRequest", required = false)
    val reconciliationRequest: RTRReconciliationRequest? = null,

    @SerializedName("DisplayRequest")
    @field:Element(name = "DisplayRequest", required = false)
    @param:Element(name = "DisplayRequest", required = false)
    val displayRequest: RTRDisplayRequest? = null,

    @SerializedName("DiagnosisRequest")
    @field:Element(name = "DiagnosisRequest", required = false)
    @param:Element(name = "DiagnosisRequest", required = false)
    val diagnosisRequest: RTRDiagnosisRequest? = null,

    @SerializedName("AdminRequest")
    @field:Element(name = "AdminRequest", required = false)
    @param:Element(name = "AdminRequest", required = false)
    val adminRequest: RTRAdminRequest? = null,

    @SerializedName("BalanceInquiryRequest")
    @field:Element(name = "BalanceInquiryRequest", required = false)
    @param:Element(name = "BalanceInquiryRequest", required = false)
    val balanceInquiryRequest: RTRBalanceInquiryRequest? = null,

    @SerializedName("StoredValueRequest")
    @field:Element(name = "StoredValueRequest", required = false)
    @param:Element(name = "StoredValueRequest", required = false)
    val storedValueRequest: RTRStoredValueRequest? = null,

    @SerializedName("EventNotification")
    @field:Element(name = "EventNotification", required = false)
    @param:Element(name = "EventNotification", required = false)
    val notificationRequest: RTREventNotification? = null,

    @SerializedName("SecurityTrailer")
    @field:Element(name = "SecurityTrailer", required = false)
    @param:Element(name = "SecurityTrailer", required = false)
    val securityTrailer: RTRSecurityTrailer? = null
)
