/*
 * Routes each response from the POI terminal to a handler for its message category, pairing it
 * with the request it answers in the shared RequestState. Service-class responses are matched to
 * the primary request by ServiceID, and Device-class responses to the secondary request by
 * DeviceID. Before most handlers run, the timeout for that endpoint is cancelled through the
 * callbacks, and a new handler instance is built for each response, sharing the same RequestState.
 * After a matched service response, the primary request is cleared. A successful logout under
 * connection per session also resets the transport.
 */
package com.solralio.vim.internal.protocol.epas.dispatch;

import com.solralio.vim.api.terminal_information.terminal_connection.ConnectionManagementType;
import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.protocol.epas.EpasCallbacks;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.TerminalContext;
import com.solralio.vim.internal.protocol.epas.handlers.AccountOperationSelectionResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.AccountSelectionResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.AdminResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.BalanceInquiryResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.CardInfoResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.InputResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.LoginResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.LogoutResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.PrintResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.ReconciliationResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.ResetContextResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.TransactionResponseHandler;
import com.solralio.vim.internal.protocol.epas.handlers.TransactionStatusResponseHandler;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input.InputResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no state of its own beyond the three collaborators passed in; each call to handleResponse
 * reads and updates the shared RequestState, so it must see the same instance the sending side
 * writes to.
 */
public class SaleResponseDispatcher {

    /**
     * Class logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(SaleResponseDispatcher.class);

    /**
     * Shared with each handler built below; its primary slot holds the in-flight service request
     * and its secondary slot the in-flight device request.
     */
    private final RequestState requestState;

    /**
     * Supplies the serial number used in log lines and the connection management type checked
     * after a logout; it is also passed to the login handler.
     */
    private final TerminalContext terminalContext;

    /**
     * Used to cancel the per-endpoint timeout before a handler runs, and to reset the transport
     * after a successful logout under connection per session.
     */
    private final EpasCallbacks callbacks;

    /**
     * Only stores the references; no handler or timeout is touched until handleResponse is called.
     */
    public SaleResponseDispatcher(RequestState requestState, TerminalContext terminalContext, EpasCallbacks callbacks) {

        this.requestState = requestState;
        this.terminalContext = terminalContext;
        this.callbacks = callbacks;
    }

    /**
     * Method handles response coming from the POI.
     *
     * @param response {@link SaleToPOIResponse} object
     */
    public final void handleResponse(SaleToPOIResponse response) {
        // response message class detection
        switch (response.MessageHeader.MessageClass) {
            // A service response is dispatched only when a primary request is in progress and its
            // ServiceID matches that request's ServiceID.
            case Service:
                // The order of the && matters: serviceIdMatches reads the primary request's
                // header, so it runs only after hasPrimaryRequest has confirmed that one exists.
                if (requestState.hasPrimaryRequest() && serviceIdMatches(response.MessageHeader.ServiceID)) {
                    SaleToPOIRequest request;
                    // The request is captured once, so the identity check after the switch can
                    // tell whether a handler replaced the primary request while it ran.
                    request = requestState.getPrimaryRequest();
                    // Every handled category cancels the Service timeout before its handler runs
                    // (Input does so inside handleInput), so the timeout is already cancelled even
                    // if the handler throws.
                    switch (response.MessageHeader.MessageCategory) {
                        // Login is the only category whose handler also receives the terminal
                        // context.
                        case Login:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new LoginResponseHandler(requestState, terminalContext).onResponse(
                                    request.MessageHeader, request.LoginRequest, response.MessageHeader, response.LoginResponse);
                            break;
                        case Logout:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new LogoutResponseHandler(requestState).onResponse(
                                    request.MessageHeader, request.LogoutRequest, response.MessageHeader, response.LogoutResponse);
                            break;
                        // Payment and Reversal use the same handler class but call different
                        // methods, each on a fresh instance.
                        case Payment:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new TransactionResponseHandler(requestState).handlePaymentResponse(
                                    request.MessageHeader, request.PaymentRequest, response.MessageHeader, response.PaymentResponse);
                            break;
                        case Reversal:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new TransactionResponseHandler(requestState).handleReversalResponse(
                                    request.MessageHeader, request.ReversalRequest, response.MessageHeader, response.ReversalResponse);
                            break;
                        case TransactionStatus:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new TransactionStatusResponseHandler(requestState).handleTransactionStatusResponse(
                                    request.MessageHeader, request.TransactionStatusRequest, response.MessageHeader, response.TransactionStatusResponse);
                            break;
                        case Admin:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new AdminResponseHandler(requestState).handleResponse(
                                    request.MessageHeader, request.AdminRequest, response.MessageHeader, response.AdminResponse);
                            break;
                        case Reconciliation:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new ReconciliationResponseHandler(requestState).handleResponse(
                                    request.MessageHeader, request.ReconciliationRequest, response.MessageHeader, response.ReconciliationResponse
                            );
                            break;
                        // Input goes through handleInput, the same path that device input uses,
                        // with the Service endpoint chosen so that the Service timeout is the one
                        // cancelled.
                        case Input:
                            handleInput(request.MessageHeader, request.InputRequest, response.MessageHeader, response.InputResponse,
                                    EndpointType.Service);
                            break;
                        case CardAcquisition:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new CardInfoResponseHandler(requestState).handleResponse(
                                    request.MessageHeader, request.CardAcquisitionRequest, response.MessageHeader, response.CardAcquisitionResponse);
                            break;
                        case EnableService:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new ResetContextResponseHandler(requestState).handleResponse(
                                    request.MessageHeader, request.EnableServiceRequest, response.MessageHeader, response.EnableServiceResponse);
                            break;
                        case BalanceInquiry:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new BalanceInquiryResponseHandler(requestState).handleResponse(
                                    request.MessageHeader, request.BalanceInquiryRequest, response.MessageHeader, response.BalanceInquiryResponse);
                            break;
                        case AccountSelection:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new AccountSelectionResponseHandler(requestState).handleResponse(
                                    request.MessageHeader, request.AccountSelectionRequest, response.MessageHeader, response.AccountSelectionResponse);
                            break;
                        case AccountOperationSelection:
                            callbacks.cancelTimeout(EndpointType.Service);
                            new AccountOperationSelectionResponseHandler(requestState).handleResponse(
                                    request.MessageHeader, request.AccountOperationSelectionRequest,
                                    response.MessageHeader, response.AccountOperationSelectionResponse);
                            break;
                        // An unhandled category cancels no timeout, but the primary request is
                        // still cleared below.
                        default:
                            logger.error("TerminalId:{} EcrId:{} Unhandled service response category:{}", terminalContext.getSerialNumber(),
                                    response.MessageHeader.SaleID, response.MessageHeader.MessageCategory);
                            break;
                    }

                    /**
                     * If connection management is connection per session and we received success logout response,
                     * we should close the transport connection
                     */
                    if (terminalContext.getConnectionManagementType() == ConnectionManagementType.ConnectionPerSession
                            && response.MessageHeader != null
                            && response.MessageHeader.MessageCategory == MessageCategory.Logout
                            && response.LogoutResponse != null
                            && response.LogoutResponse.Response != null
                            && response.LogoutResponse.Response.Result == Result.Success
                            ) {
                        // The null checks let a logout response with no body or no result fall
                        // through; only an explicit Success closes the connection, so a failed
                        // logout keeps the connection open.
                        logger.info("TerminalId:{} EcrId:{} Closing transport connection after successful logout",
                                response.MessageHeader.POIID, response.MessageHeader.SaleID);
                        // This runs after the logout handler has already processed the response,
                        // because the category switch above finishes first.
                        callbacks.reset();
                    }

                    // Any matched service response ends the primary request, whatever its category
                    // or result. A second response with the same ServiceID is then logged as
                    // having no request in progress. A request the listener started meanwhile stays.
                    if (requestState.getPrimaryRequest() == request) requestState.clearPrimaryRequest();
                } else if (!requestState.hasPrimaryRequest()) {
                    // Reached only when no primary request exists; the response is dropped and no
                    // timeout is cancelled.
                    logger.error("TerminalId:{} Received unexpected service response. No service request in progress",
                            terminalContext.getSerialNumber());
                } else if (!serviceIdMatches(response.MessageHeader.ServiceID)) {
                    // Here a primary request exists but has another ServiceID, for example request
                    // S1 and response S2; the request and its timeout stay in place, waiting for
                    // the matching response.
                    logger.error("TerminalId:{} Received unexpected service response. ServiceID mismatch. "
                                    + "Request service id:{} Received service id:{}", terminalContext.getSerialNumber(),
                            requestState.getPrimaryRequest().MessageHeader.ServiceID, response.MessageHeader.ServiceID);
                }

                break;

            // Device responses answer the secondary request and are matched by DeviceID, checked
            // in the same order as in the Service case.
            case Device:
                if (requestState.hasSecondaryRequest() && deviceIdMatches(response.MessageHeader.DeviceID)) {

                    // Unlike the Service case, the secondary request is cleared inside individual
                    // branches rather than after the switch.
                    SaleToPOIRequest request = requestState.getSecondaryRequest();
                    switch (response.MessageHeader.MessageCategory) {
                        // handleInput cancels the Device timeout, and the secondary request is
                        // then cleared whatever the input result was.
                        case Input: {
                            handleInput(request.MessageHeader, request.InputRequest, response.MessageHeader, response.InputResponse,
                                    EndpointType.Device);
                            requestState.clearSecondaryRequest();
                        }
                        break;
                        // This branch cancels the Device timeout and runs the print handler, but
                        // it does not clear the secondary request in this method.
                        case Print:
                            callbacks.cancelTimeout(EndpointType.Device);
                            new PrintResponseHandler(requestState).onResponse(
                                    request.MessageHeader, request.PrintRequest, response.MessageHeader, response.PrintResponse
                            );
                            break;

                        // An unknown device category is logged and the secondary request is
                        // dropped, without cancelling the Device timeout.
                        default:
                            logger.error("TerminalId:{} Unhandled device response category:{}", terminalContext.getSerialNumber(),
                                    response.MessageHeader.MessageCategory);
                            requestState.clearSecondaryRequest();
                            break;
                    }

                } else if (!requestState.hasSecondaryRequest()) {
                    // A device response that arrives with no secondary request in progress is
                    // logged and otherwise ignored.
                    logger.error("TerminalId:{} Received unexpected device response. No device request in progress",
                            terminalContext.getSerialNumber());
                } else if (!deviceIdMatches(response.MessageHeader.DeviceID)) {
                    // A DeviceID mismatch, compared without regard to case, leaves the secondary
                    // request and its timeout waiting for the matching response.
                    logger.error("TerminalId:{} Received unexpected device response. DeviceID mismatch. "
                                    + "Request device id:{} Received device id:{}", terminalContext.getSerialNumber(),
                            requestState.getSecondaryRequest().MessageHeader.DeviceID, response.MessageHeader.DeviceID);
                }

                break;

            // Message classes other than Service and Device are ignored without logging.
            default:
                break;
        }
    }

    /**
     * Both endpoints use this method, so every Input response cancels the timeout for the endpoint
     * it arrived on before the input handler runs.
     */
    private void handleInput(MessageHeader requestMessageHeader, InputRequest inputRequest, MessageHeader responseMessageHeader,
            InputResponse response, EndpointType endpointType) {

        callbacks.cancelTimeout(endpointType);
        new InputResponseHandler(requestState).onResponse(
                requestMessageHeader, inputRequest, responseMessageHeader, response
        );
    }

    /**
     * Compares without regard to case, so a response ServiceID of "abc" matches a request
     * ServiceID of "ABC"; callers must first make sure a primary request exists.
     */
    private boolean serviceIdMatches(String serviceId) {
        return serviceId.equalsIgnoreCase(requestState.getPrimaryRequest().MessageHeader.ServiceID);
    }

    /**
     * Applies the same case-insensitive rule to the secondary request's DeviceID, and is called
     * only after hasSecondaryRequest has returned true.
     */
    private boolean deviceIdMatches(String deviceId) {
        return deviceId.equalsIgnoreCase(requestState.getSecondaryRequest().MessageHeader.DeviceID);
    }


}
