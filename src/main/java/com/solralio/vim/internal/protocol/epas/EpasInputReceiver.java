/*
 * Answers an input request that the terminal sent to the ECR. The ECR calls one of the four input
 * methods, and each one builds a response from the stored terminal request and passes it to the
 * session callbacks. The same object is also the timeout listener for that request. Once onTimeout
 * has run, every later input call returns without logging or sending anything. Each sending path
 * cancels the device timeout before it hands the response to the session.
 */
package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.common.signature_capture.Signature;
import com.solralio.vim.api.device_requests.input.ConfirmType;
import com.solralio.vim.api.device_requests.input.InputReceiver;
import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.protocol.epas.messages.InputResponseBuilder;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpasInputReceiver implements InputReceiver, TimeoutListener {
    private static final Logger logger = LoggerFactory.getLogger(EpasInputReceiver.class);

    /**
     * Receives both the timeout cancellation and the finished response; a single receiver talks to
     * this session only.
     */
    private final EpasCallbacks session;

    private final SaleToPOIRequest request;
    /**
     * Set only by onTimeout and never cleared, so after one timeout this receiver stays silent.
     */
    private boolean timedOut = false;

    public EpasInputReceiver(final EpasCallbacks session, final SaleToPOIRequest request)
    {
        this.session = session;
        this.request = request;
    }

    @Override
    public void inputText(String text) {
        if(timedOut) {
            return;
        }
        logger.info("TerminalId:{} EcrId:{} Input text entered. Text:{}",
                request.MessageHeader.POIID, request.MessageHeader.SaleID, text);

        // The device timeout is cancelled before the response is built and sent, so it cannot fire
        // for a request that already has an answer.
        setDeviceDialog();
        SaleToPOIResponse response = InputResponseBuilder.buildTextInputResponse(text, request);
        session.onResponse(response);
    }

    @Override
    public void inputSignature(Signature signature) {
        if(timedOut) {
            return;
        }
        logger.info("TerminalId:{} EcrId:{} Input signature entered. Signature:{}",
                request.MessageHeader.POIID, request.MessageHeader.SaleID, signature);

        setDeviceDialog();
        SaleToPOIResponse response = InputResponseBuilder.buildSignatureResponse(signature, request);
        session.onResponse(response);
    }

    @Override
    public void inputConfirmation(ConfirmType confirmType) {
        if(timedOut) {
            return;
        }
        logger.info("TerminalId:{} EcrId:{} Input verification entered. Type:{}",
                request.MessageHeader.POIID, request.MessageHeader.SaleID, confirmType);

        setDeviceDialog();
        SaleToPOIResponse response = InputResponseBuilder.buildConfirmationResponse(confirmType, request);
        session.onResponse(response);
    }

    @Override
    public void inputCancel() {
        if(timedOut) {
            return;
        }
        logger.info("TerminalId:{} EcrId:{} Input cancelled by ecr.",
                request.MessageHeader.POIID, request.MessageHeader.SaleID);

        setDeviceDialog();
        SaleToPOIResponse response = InputResponseBuilder.buildCancelResponse(request);
        session.onResponse(response);
    }

    private void setDeviceDialog()
    {
        // Only the Device endpoint timeout is cancelled here; a Service timeout running for the
        // same ECR is left alone.
        session.cancelTimeout(EndpointType.Device);
    }

    @Override
    public void onTimeout(TimeoutReason reason) {
        timedOut = true;
    }
}
