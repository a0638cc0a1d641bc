/*
 * Connects the ECR-facing API to an EPAS terminal connection. Each API call first looks up the
 * caller's request state in the shared registry. When isLoggedOut, a dialog check or a capability
 * check says so, it rejects the call through the matching response handler. Otherwise it builds a
 * SaleToPOIRequest, records it as that ECR's primary (service) or secondary (device) request, and
 * hands it with a timeout listener to the EpasEventLoop. Incoming bytes are queued on the event
 * loop; a failed or closed connection clears timeouts and all session state and tells the API
 * listener on a separate thread. setTerminalInformation must come before start, and start before
 * any request or transport callback, because those paths read terminalInformation and sender.
 */
package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.api.events.CommunicationErrorEvent;
import com.solralio.vim.api.events.CommunicationErrorType;
import com.solralio.vim.api.events.ConnectionChangedEvent;
import com.solralio.vim.api.events.ConnectionChangedEventType;
import com.solralio.vim.api.listeners.AccountOperationSelectionResultListener;
import com.solralio.vim.api.listeners.AccountSelectionResultListener;
import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.listeners.BalanceInquiryResultListener;
import com.solralio.vim.api.listeners.CardInfoResultListener;
import com.solralio.vim.api.listeners.InputResultListener;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.listeners.LogoutResultListener;
import com.solralio.vim.api.listeners.PrintResultListener;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.listeners.ResetContextResultListener;
import com.solralio.vim.api.listeners.ResultListener;
import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.api.parameters.AbortParameters;
import com.solralio.vim.api.parameters.AccountOperationSelectionParameters;
import com.solralio.vim.api.parameters.AccountSelectionParameters;
import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.parameters.BalanceInquiryParameters;
import com.solralio.vim.api.parameters.CardInfoParameters;
import com.solralio.vim.api.parameters.InputParameters;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.parameters.LogoutParameters;
import com.solralio.vim.api.parameters.PrintParameters;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.parameters.ResetContextParameters;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.parameters.TransactionStatusParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.transport.IncomingMessage;
import com.solralio.vim.internal.transport.TransportConnectionListener;
import com.solralio.vim.internal.transport.TransportHandler;
import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.TransportEvent;
import com.solralio.vim.internal.protocol.VimApiClient;
import com.solralio.vim.internal.protocol.epas.dispatch.DeviceTimeoutListener;
import com.solralio.vim.internal.protocol.epas.dispatch.PrintDialog;
import com.solralio.vim.internal.protocol.epas.dispatch.ServiceTimeoutListener;
import com.solralio.vim.internal.protocol.epas.dispatch.TransactionTimeoutHandler;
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
import com.solralio.vim.internal.protocol.epas.messages.AbortRequestBuilder;
import com.solralio.vim.internal.protocol.epas.messages.AccountOperationSelectionBuilder;
import com.solralio.vim.internal.protocol.epas.messages.AccountSelectionBuilder;
import com.solralio.vim.internal.protocol.epas.messages.AdminRequestBuilder;
import com.solralio.vim.internal.protocol.epas.messages.BalanceInquiryRequestBuilder;
import com.solralio.vim.internal.protocol.epas.messages.CardAcquisitionRequestBuilder;
import com.solralio.vim.internal.protocol.epas.messages.EnableServiceRequestBuilder;
import com.solralio.vim.internal.protocol.epas.messages.InputRequestBuilder;
import com.solralio.vim.internal.protocol.epas.messages.LoginMessageBuilder;
import com.solralio.vim.internal.protocol.epas.messages.LogoutMessageBuilder;
import com.solralio.vim.internal.protocol.epas.messages.PaymentMessageBuilder;
import com.solralio.vim.internal.protocol.epas.messages.ReconciliationMessageBuilder;
import com.solralio.vim.internal.protocol.epas.messages.TransactionStatusMessageBuilder;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POICapabilities;
import com.solralio.vim.internal.terminal_identification.protocol.ConnectedTerminalCounter;
import com.solralio.vim.internal.util.ByteArrayUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the VimApiClient interface. Receives the API requests,
 * checks the per-ECR dialog state and sends them to the terminal
 * via the event loop.
 */
public class EpasProtocolHandler implements TransportConnectionListener,
                                            VimApiClient {
    private static final Logger logger = LoggerFactory.getLogger(EpasProtocolHandler.class);

    /**
     * Request state per ECR id. Each state has a primary slot for Service-endpoint requests and a
     * secondary slot for Device-endpoint requests, and those two slots decide whether the ECR is
     * in a dialog. The same registry object is handed to the event loop, the print dialog and the
     * timeout listeners, so they all act on one set of states.
     */
    private final RequestStateRegistry sessions = new RequestStateRegistry();

    /**
     * Terminal capabilities checked before barcode input and print; it gets the terminal
     * information in setTerminalInformation and is shared with the event loop.
     */
    private final TerminalContext capabilities = new TerminalContext();
    /**
     * Created only by start. Every send, timeout clear and incoming message goes through it, so
     * all of those paths need start to have run.
     */
    private EpasEventLoop sender;
    private TransportHandler connection;

    /**
     * Package-private and may stay null; in that case notifyConnectionChanged and onError only log
     * an error instead of notifying.
     */
    VimApiListener apiListener;
    private TerminalInformation terminalInformation;

    ///// VimApiClient Implementation

    public final void setTransportHandler(TransportHandler t) {
        // Replaces the reference outright, unlike setConnection, which hands a new transport to an
        // existing handler.
        this.connection = t;
    }

    @Override
    public final TransportHandler getConnection() {
        return this.connection;
    }

    @Override
    public final void setConnection(TransportHandler t) {
        // With a transport already set, the new one is passed to adoptConnection on the current
        // handler, so an event loop built in start keeps working with the same handler object.
        if (this.connection != null) {
            this.connection.adoptConnection(t);
        } else {
            this.connection = t;
        }
    }

    @Override
    public final void setListener(final VimApiListener l) {
        this.apiListener = l;
        if(sender != null){ //may be null if setListener is called before start
            sender.setListener(apiListener);
        }
    }

    /**
     * setTerminalInformation must be called first, because the log line already reads the serial
     * number. A second call does not create a second event loop. A listener set before this call
     * is passed to the new loop here.
     */
    public final void start() {

        logger.info("TerminalId:{} Epas protocol handler is initialising...",
                terminalInformation.getSerialNumber());
        if(sender == null) {
            // The loop receives the same registry, capability object and transport as this
            // handler, so the state it updates while handling responses is the state the request
            // methods check.
            sender = new EpasEventLoop(this.sessions, this.capabilities, connection);
            if (apiListener != null) {
                sender.setListener(apiListener);
            }
            sender.start();
        }
    }

    @Override
    public final void close() {
        logger.info("TerminalId:{} Epas protocol handler is uninitialising...",
                terminalInformation.getSerialNumber());
        // Each active ECR id gets an abort. sendAbort takes the header of its open service or
        // device request, or none.
        for(String ecrId : sessions.getActiveKeys())
        {
            sendAbort(new AbortParameters.Builder()
                    .ecrId(ecrId)
                    .build());
        }
        sleepOneSecond();//then terminate stack
        // Shutdown comes after the pause, and the transport is disconnected last, after the event
        // loop has stopped.
        sender.shutdown();
        connection.disconnect();
    }

    ///// Request Commands

    @Override
    public final void login(final LoginParameters parameters,
                            final LoginResultListener loginResultListener) {

        // Login may start when the ECR has no service request open, or when the open one is itself
        // a login, so a second login is accepted while the first is pending. An open device
        // request does not block a login, and no logged-out check is made.
        if (!isServiceDialogOpen(parameters.getEcrId())
                || this.sessions.getOrCreateState(parameters.getEcrId()).getPrimaryRequest().MessageHeader.MessageCategory == MessageCategory.Login) {


            SaleToPOIRequest request = new LoginMessageBuilder(terminalInformation)
                    .buildLoginRequest(parameters);
            // Recorded as the ECR's primary request before sending, so dialog checks made while it
            // is outstanding already see it.
            registerRequest(request, loginResultListener);
            // Wraps the ECR's state and result listener; it goes to the event loop with the
            // request as that request's timeout listener.
            TimeoutListener l = createDialogListener(parameters.getEcrId(), loginResultListener);
            sendToTerminal(request, EndpointType.Service, l);
            return;
        }

        LoginResponseHandler.notifyNotAllowed(parameters, terminalInformation.getSerialNumber(), loginResultListener);
        logger.warn("TerminalId:{} EcrId:{} Not allowed to start login request.",
                terminalInformation.getSerialNumber(), parameters.getEcrId());
    }

    @Override
    public final void logout(final LogoutParameters parameters,
                             final LogoutResultListener logoutResultListener) {
        // A logged-out ECR gets notifyLoggedOut, one with any open dialog gets notifyBusy, and
        // only an idle ECR sends a logout request. Both rejections then reach the warning log
        // below, because only the sending branch returns.
        if (isLoggedOut(parameters.getEcrId())) {
            LogoutResponseHandler.notifyLoggedOut(parameters, terminalInformation.getSerialNumber(), logoutResultListener);

        } else if (isNotInDialog(parameters.getEcrId())) {


            SaleToPOIRequest request = new LogoutMessageBuilder(terminalInformation)
                    .buildLogoutRequest(parameters);
            registerRequest(request, logoutResultListener);
            TimeoutListener l;
            l = createDialogListener(parameters.getEcrId(), logoutResultListener);
            sendToTerminal(request,
                    EndpointType.Service,
                    l);

            return;
        } else {
            LogoutResponseHandler.notifyBusy(parameters, terminalInformation.getSerialNumber(), logoutResultListener);
        }
        logger.warn("TerminalId:{} EcrId:{} Not allowed to start logout request.",
                terminalInformation.getSerialNumber(), parameters.getEcrId());
    }

    @Override
    public final void startTransaction(final TransactionParameters parameters,
                                 final TransactionResultListener txnResultListener) {
        // A logged-out ECR gets reportLoggedOut and one with any open dialog gets
        // reportNotAllowed. Both rejections fall through to the warning log, since only the
        // sending branch returns.
        if (isLoggedOut(parameters.getEcrId())) {
            TransactionResponseHandler.reportLoggedOut( parameters, terminalInformation.getSerialNumber(), txnResultListener);
        }
        // Start a new transaction if there is no dialog
        else if (isNotInDialog(parameters.getEcrId())) {//todo what if already in transaction?

            SaleToPOIRequest request = new PaymentMessageBuilder(terminalInformation)
                    .buildTransactionRequest(parameters);
            registerRequest(request, txnResultListener);

            // The only service request here whose timeout goes to a TransactionTimeoutHandler
            // rather than to the listener from createDialogListener.
            final TimeoutListener l = new TransactionTimeoutHandler(
                    this.sessions.getOrCreateState(parameters.getEcrId()),
                    txnResultListener);

            sendToTerminal(request, EndpointType.Service, l);
            return;
        } else {
            TransactionResponseHandler.reportNotAllowed(parameters, terminalInformation.getSerialNumber(), txnResultListener);
        }
        logger.warn("TerminalId:{} EcrId:{} Not allowed to start transaction request.",
                terminalInformation.getSerialNumber(), parameters.getEcrId());
    }

    @Override
    public final void abort(final AbortParameters parameters) {
        // Aborts are dropped with only a log line when the ECR is logged out or has no dialog
        // open; nothing is reported back to the ECR.
        if (isLoggedOut(parameters.getEcrId())) {
            logger.warn("EcrId:{} Abort discarded, logged out!", parameters.getEcrId());
        } else if (!isInDialog(parameters.getEcrId())) {
            logger.warn("EcrId:{} Abort discarded, no dialog in progress!", parameters.getEcrId());
        } else {
            sendAbort(parameters);
        }
    }

    @Override
    public final void requestInput(final InputParameters parameters,
                                   final InputResultListener resultListener) {

        // Only Barcode input is handled. Any other type is logged and returns without calling
        // resultListener, so the caller gets no result at all.
        switch (parameters.getInputType()) {

            case Barcode:

                if (isLoggedOut(parameters.getEcrId())) {
                    InputResponseHandler.notifyLoggedOut(parameters, terminalInformation.getSerialNumber(), resultListener);
                    return;
                }

                // Start a new input request if there is no dialog
                if (isInDialog(parameters.getEcrId())) {
                    InputResponseHandler.notifyBusy(parameters, terminalInformation.getSerialNumber(), resultListener);
                    return;
                }

                // Checked after the logged-out and busy checks, so a busy ECR gets notifyBusy even
                // when the terminal cannot scan barcodes.
                if (!capabilities.hasCapability(POICapabilities.BarcodeScan)) {
                    InputResponseHandler.notifyUnavailable(parameters,
                            terminalInformation.getSerialNumber(), resultListener);
                    return;
                }

                SaleToPOIRequest request = new InputRequestBuilder(terminalInformation)
                                                .buildRequest(parameters);
                // Stored as the secondary request, so it fills the device slot and leaves the
                // service slot empty. It then goes to the Device endpoint with a
                // DeviceTimeoutListener instead of a service listener.
                this.sessions.getOrCreateState(request.MessageHeader.SaleID).setSecondaryRequest(request, resultListener);
                final TimeoutListener l = new DeviceTimeoutListener(
                                                this.sessions.getOrCreateState(parameters.getEcrId()),
                                                resultListener);
                sendToTerminal(request, EndpointType.Device, l);
                return;

            default:
                logger.warn("TerminalId:{} EcrId:{} Start Input of type {} is called, but not supported.",
                        terminalInformation.getSerialNumber(), parameters.getEcrId(), parameters.getInputType());
                break;
        }
    }

    ///// Transport Listener

    @Override
    public final void onConnectFailed() {
        // Pending timeouts are cleared first, then every ECR state is reset, so no outstanding
        // request survives a failed connection.
        this.sender.clearTimeouts();
        // Clear terminal-specific information
        this.sessions.resetAll();
        // Notify ECR
        notifyConnectionChanged(ConnectionChangedEventType.ConnectFailed);
    }

    @Override
    public final void onMessage(final IncomingMessage message) {
        // The bytes are only decoded as UTF-8 here; parsing and dispatch are left to the event
        // loop that takes the queued context.
        final byte[] bytesToBeParsed = message.getBytes();
        MessageContext context = new MessageContext(TransportEvent.Received);
        context.setPayload(ByteArrayUtils.toUtf8String(bytesToBeParsed));
        this.sender.enqueue(context);
    }

    @Override
    public final void onConnectionClosed() {
        // Unlike onConnectFailed, a closed connection also reports the disconnect to
        // ConnectedTerminalCounter before the same clear-and-reset steps.
        ConnectedTerminalCounter.terminalDisconnected();
        this.sender.clearTimeouts();
        // Clear terminal-specific information
        this.sessions.resetAll();
        // Notify ECR
        notifyConnectionChanged(ConnectionChangedEventType.Closed);
    }

    private static void sleepOneSecond(){
        try {
            // Blocks the calling thread for 1000 ms; an interrupt only ends the wait early and is
            // logged.
            Thread.sleep(1000);
        } catch (final InterruptedException e) {
            logger.warn("Interrupted while sleeping:", e);
        }

    }

    private void notifyConnectionChanged(final ConnectionChangedEventType type) {
        if (this.apiListener == null) {
            logger.error("apiListener missing! Cannot notify ECR about connection change: {}", type);
            return;
        }

        // The event carries the terminal information and its serial number, the event type and the
        // current time.
        final ConnectionChangedEvent event = new ConnectionChangedEvent.Builder()
                .timestamp(new Date())
                .terminalInformation(terminalInformation)
                .terminalId(terminalInformation.getSerialNumber())
                .type(type)
                .build();

        logger.warn("Notify ECR about connection change: {}", event);
        // The listener runs on a new thread for each event, so the transport callback returns
        // without waiting on ECR code. Two events raised close together may reach the listener in
        // either order.
        new Thread(new Runnable() {
            public void run() {
                apiListener.onConnectionChangedEvent(event);
            }
        }).start();
    }

    private void sendAbort(AbortParameters p) {

        SaleToPOIRequest message;
        MessageHeader header = null;
        // The service request is chosen when both slots are filled. With neither open, the header
        // stays null and is passed to the builder as null, which close can cause because it does
        // not check the dialog state.
        if (isServiceDialogOpen(p.getEcrId())) {
            header = this.sessions.getOrCreateState(p.getEcrId()).getPrimaryRequest().MessageHeader;
        } else if (isDeviceDialogOpen(p.getEcrId())) {
            header = this.sessions.getOrCreateState(p.getEcrId()).getSecondaryRequest().MessageHeader;
        }

        message = new AbortRequestBuilder(terminalInformation)
                .buildAbortRequest(p, header);
        // Aborts always go to the Service endpoint with no timeout listener, even when they refer
        // to a device request.
        sendToTerminal(message, EndpointType.Service, null);
    }

    private ServiceTimeoutListener createDialogListener(final String ecrId, final TimeoutListener ecrListener) {
        // Used by every service request here except startTransaction, which builds its own timeout
        // handler.
        return new ServiceTimeoutListener(sessions.getOrCreateState(ecrId), ecrListener);
    }

    private void registerRequest(final SaleToPOIRequest request,
                                 final ResultListener loginResultListener) {
        // The state is found by the built request's SaleID, while the checks before each call used
        // parameters.getEcrId(). Whatever the parameter name, any result listener is stored here
        // with the request.
        this.sessions.getOrCreateState(request.MessageHeader.SaleID).setPrimaryRequest(request, loginResultListener);
    }

    private boolean isLoggedOut(final String sessionId) {
        // Returns the state's isEnabled flag. Every caller treats true as logged out and rejects
        // the request.
        return this.sessions.getOrCreateState(sessionId).isEnabled();
    }

    private boolean isNotInDialog(final String sessionId) {
        return !isInDialog(sessionId);
    }

    private boolean isInDialog(final String sessionId) {
        // An ECR is in a dialog while either its primary (service) or secondary (device) slot is
        // filled.
        return isServiceDialogOpen(sessionId) || isDeviceDialogOpen(sessionId);
    }

    private boolean isServiceDialogOpen(final String sessionId) {
        return this.sessions.getOrCreateState(sessionId).hasPrimaryRequest();
    }

    private boolean isDeviceDialogOpen(final String sessionId) {
        return this.sessions.getOrCreateState(sessionId).hasSecondaryRequest();
    }

    public final void setTerminalInformation(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
        // Also feeds the capability context, so barcode and print capability checks depend on this
        // call having been made.
        this.capabilities.setTerminalInformation(terminalInformation);
    }

    private void sendToTerminal(SaleToPOIRequest message, EndpointType endpoint, TimeoutListener listener)
    {
        //TODO Fix magic number
        sender.sendRequest(message, endpoint, 60, listener);
    }

    @Override
    public final void admin(
            final AdminParameters parameters,
            final AdminResultListener adminResultListener) {

        // Same check order as logout, but here neither rejection is logged, and the busy case is
        // reported through sendNotAllowedFailure.
        if (isLoggedOut(parameters.getEcrId())) {
            AdminResponseHandler.sendLoggedOutFailure(parameters, terminalInformation.getSerialNumber(), adminResultListener);
            return;
        }

        // Start a new admin command if there is no dialog
        if (isNotInDialog(parameters.getEcrId())) {

            SaleToPOIRequest request = new AdminRequestBuilder(terminalInformation)
                                            .createAdminRequest(parameters);
            registerRequest(request, adminResultListener);
            TimeoutListener l = createDialogListener(parameters.getEcrId(), adminResultListener);

            // No return after sending is needed, because the rejection sits in the else branch.
            sendToTerminal(request, EndpointType.Service, l);
        } else {
            AdminResponseHandler.sendNotAllowedFailure(parameters, terminalInformation.getSerialNumber(), adminResultListener);
        }
    }

    @Override
    public final void reconcile(final ReconciliationParameters parameters, final ReconciliationResultListener reconciliationResultListener) {

        // Logged out, busy or idle, as in logout; the rejections here produce no warning log.
        if (isLoggedOut(parameters.getEcrId())) {
            ReconciliationResponseHandler.reportLoggedOut(parameters, terminalInformation.getSerialNumber(), reconciliationResultListener);

        } else if (isNotInDialog(parameters.getEcrId())) {

            SaleToPOIRequest request = new ReconciliationMessageBuilder(terminalInformation)
                    .buildReconciliationRequest(parameters);
            registerRequest(request, reconciliationResultListener);
            TimeoutListener l = createDialogListener(parameters.getEcrId(),reconciliationResultListener);

            sendToTerminal(request, EndpointType.Service, l);
            return;
        } else {
            ReconciliationResponseHandler.reportNotAllowed(parameters, terminalInformation.getSerialNumber(), reconciliationResultListener);
        }
    }

    @Override
    public final void queryTransactionStatus(
            final TransactionStatusParameters parameters,
            final TransactionStatusResultListener transactionStatusResultListener) {

        // No dialog check is made. Only a logged-out ECR is refused, and the status request is
        // registered as the primary request and sent even while another dialog is open.
        if (isLoggedOut(parameters.getEcrId())) {
            TransactionStatusResponseHandler.reportLoggedOut(parameters, terminalInformation.getSerialNumber(), transactionStatusResultListener);
            return;
        }

        SaleToPOIRequest request = new TransactionStatusMessageBuilder(terminalInformation)
                .buildTransactionStatusRequest(parameters);
        registerRequest(request, transactionStatusResultListener);
        TimeoutListener l = createDialogListener(parameters.getEcrId(), transactionStatusResultListener);

        sendToTerminal(request, EndpointType.Service, l);
    }

    @Override
    public final void print(
            final PrintParameters parameters,
            final PrintResultListener printResultListener) {

        // Checks run in the order logged out, busy, printer capability, and each failure returns
        // after its own notify call.
        if (isLoggedOut(parameters.getEcrId())) {
            PrintResponseHandler.notifyLoggedOut(parameters, terminalInformation.getSerialNumber(), printResultListener);
            return;
        }

        // Start a new print command if there is no dialog
        if (isInDialog(parameters.getEcrId())) {
            PrintResponseHandler.notifyBusy(parameters, terminalInformation.getSerialNumber(), printResultListener);
            return;
        }

        if (!capabilities.hasCapability(POICapabilities.PrinterDocument)) {
            PrintResponseHandler.notifyUnavailable(parameters, terminalInformation.getSerialNumber(), printResultListener);
            return;
        }

        // Building, registering and sending the print request are left to PrintDialog, which is
        // given the ECR's state and the event loop directly.
        final PrintDialog dialog = new PrintDialog(parameters, terminalInformation,
                                        sessions.getOrCreateState(parameters.getEcrId()),
                                        sender, printResultListener);
        dialog.start();
    }

    @Override
    public final void requestCardInfo(final CardInfoParameters parameters, final CardInfoResultListener cardInfoResultListener) {

        // A logged-out ECR gets sendLoggedOutFailure and a busy one sendNotAllowedFailure; an idle
        // ECR sends a card acquisition request on the Service endpoint.
        if (isLoggedOut(parameters.getEcrId())) {
            CardInfoResponseHandler.sendLoggedOutFailure(parameters, terminalInformation.getSerialNumber(), cardInfoResultListener);
            return;
        }

        if (isNotInDialog(parameters.getEcrId())) {
            SaleToPOIRequest request = new CardAcquisitionRequestBuilder(terminalInformation)
                    .buildRequest(parameters);
            registerRequest(request, cardInfoResultListener);
            final TimeoutListener l;
            l = createDialogListener(parameters.getEcrId(), cardInfoResultListener);
            sendToTerminal(request,
                    EndpointType.Service,
                    l);
            return;

        }
        CardInfoResponseHandler.sendNotAllowedFailure(parameters, terminalInformation.getSerialNumber(), cardInfoResultListener);
    }

    @Override
    public final void resetContext(final ResetContextParameters parameters, final ResetContextResultListener resultListener) {

        if (isLoggedOut(parameters.getEcrId())) {
            ResetContextResponseHandler.sendLoggedOutFailure(parameters, terminalInformation.getSerialNumber(), resultListener);
            return;
        }

        if (isNotInDialog(parameters.getEcrId())) {
            // The context reset goes to the terminal as the request built by
            // EnableServiceRequestBuilder, registered as the primary request like the other
            // service requests.
            final SaleToPOIRequest request = new EnableServiceRequestBuilder(terminalInformation).buildRequest(parameters);
            registerRequest(request, resultListener);
            final TimeoutListener l;
            l = createDialogListener(parameters.getEcrId(), resultListener);
            sendToTerminal(request,
                    EndpointType.Service,
                    l);
            return;

        }
        ResetContextResponseHandler.sendNotAllowedFailure(parameters, terminalInformation.getSerialNumber(), resultListener);

    }

    @Override
    public final void inquireBalance(final BalanceInquiryParameters parameters, final BalanceInquiryResultListener balanceInquiryResultListener) {
        // Same logged-out, busy, idle order as card info, with the request built by
        // BalanceInquiryRequestBuilder.
        if (isLoggedOut(parameters.getEcrId())) {
            BalanceInquiryResponseHandler.sendLoggedOutFailure(parameters, terminalInformation.getSerialNumber(), balanceInquiryResultListener);
            return;
        }

        if (isNotInDialog(parameters.getEcrId())) {
            SaleToPOIRequest request = new BalanceInquiryRequestBuilder(terminalInformation)
                    .buildRequest(parameters);
            registerRequest(request, balanceInquiryResultListener);
            TimeoutListener l = createDialogListener(parameters.getEcrId(), balanceInquiryResultListener);
            sendToTerminal(request,
                    EndpointType.Service,
                    l);
            return;

        }
        BalanceInquiryResponseHandler.sendNotAllowedFailure(parameters, terminalInformation.getSerialNumber(), balanceInquiryResultListener);
    }

    @Override
    public final void selectAccount(final AccountSelectionParameters parameters,
                                    final AccountSelectionResultListener accountSelectionResultListener) {
        // Logged-out and busy ECRs are rejected through the handler's failures; otherwise an
        // account selection request is registered and sent on the Service endpoint.
        if (isLoggedOut(parameters.getEcrId())) {
            AccountSelectionResponseHandler.sendLoggedOutFailure(parameters, terminalInformation.getSerialNumber(), accountSelectionResultListener);
            return;
        }

        // Start a new account selection command if there is no dialog
        if (isNotInDialog(parameters.getEcrId())) {

            SaleToPOIRequest request = new AccountSelectionBuilder(terminalInformation)
                    .createAccountSelectionRequest(parameters);
            registerRequest(request, accountSelectionResultListener);
            TimeoutListener l = createDialogListener(parameters.getEcrId(), accountSelectionResultListener);
            sendToTerminal(request, EndpointType.Service, l);

        } else {

            AccountSelectionResponseHandler.sendNotAllowedFailure(parameters, terminalInformation.getSerialNumber(), accountSelectionResultListener);
        }
    }

    @Override
    public final void selectAccountOperation(final AccountOperationSelectionParameters parameters,
                                             final AccountOperationSelectionResultListener accountOperationSelectionResultListener) {
        // Same pattern as selectAccount, with the request built by
        // AccountOperationSelectionBuilder.
        if (isLoggedOut(parameters.getEcrId())) {
            AccountOperationSelectionResponseHandler.sendLoggedOutFailure(parameters, terminalInformation.getSerialNumber(), accountOperationSelectionResultListener);
            return;
        }

        // Start a new account select operation command if there is no dialog
        if (isNotInDialog(parameters.getEcrId())) {

            SaleToPOIRequest request = new AccountOperationSelectionBuilder(terminalInformation)
                    .createAccountOperationSelectionRequest(parameters);
            registerRequest(request, accountOperationSelectionResultListener);
            TimeoutListener l = createDialogListener(parameters.getEcrId(), accountOperationSelectionResultListener);

            sendToTerminal(request, EndpointType.Service, l);

        } else {

            AccountOperationSelectionResponseHandler.sendNotAllowedFailure(parameters, terminalInformation.getSerialNumber(), accountOperationSelectionResultListener);
        }
    }

    @Override
    public final void onError(String details) {
        // TODO api should add reference to request by which failure was caused
        if (this.apiListener == null) {
            logger.error("apiListener missing! Cannot notify ECR about failure to send message: {}", details);
            return;
        }

        // The event names only the terminal, the time and the details text, with type
        // SendMessageToTerminalFailed.
        final CommunicationErrorEvent event = new CommunicationErrorEvent.Builder()
                .terminalId(terminalInformation.getSerialNumber())
                .timestamp(new Date())
                .details(details)
                .type(CommunicationErrorType.SendMessageToTerminalFailed)
                .build();

        logger.error("Notify ECR about communication error: {}", event);

        // Delivered on its own thread, as in notifyConnectionChanged, so the caller does not wait
        // on the ECR listener.
        new Thread(new Runnable() {
            public void run() {
                apiListener.onCommunicationErrorEvent(event);
            }
        }).start();
    }
}
