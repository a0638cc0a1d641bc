/*
 * Reports the ECR's print outcome back to the terminal. printSuccess and printFailure each log,
 * build a print response to the stored terminal request with Result.Success or Result.Failure, and
 * hand it to the session callbacks. Unlike the input receiver, it keeps no timeout state, so
 * either call always sends a response.
 */
package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.api.device_requests.print.PrintReceiver;
import com.solralio.vim.internal.protocol.epas.messages.PrintResponseBuilder;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpasPrintReceiver implements PrintReceiver {
    private static final Logger logger = LoggerFactory.getLogger(EpasPrintReceiver.class);
    private final EpasCallbacks session;

    /**
     * The terminal's print request: its MessageHeader supplies the ids for the log lines, and the
     * response builder answers it.
     */
    private final SaleToPOIRequest request;

    public EpasPrintReceiver(final EpasCallbacks session, final SaleToPOIRequest request)
    {
        this.session = session;
        this.request = request;
    }

    @Override
    public void printSuccess() {
        logger.info("TerminalId:{} EcrId:{} ECR successfully completed print.",
                request.MessageHeader.POIID, request.MessageHeader.SaleID);

        SaleToPOIResponse response = PrintResponseBuilder.buildPrintResponse(request, Result.Success);
        session.onResponse(response);
    }

    @Override
    public void printFailure() {
        logger.warn("TerminalId:{} EcrId:{} ECR failed to complete print.",
                request.MessageHeader.POIID, request.MessageHeader.SaleID);

        SaleToPOIResponse response = PrintResponseBuilder.buildPrintResponse(request, Result.Failure);
        session.onResponse(response);
    }
}
