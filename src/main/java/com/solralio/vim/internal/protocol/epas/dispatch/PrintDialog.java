/*
 * Sends a list of print elements to the device as a chain of print requests, one at a time. start
 * resets the position and sends the first request. Each success reported back to onSuccess sends
 * the next batch until the list is used up, and only then is the caller's listener told of
 * success. Consecutive text elements travel together in one request, and every other element goes
 * alone. Each request is stored as the session's secondary request and guarded by a device timeout
 * that reports back to this dialog. Finishing, failing or timing out clears that secondary
 * request.
 */
package com.solralio.vim.internal.protocol.epas.dispatch;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.common.print.PrintElement;
import com.solralio.vim.api.common.print.TextPrintElement;
import com.solralio.vim.api.listeners.PrintResultListener;
import com.solralio.vim.api.parameters.PrintParameters;
import com.solralio.vim.api.results.PrintFailureResult;
import com.solralio.vim.api.results.PrintResult;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.protocol.epas.EpasEventLoop;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.messages.PrintMessageBuilder;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the message exchange of print dialog.
 */
public class PrintDialog implements PrintResultListener {

    private static final Logger logger = LoggerFactory.getLogger(PrintDialog.class);

    private final PrintParameters printParameters;

    private final TerminalInformation terminalInformation;

    private final RequestState session;

    private final EpasEventLoop sender;

    private final PrintResultListener resultListener;

    /**
     * Position of the first element not yet sent; start sets it to 0 and each batch then moves it
     * forward by the batch size.
     */
    private int elementIndex;

    /**
     * Initialize a new print dialog.
     *
     * @param printParameters of the request
     * @param terminalInformation of the request.
     * @param session of the ecosystem.
     * @param sender to send requests
     * @param resultListener that receives print results.
     */
    public PrintDialog(
            final PrintParameters printParameters,
            final TerminalInformation terminalInformation,
            final RequestState session,
            final EpasEventLoop sender,
            final PrintResultListener resultListener) {
        this.printParameters = printParameters;
        this.terminalInformation = terminalInformation;
        this.session = session;
        this.sender = sender;
        this.resultListener = resultListener;
    }

    /**
     * Starts print dialog.
     */
    public final void start() {
        logger.debug("Print dialog: start, elements: {}", printParameters.getPrintElements().size());
        elementIndex = 0;
        sendNextRequest();
    }

    private void sendNextRequest() {
        logger.debug("Print dialog: next request, element index: {}", elementIndex);
        List<PrintElement> printElements = printParameters.getPrintElements();
        // Requires at least one unsent element; with none left, get(0) on the empty view throws.
        List<PrintElement> nextElements = printElements.subList(elementIndex, printElements.size());
        // Batch size: a text element at the head pulls in every text element that directly follows
        // it, and any other head element is sent alone. For elements [text, text, non-text, text]
        // the requests carry [0,1], then [2], then [3], leaving elementIndex at 2, 3 and 4.
        int textElementCount = 1;
        if (nextElements.get(0) instanceof TextPrintElement) {
            while (textElementCount < nextElements.size()
                    && nextElements.get(textElementCount) instanceof TextPrintElement) {
                textElementCount++;
            }
        }
        List<PrintElement> elementsToSend =
                printElements.subList(elementIndex, elementIndex + textElementCount);
        elementIndex += textElementCount;
        SaleToPOIRequest printRequest =
                new PrintMessageBuilder(terminalInformation).buildPrintRequest(printParameters.getEcrId(), elementsToSend);
        // The request is stored in the session with this dialog before it is sent. The device
        // timeout listener wraps this dialog, so an expiry clears the secondary request and also
        // reaches onTimeout below.
        session.setSecondaryRequest(printRequest, this);
        sender.sendRequest(
                printRequest,
                EndpointType.Device,
                60,
                new DeviceTimeoutListener(session, this));
    }

    @Override
    public void onSuccess(final PrintResult printResult) {
        // A success that leaves unsent elements only triggers the next batch, so the caller sees a
        // single success carrying the last batch's result.
        if (elementIndex < printParameters.getPrintElements().size()) {
            sendNextRequest();
        } else {
            logger.debug("Print dialog: success");
            // The result listener is notified on a separate thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onSuccess(printResult);
                }
            }).start();
            // The listener thread is started before this clear, so the two may run in either
            // order.
            session.clearSecondaryRequest();
        }
    }

    @Override
    public void onFailure(final PrintFailureResult printFailureResult) {
        logger.debug("Print dialog: failed");
        // The result listener is notified on a separate thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultListener.onFailure(printFailureResult);
            }
        }).start();
        session.clearSecondaryRequest();
    }

    @Override
    public void onTimeout(final TimeoutReason reason) {
        logger.debug("Print dialog: timeout");

        // Unlike success and failure, the timeout is forwarded on the calling thread, before the
        // secondary request is cleared.
        resultListener.onTimeout(reason);
        session.clearSecondaryRequest();
    }
}
