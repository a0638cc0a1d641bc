/*
 * Catalogue of sample XML assets, each constant holding a file path relative to the assets root
 * for AssetProvider to open.
 */
package pl.jaldevan.transport.test

/**
 * fileName goes unchanged to AssetManager.open, so a path with no matching asset makes that call
 * throw.
 */
enum class AssetSampleMessage(val fileName: String) {
    ABORT_REQUEST("request/AbortRequestSample.xml"),
    PAYMENT_REQUEST("request/PaymentRequestSample.xml"),
    TRANSACTION_STATUS_REQUEST("request/TransactionStatusRequestSample.xml"),
    LOGIN_REQUEST("request/LoginRequestSample.xml"),
    REFUND_REQUEST("request/RefundRequestSample.xml"),
    LOGOUT_REQUEST("request/LogoutRequestSample.xml"),
    NEPTING_PAYMENT_REQUEST("request/NeptingPaymentRequestSample.xml"),
    NEPTING_REVERSAL_REQUEST("request/NeptingReversalRequestSample.xml"),
    REVERSAL_REQUEST("request/ReversalRequestSample.xml"),
    UPDATE_REQUEST("request/UpdateRequestSample.xml"),
    ACTIVATION_REQUEST("request/ActivationRequestSample.xml"),
    CONNECTION_TEST_REQUEST("request/ConnectionTestRequestSample.xml"),
    DIAGNOSIS_REQUEST("request/DiagnosisRequestSample.xml"),
    /**
     * Only the last two constants point into the response folder, and every other one is a request
     * sample.
     */
    DIAGNOSIS_RESPONSE("response/DiagnosisResponseSample.xml"),
    REVERSAL_RESPONSE("response/ReversalResponseSample.xml")
}
