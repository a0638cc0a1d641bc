/*
 * Turns a result code and an optional Intent into a typed Response for one POS operation per
 * function. Each function passes both arguments unchanged to the create method of that operation's
 * response class and returns the response property of what it builds. When create returns null,
 * the function returns null as well, so callers must handle three outcomes: null, Response.Success
 * and Response.Error. No state is kept between calls, so the functions can be called in any order
 * and any number of times.
 */
package eu.milavia.smartpos.api

import android.content.Intent

import eu.milavia.smartpos.api.model.CloseDayResponseModel
import eu.milavia.smartpos.api.model.CloseDocumentResponseModel
import eu.milavia.smartpos.api.model.FiscalizeResponseModel
import eu.milavia.smartpos.api.model.GetDeviceInfoResponseModel
import eu.milavia.smartpos.api.model.GetFiscalizeStatusResponseModel
import eu.milavia.smartpos.api.model.GetTransactionStatusResponseModel
import eu.milavia.smartpos.api.model.InstallmentResponseModel
import eu.milavia.smartpos.api.model.RefundResponseModel
import eu.milavia.smartpos.api.model.SaleResponseModel
import eu.milavia.smartpos.api.model.SetApplicationModeResponseModel
import eu.milavia.smartpos.api.model.VoidResponseModel
import eu.milavia.smartpos.api.responses.BalanceInquiryResponse
import eu.milavia.smartpos.api.responses.CloseDayResponse
import eu.milavia.smartpos.api.responses.CloseDocumentResponse
import eu.milavia.smartpos.api.responses.CloseFiscalReportResponse
import eu.milavia.smartpos.api.responses.FiscalizeResponse
import eu.milavia.smartpos.api.responses.GetDeviceInfoResponse
import eu.milavia.smartpos.api.responses.GetFiscalizeStatusResponse
import eu.milavia.smartpos.api.responses.GetTransactionStatusResponse
import eu.milavia.smartpos.api.responses.InstallmentResponse
import eu.milavia.smartpos.api.responses.IsReadyForPaymentResponse
import eu.milavia.smartpos.api.responses.PrintPlaintextResponse
import eu.milavia.smartpos.api.responses.PrintReceiptCopyResponse
import eu.milavia.smartpos.api.responses.PrintTotalsResponse
import eu.milavia.smartpos.api.responses.RefundResponse
import eu.milavia.smartpos.api.responses.RegisterFiscalReportsResponse
import eu.milavia.smartpos.api.responses.SaleResponse
import eu.milavia.smartpos.api.responses.SetApplicationModeResponse
import eu.milavia.smartpos.api.responses.VoidResponse

import kotlin.Unit

/**
 * Holds no fields. Choosing the right function for the operation that was started is up to the
 * caller, because nothing here checks that the Intent belongs to that operation.
 */
object EFTResponseFactory {
    /**
     * A null data Intent is passed on as it is, so whether a missing Intent yields null or an
     * Error depends on SaleResponse.create.
     */
    fun getSaleResponse(resultCode: Int, data: Intent?): Response<SaleResponseModel>? =
        SaleResponse.create(resultCode, data)?.response

    fun getVoidResponse(resultCode: Int, data: Intent?): Response<VoidResponseModel>? =
        VoidResponse.create(resultCode, data)?.response

    /**
     * Operations typed Response<Unit> carry no payload model, so on success only the fact of
     * success is reported.
     */
    fun getPrintReceiptCopyResponse(resultCode: Int, data: Intent?): Response<Unit>? =
        PrintReceiptCopyResponse.create(resultCode, data)?.response

    fun getPrintPlaintextResponse(resultCode: Int, data: Intent?): Response<Unit>? =
        PrintPlaintextResponse.create(resultCode, data)?.response

    fun getCloseDayResponse(resultCode: Int, data: Intent?): Response<CloseDayResponseModel>? =
        CloseDayResponse.create(resultCode, data)?.response

    fun getPrintTotalsResponse(resultCode: Int, data: Intent?): Response<Unit>? =
        PrintTotalsResponse.create(resultCode, data)?.response

    /**
     * This name drops the Get prefix of GetTransactionStatusResponse, unlike
     * getGetDeviceInfoResponse below, which keeps it.
     */
    fun getTransactionStatusResponse(resultCode: Int, data: Intent?): Response<GetTransactionStatusResponseModel>? =
        GetTransactionStatusResponse.create(resultCode, data)?.response

    fun getIsReadyForPaymentResponse(resultCode: Int, data: Intent?): Response<Unit>? =
        IsReadyForPaymentResponse.create(resultCode, data)?.response

    /**
     * Backed by CloseDocumentResponse despite the shorter name.
     */
    fun getCloseDocResponse(resultCode: Int, data: Intent?): Response<CloseDocumentResponseModel>? =
        CloseDocumentResponse.create(resultCode, data)?.response

    fun getRefundResponse(resultCode: Int, data: Intent?): Response<RefundResponseModel>? =
        RefundResponse.create(resultCode, data)?.response

    fun getInstallmentResponse(resultCode: Int, data: Intent?): Response<InstallmentResponseModel>? =
        InstallmentResponse.create(resultCode, data)?.response

    fun getSetApplicationModeResponse(resultCode: Int, data: Intent?): Response<SetApplicationModeResponseModel>? =
        SetApplicationModeResponse.create(resultCode, data)?.response

    fun getGetDeviceInfoResponse(resultCode: Int, data: Intent?): Response<GetDeviceInfoResponseModel>? =
        GetDeviceInfoResponse.create(resultCode, data)?.response

    fun getBalanceInquiryResponse(resultCode: Int, data: Intent?): Response<Unit>? =
        BalanceInquiryResponse.create(resultCode, data)?.response

    /**
     * Fiscalize returns a FiscalizeResponseModel on success, while its status query below returns
     * a separate GetFiscalizeStatusResponseModel.
     */
    fun getFiscalizeResponse(resultCode: Int, data: Intent?): Response<FiscalizeResponseModel>? =
        FiscalizeResponse.create(resultCode, data)?.response

    fun getFiscalizeStatusResponse(resultCode: Int, data: Intent?): Response<GetFiscalizeStatusResponseModel>? =
        GetFiscalizeStatusResponse.create(resultCode, data)?.response

    /**
     * Closing a fiscal report and registering fiscal reports both return no payload on success.
     */
    fun getCloseFiscalReportResponse(resultCode: Int, data: Intent?): Response<Unit>? =
        CloseFiscalReportResponse.create(resultCode, data)?.response

    fun getRegisterFiscalReportsResponse(resultCode: Int, data: Intent?): Response<Unit>? =
        RegisterFiscalReportsResponse.create(resultCode, data)?.response
}
