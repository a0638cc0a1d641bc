/*
 * Routes each request received from the terminal by its message class and, for device requests, by
 * category. A device request is handled only when the session holds a primary request with the
 * same ServiceID, ignoring case; otherwise it is refused. Accepted input, display and print
 * requests first stretch or cancel the service timeout of that primary request so it covers the
 * device interaction. They then send any response needed at once, and finally hand the request to
 * a notifier built on the shared session. Events go to an EventNotifier, and service requests are
 * only logged.
 */
package com.solralio.vim.internal.protocol.epas.dispatch;

import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.protocol.epas.EpasCallbacks;
import com.solralio.vim.internal.protocol.epas.EpasEventLoop;
import com.solralio.vim.internal.protocol.epas.EpasInputReceiver;
import com.solralio.vim.internal.protocol.epas.EpasPrintReceiver;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.handling.DisplayRequestNotifier;
import com.solralio.vim.internal.protocol.epas.handling.EventNotifier;
import com.solralio.vim.internal.protocol.epas.handling.InputRequestNotifier;
import com.solralio.vim.internal.protocol.epas.handling.PrintRequestNotifier;
import com.solralio.vim.internal.protocol.epas.handling.TimeoutForwarder;
import com.solralio.vim.internal.protocol.epas.messages.DisplayResponseBuilder;
import com.solralio.vim.internal.protocol.epas.messages.InputResponseBuilder;
import com.solralio.vim.internal.protocol.epas.messages.PrintResponseBuilder;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.ResponseMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dispatches the received SaleRequest to a correct place in a protocol.
 */
public class SaleRequestDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(SaleRequestDispatcher.class);

    private final RequestState session;

    /**
     * Typed as EpasCallbacks although the constructor takes an EpasEventLoop; the same object
     * sends responses and starts, extends and cancels timeouts.
     */
    private final EpasCallbacks sender;

    private final VimApiListener apiListener;

    /**
     * Creates a new dispatcher.
     * @param session to handle requests with,
     * @param sender to send responses and notifications with
     * @param apiListener to forward this to the ECR
     */
    public SaleRequestDispatcher(final RequestState session,
                                 final EpasEventLoop sender,
                                 final VimApiListener apiListener) {
        this.session = session;
        this.sender = sender;
        this.apiListener = apiListener;
    }

    /**
     * Forward the received request to a right place in the protocol.
     * A device request that does not belong to the primary request in progress is rejected.
     *
     * @param request that is received
     */
    public final void dispatch(final SaleToPOIRequest request) {
        switch (request.MessageHeader.MessageClass) {
            case Device:
                // Rejects when there is no primary request, when the device request has a null or
                // empty ServiceID, or when its ServiceID differs from the primary one ignoring
                // case; a primary "A1" accepts "a1" and rejects "A2".
                if (!session.hasPrimaryRequest()
                        || ((request.MessageHeader.ServiceID == null
                          || request.MessageHeader.ServiceID.isEmpty())
                          || !request.MessageHeader.ServiceID.equalsIgnoreCase(
                              session.getPrimaryRequest().MessageHeader.ServiceID))) {
                    // Not found device request in progress; emit NotAllowed-response
                    if (request.MessageHeader.MessageCategory == MessageCategory.Input) {
                        SaleToPOIResponse notAllowed = InputResponseBuilder.buildNotAllowedResponse(request);
                        sender.onResponse(notAllowed);
                    } else {
                        logger.error("TerminalId:{} EcrId:{} Not implemented NotAllowed-response for message category:{}",
                                request.MessageHeader.POIID, request.MessageHeader.SaleID, request.MessageHeader.MessageCategory);
                    }
                } else {
                    switch (request.MessageHeader.MessageCategory) {
                        case Input:
                            // A missing input request, input data or MaxInputTime yields 0, which
                            // is treated as no limit. With MaxInputTime 30 the service timeout
                            // becomes 30 + 60 = 90 and a device timeout of 30 is started.
                            int maxInputTime = getMaxInputTime(request);
                            if (maxInputTime == 0) {
                                // No input time limit -> no service timeout
                                sender.cancelTimeout(EndpointType.Service);
                            } else {
                                // Force the wait time for service response to match that request
                                sendWaitTime(maxInputTime);
                            }
                            // forward to InputRequestNotifier
                            EpasInputReceiver inputReceiver = new EpasInputReceiver(sender, request);
                            // Reads the same value again. A device timeout is started only when
                            // there is a limit, and its forwarder is built from the sender, the
                            // request and the input receiver.
                            int timeout = getMaxInputTime(request);
                            if (timeout != 0) {
                                TimeoutForwarder timeoutForwarder = new TimeoutForwarder(sender, request, inputReceiver);
                                sender.startTimeout(EndpointType.Device, timeout, timeoutForwarder, request.MessageHeader.SaleID);
                            }
                            (new InputRequestNotifier(session)).notifyInputRequest(request.MessageHeader, request.InputRequest, inputReceiver);
                            break;
                        case Display:
                            // Display requests carry no device wait, so the service timeout is
                            // extended to 0 + 60.
                            sendWaitTime(0);
                            // Send a display response only if some output requires one;
                            // a missing flag counts as required.
                            for (DisplayOutput displayOutput : request.DisplayRequest.DisplayOutput) {
                                if (displayOutput.ResponseRequiredFlag == null
                                    || displayOutput.ResponseRequiredFlag) {
                                    SaleToPOIResponse response = DisplayResponseBuilder.buildDisplayResponse(request);
                                    sender.onResponse(response);
                                    // Leaves only the loop, so at most one display response is
                                    // sent however many outputs require one; the switch still goes
                                    // on to the notifier.
                                    break;
                                }
                            }
                            DisplayRequestNotifier displayRequestNotifier = new DisplayRequestNotifier(session);
                            displayRequestNotifier.notifyDisplayRequest(request.DisplayRequest, request.MessageHeader);
                            break;
                        case Print:
                            sendWaitTime(0);
                            // For print request we should first decide if we need to create a
                            // "received" response. We do that if the response mode is "immediate".
                            ResponseMode responseMode = request.PrintRequest.PrintOutput.ResponseMode;
                            // Any other response mode sends no response here; the request still
                            // reaches the print notifier with a receiver built from the sender and
                            // the request.
                            if (responseMode == ResponseMode.Immediate) {
                                SaleToPOIResponse response =
                                        PrintResponseBuilder.buildPrintResponse(request, Result.Success);
                                sender.onResponse(response);
                            }
                            EpasPrintReceiver printReceiver = new EpasPrintReceiver(sender, request);
                            PrintRequestNotifier printRequestNotifier = new PrintRequestNotifier(printReceiver, session);
                            printRequestNotifier.notifyPrintRequest(request.PrintRequest, request.MessageHeader);
                            break;
                        // An accepted device request of any other category gets neither a response
                        // nor a timeout change.
                        default:
                            logger.error("TerminalId:{} EcrId:{} Unhandled device request " +
                                            "category:{}", request.MessageHeader.POIID,
                                    request.MessageHeader.SaleID, request.MessageHeader.MessageCategory);
                    }
                }
                break;
            case Event:
                // A fresh notifier is built for each event, with the session, sender and API
                // listener.
                EventNotifier eventNotifier = new EventNotifier(this.session, this.sender, this.apiListener);
                eventNotifier.dispatchEvent(request.EventNotification, request.MessageHeader);
                break;
            case Service:
                // Received service requests get no response; only the error is logged.
                logger.error("TerminalId:{} EcrId:{} Handling of received service request not implemented ",request.MessageHeader.POIID,
                        request.MessageHeader.SaleID);
                break;
            default:
                // Nothing to do for other message classes
                break;
        }
    }

    /**
     * Sets the service endpoint's timeout to the device time plus a fixed 60 margin, so the
     * pending service request outlasts the device step; 0 gives 60 and 45 gives 105.
     */
    private void sendWaitTime(final int secondsForDevice) {
        sender.extendTimeout(EndpointType.Service, secondsForDevice + 60);
    }

    /**
     * Null-safe at every level, including a null request; any missing part, or a null
     * MaxInputTime, gives 0. A present value is unboxed and returned as is, so a negative value
     * passes through.
     */
    private static int getMaxInputTime(final SaleToPOIRequest request) {
        if (request != null && request.InputRequest != null && request.InputRequest.InputData != null) {
            Integer maxTime = request.InputRequest.InputData.MaxInputTime;
            if (maxTime != null) {
                return maxTime;
            }
        }
        return 0;
    }
}
