/*
 * Catalogue of sample messages, each mapped to an asset path that AssetProvider opens relative to
 * the assets root. The folder prefix tells whether the sample is filed as a request or a response,
 * and the extension tells whether it is XML or JSON.
 */
package pl.jaldevan.protocol.test

enum class AssetSampleMessage(val fileName: String) {
    /**
     * The general request samples here all follow the same pattern: XML files under request/ whose
     * names end in Sample.
     */
    ABORT_REQUEST("request/AbortRequestSample.xml"),
    PAYMENT_REQUEST("request/PaymentRequestSample.xml"),
    TRANSACTION_STATUS_REQUEST("request/TransactionStatusRequestSample.xml"),
    LOGIN_REQUEST("request/LoginRequestSample.xml"),
    REFUND_REQUEST("request/RefundRequestSample.xml"),
    LOGOUT_REQUEST("request/LogoutRequestSample.xml"),
    REVERSAL_REQUEST("request/ReversalRequestSample.xml"),
    UPDATE_REQUEST("request/UpdateRequestSample.xml"),
    ACTIVATION_REQUEST("request/ActivationRequestSample.xml"),
    CONNECTION_TEST_REQUEST("request/ConnectionTestRequestSample.xml"),
    DIAGNOSIS_REQUEST("request/DiagnosisRequestSample.xml"),
    /**
     * Responses sit under response/, and RETAILER_ADMIN_RESPONSE's file name lacks the Sample
     * suffix that most entries use.
     */
    DIAGNOSIS_RESPONSE("response/DiagnosisResponseSample.xml"),
    REVERSAL_RESPONSE("response/ReversalResponseSample.xml"),
    RETAILER_ADMIN_RESPONSE("response/RetailerAdminResponse.xml"),
    /**
     * Nepting samples are XML requests, like the general ones.
     */
    NEPTING_PAYMENT_REQUEST("request/NeptingPaymentRequestSample.xml"),
    NEPTING_REVERSAL_REQUEST("request/NeptingReversalRequestSample.xml"),
    /**
     * Every RETAILER_ARGENTEA entry points to an XML file, while every plain ARGENTEA entry points
     * to a JSON file under request/ or response/. None of these Argentea file names ends in
     * Sample, so each path must match the asset exactly as written.
     */
    RETAILER_ARGENTEA_VOUCHER_PAYMENT_REQUEST("request/ArgenteaVoucherPaymentRequest.xml"),
    ARGENTEA_ALTERNATIVE_PAYMENT_PAYMENT_REQUEST("request/ArgenteaAlternativePaymentRequest.json"),
    ARGENTEA_VOUCHER_PAYMENT_RESPONSE("response/ArgenteaVoucherPaymentResponse.json"),
    RETAILER_ARGENTEA_VOUCHER_REVERSAL_REQUEST("request/ArgenteaReversalVoucherRequest.xml"),
    ARGENTEA_ALTERNATIVE_PAYMENT_REVERSAL_REQUEST("request/ArgenteaAlternativeReversalRequest.json"),
    ARGENTEA_VOUCHER_REVERSAL_RESPONSE("response/ArgenteaVoucherReversalResponse.json"),
    RETAILER_ARGENTEA_ALTERNATIVE_PAYMENT_PAYMENT_REQUEST("request/ArgenteaAlternativePaymentPaymentRequest.xml"),
    ARGENTEA_VOUCHER_PAYMENT_REQUEST("request/ArgenteaVoucherRequest.json"),
    ARGENTEA_ALTERNATIVE_PAYMENT_PAYMENT_RESPONSE("response/ArgenteaAlternativePaymentPaymentResponse.json"),
    RETAILER_ARGENTEA_ALTERNATIVE_PAYMENT_REVERSAL_REQUEST("request/ArgenteaAlternativePaymentReversalRequest.xml"),
    ARGENTEA_VOUCHER_REVERSAL_REQUEST("request/ArgenteaVoucherReversalRequest.json"),
    ARGENTEA_ALTERNATIVE_PAYMENT_REVERSAL_RESPONSE("response/ArgenteaAlternativePaymentReversalResponse.json"),
    /**
     * Lti entries are all XML files under request/, the notifications included.
     */
    LTI_ABORT_CARD_ENTRY_NOTIFICATION("request/LtiAbortCardEntryNotificationSample.xml"),
    LIT_ACTIVATION_REQUEST("request/LtiActivationRequestSample.xml"),
    LTI_FINANCIAL_TRANSACTION_REQUEST("request/LtiFinancialTransactionRequestSample.xml"),
    LTI_PIN_PAD_INFORMATION_REQUEST("request/LtiPinPadInformationRequestSample.xml"),
    LTI_REVERSAL_REQUEST("request/LtiReversalRequestSample.xml"),
    LTI_SI_CONFIG_REQUEST("request/LtiSiConfigRequestSample.xml"),
    LTI_ERROR_NOTIFICATION("request/LtiErrorNotificationSample.xml"),
    /**
     * The closing entries are mixed: three XML responses, then one notification filed under
     * request/.
     */
    UPDATE_RESPONSE("response/UpdateResponseSample.xml"),
    ACTIVATION_RESPONSE("response/ActivationResponseSample.xml"),
    RETAILER_PAYMENT_RESPONSE("response/RetailerPaymentResponse.xml"),
    RETAILER_EVENT_NOTIFICATION("request/RetailerEventNotification.xml")
}
