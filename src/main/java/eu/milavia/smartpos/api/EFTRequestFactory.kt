/*
 * Builds request objects and gives each one the same logger, debug flag and ECR version string
 * that were set when the factory was made. Each method calls a constructor directly, so every call
 * returns a fresh request that the factory does not keep or check. Sale, void, refund, installment
 * and the other model-based operations take the caller's model as the first argument. Readiness,
 * device info, balance inquiry, close fiscal report and register fiscal reports take no model.
 * Because logger comes before ecrVersion and ecrVersion has no default, a caller who keeps the
 * default logger must pass the version by name, for example EFTRequestFactory(ecrVersion = "1").
 */
package eu.milavia.smartpos.api

import eu.milavia.smartpos.api.model.CloseDayRequestModel
import eu.milavia.smartpos.api.model.CloseDocumentRequestModel
import eu.milavia.smartpos.api.model.FiscalizeRequestModel
import eu.milavia.smartpos.api.model.GetFiscalizeStatusRequestModel
import eu.milavia.smartpos.api.model.GetTransactionStatusRequestModel
import eu.milavia.smartpos.api.model.InstallmentRequestModel
import eu.milavia.smartpos.api.model.PrintPlaintextRequestModel
import eu.milavia.smartpos.api.model.PrintReceiptCopyRequestModel
import eu.milavia.smartpos.api.model.PrintTotalsRequestModel
import eu.milavia.smartpos.api.model.RefundRequestModel
import eu.milavia.smartpos.api.model.SaleRequestModel
import eu.milavia.smartpos.api.model.SetApplicationModeRequestModel
import eu.milavia.smartpos.api.model.VoidRequestModel
import eu.milavia.smartpos.api.requests.BalanceInquiryRequest
import eu.milavia.smartpos.api.requests.CloseDayRequest
import eu.milavia.smartpos.api.requests.CloseDocumentRequest
import eu.milavia.smartpos.api.requests.CloseFiscalReportRequest
import eu.milavia.smartpos.api.requests.FiscalizeRequest
import eu.milavia.smartpos.api.requests.GetDeviceInfoRequest
import eu.milavia.smartpos.api.requests.GetFiscalizeStatusRequest
import eu.milavia.smartpos.api.requests.GetTransactionStatusRequest
import eu.milavia.smartpos.api.requests.InstallmentRequest
import eu.milavia.smartpos.api.requests.IsReadyForPaymentRequest
import eu.milavia.smartpos.api.requests.PrintPlaintextRequest
import eu.milavia.smartpos.api.requests.PrintReceiptCopyRequest
import eu.milavia.smartpos.api.requests.PrintTotalsRequest
import eu.milavia.smartpos.api.requests.RefundRequest
import eu.milavia.smartpos.api.requests.RegisterFiscalReportsRequest
import eu.milavia.smartpos.api.requests.SaleRequest
import eu.milavia.smartpos.api.requests.SetApplicationModeRequest
import eu.milavia.smartpos.api.requests.VoidRequest

/**
 * Factory class for EFT requests.
 */
class EFTRequestFactory (
    private val logger: SmartPosLogger = object : SmartPosLogger {
        /**
         * This default logger reports debug as disabled and drops every debug, exception and
         * warning message. Anything the requests send to it is lost unless the caller supplies a
         * logger of their own.
         */
        override fun isDebugEnabled(): Boolean = false

        override fun onDebug(message: String) {
        }

        override fun onException(exception: Exception) {
        }

        override fun onWarning(message: String) {
        }
    },
    private val ecrVersion: String
) {
    // Each get method reads this value at the moment it is called and passes it to the new
    // request. Since it is a var, a request built later receives whatever value is current at that
    // time.
    private var isDebug: Boolean = false

    // The expression body makes the inferred return type SaleRequest. Every model-taking builder
    // below uses the same argument order: model, logger, debug flag, version.
    fun getSaleRequest(saleRequestModel: SaleRequestModel) = SaleRequest(
        saleRequestModel,
        logger,
        isDebug,
        ecrVersion
    )

    fun getVoidRequest(voidRequestModel: VoidRequestModel) = VoidRequest(
        voidRequestModel,
        logger,
        isDebug,
        ecrVersion
    )

    fun getPrintReceiptCopyRequest(printReceiptCopyRequestModel: PrintReceiptCopyRequestModel) =
        PrintReceiptCopyRequest(
            printReceiptCopyRequestModel,
            logger,
            isDebug,
            ecrVersion
        )

    fun getPrintPlaintextRequest(printPlaintextRequest: PrintPlaintextRequestModel) =
        PrintPlaintextRequest(
            printPlaintextRequest,
            logger,
            isDebug,
            ecrVersion
        )

    fun getCloseDayRequest(closeDayRequestModel: CloseDayRequestModel) = CloseDayRequest(
        closeDayRequestModel,
        logger,
        isDebug,
        ecrVersion
    )

    fun getPrintTotalsRequest(printTotalsRequestModel: PrintTotalsRequestModel) =
        PrintTotalsRequest(
            printTotalsRequestModel,
            logger,
            isDebug,
            ecrVersion
        )

    fun getTransactionStatusRequest(getTransactionStatusRequestModel: GetTransactionStatusRequestModel) =
        GetTransactionStatusRequest(
            getTransactionStatusRequestModel,
            logger,
            isDebug,
            ecrVersion
        )

    // This request takes no model, so the constructor receives only the logger, debug flag and
    // version. Device info, balance inquiry, close fiscal report and register fiscal reports use
    // the same three-argument form.
    fun getIsReadyForPaymentRequest() = IsReadyForPaymentRequest(
        logger,
        isDebug,
        ecrVersion
    )

    fun getCloseDocRequest(closeDocumentRequestModel: CloseDocumentRequestModel) =
        CloseDocumentRequest(
            closeDocumentRequestModel,
            logger,
            isDebug,
            ecrVersion
        )

    fun getRefundRequest(refundRequestModel: RefundRequestModel) = RefundRequest(
        refundRequestModel,
        logger,
        isDebug,
        ecrVersion
    )

    fun getInstallmentRequest(installmentRequestModel: InstallmentRequestModel) =
        InstallmentRequest(
            installmentRequestModel,
            logger,
            isDebug,
            ecrVersion
        )

    fun getSetApplicationModeRequest(setApplicationModeRequestModel: SetApplicationModeRequestModel) =
        SetApplicationModeRequest(
            setApplicationModeRequestModel,
            logger,
            isDebug,
            ecrVersion
        )

    fun getGetDeviceInfoRequest() = GetDeviceInfoRequest(
        logger,
        isDebug,
        ecrVersion
    )

    fun getBalanceInquiryRequest() = BalanceInquiryRequest(
        logger,
        isDebug,
        ecrVersion
    )

    fun getFiscalizeRequest(fiscalizeRequestModel: FiscalizeRequestModel) = FiscalizeRequest(
        fiscalizeRequestModel,
        logger,
        isDebug,
        ecrVersion
    )

    fun getFiscalizeStatusRequest(getFiscalizeStatusRequestModel: GetFiscalizeStatusRequestModel) =
        GetFiscalizeStatusRequest(
            getFiscalizeStatusRequestModel,
            logger,
            isDebug,
            ecrVersion
        )

    fun getCloseFiscalReportRequest() = CloseFiscalReportRequest(
        logger,
        isDebug,
        ecrVersion
    )

    fun getRegisterFiscalReportsRequest() = RegisterFiscalReportsRequest(
        logger,
        isDebug,
        ecrVersion
    )
}
