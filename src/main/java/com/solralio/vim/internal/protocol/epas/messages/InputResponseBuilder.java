/*
 * Builds the replies to input requests, with one public method per outcome: scanned text, captured
 * signature, yes/no confirmation, cancellation and refusal. Each one clones the request header as
 * a response and answers any DisplayOutput in the request with an OutputResult. It then copies the
 * input device and info qualifier from the request's InputData into the InputResult and sets that
 * result's Response. The private helpers hold the parts shared by all five builders, so a change
 * to how device info or results are filled applies to every reply at once.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.signature_capture.Signature;
import com.solralio.vim.api.device_requests.input.ConfirmType;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputCommand;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.ErrorCondition;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display.OutputResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input.Input;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input.InputResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input.InputResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A factory for creation of response for given input requests.
 */
public class InputResponseBuilder {
    /**
     * Only the text builder logs, when the request has no InputRequest.
     */
    private static final Logger logger = LoggerFactory.getLogger(InputResponseBuilder.class);

    /**
     * Building a text input response.
     *
     * @param text    the scanned text.
     * @param request the original request message.
     * @return the built response.
     */
    public static SaleToPOIResponse buildTextInputResponse(final String text, final SaleToPOIRequest request) {
        // Only this builder checks for a missing InputRequest and returns null; the other builders
        // read InputRequest, its InputData and the header directly, so their callers must pass a
        // request that has them.
        final InputRequest inputRequest = request.InputRequest;
        if (inputRequest == null) {
            logger.error("Error creating InputResponse message. InputRequest is null.");
            return null;
        }

        // The reply echoes the request's InputCommand, so the text is reported under whatever
        // command the request carried.
        final InputCommand cmd = inputRequest.InputData.InputCommand;
        final SaleToPOIResponse message = new SaleToPOIResponse();
        message.MessageHeader = request.MessageHeader.cloneAsResponse();

        final InputRequest req = request.InputRequest;
        final InputResponse response = new InputResponse();
        // Any display part of the request is acknowledged as successful alongside the input.
        response.OutputResult = buildOutputResult(req.DisplayOutput, false);

        final InputData data = req.InputData;
        final InputResult result = new InputResult();
        final Input input = new Input();
        input.InputCommand = cmd;
        input.TextInput = text;
        result.Input = input;
        copyDeviceInfo(result, data);

        result.Response = successResponse();

        response.InputResult = result;
        message.InputResponse = response;

        return message;
    }

    /**
     * Create the signature response.
     *
     * @param signature the signature.
     * @param request   the original request.
     * @return the built response.
     */
    public static SaleToPOIResponse buildSignatureResponse(final Signature signature, final SaleToPOIRequest request) {
        final SaleToPOIResponse message = new SaleToPOIResponse();
        message.MessageHeader = request.MessageHeader.cloneAsResponse();

        final InputRequest req = request.InputRequest;
        
        final InputResponse response = new InputResponse();
        response.OutputResult = buildOutputResult(req.DisplayOutput, false);

        final InputData data = req.InputData;
        final InputResult result = new InputResult();
        final Input input = new Input();
        // The command is fixed to SignatureCapture here rather than taken from the request, and
        // the signature is converted to its transport form by MessageContext.
        input.InputCommand = InputCommand.SignatureCapture;
        input._vf_Signature = MessageContext.toVfSignature(signature);
        result.Input = input;
        copyDeviceInfo(result, data);

        result.Response = successResponse();

        response.InputResult = result;
        message.InputResponse = response;

        return message;
    }

    /**
     * Create the confirmation response.
     *
     * @param type    the confirmation type.
     * @param request the original request.
     * @return the built response.
     */
    public static SaleToPOIResponse buildConfirmationResponse(final ConfirmType type, final SaleToPOIRequest request) {
        final SaleToPOIResponse message = new SaleToPOIResponse();
        message.MessageHeader = request.MessageHeader.cloneAsResponse();

        final InputRequest req = request.InputRequest;
        final InputResponse response = new InputResponse();
        response.OutputResult = buildOutputResult(req.DisplayOutput, false);

        final InputData data = req.InputData;
        final InputResult result = new InputResult();
        final Input input = new Input();
        input.InputCommand = InputCommand.GetConfirmation;
        // ConfirmedFlag is true only for ConfirmType.Yes; any other value, including null, reports
        // false.
        input.ConfirmedFlag = (type == ConfirmType.Yes);
        result.Input = input;
        copyDeviceInfo(result, data);

        result.Response = successResponse();

        response.InputResult = result;
        message.InputResponse = response;

        return message;
    }

    /**
     * Creates the cancel message.
     *
     * @param request the original request.
     * @return the built response.
     */
    public static SaleToPOIResponse buildCancelResponse(final SaleToPOIRequest request) {
        final SaleToPOIResponse message = new SaleToPOIResponse();
        message.MessageHeader = request.MessageHeader.cloneAsResponse();

        final InputRequest req = request.InputRequest;
        final InputResponse response = new InputResponse();
        // The cancel flag only changes which helper builds the display result; the input result
        // below carries no Input at all.
        response.OutputResult = buildOutputResult(req.DisplayOutput, true);

        final InputData data = req.InputData;
        final InputResult result = new InputResult();
        copyDeviceInfo(result, data);

        // buildResult(false) gives Failure with ErrorCondition Cancel.
        result.Response = buildResult(false);

        response.InputResult = result;
        message.InputResponse = response;

        return message;
    }

    /**
     * Create the --not allowed response.
     *
     * @param request the original request.
     * @return the built response.
     */
    public static SaleToPOIResponse buildNotAllowedResponse(final SaleToPOIRequest request) {
        final SaleToPOIResponse message = new SaleToPOIResponse();
        message.MessageHeader = request.MessageHeader.cloneAsResponse();

        final InputRequest req = request.InputRequest;
        final InputResponse response = new InputResponse();
        response.OutputResult = buildOutputResult(req.DisplayOutput, false);

        final InputData data = req.InputData;
        final InputResult result = new InputResult();
        copyDeviceInfo(result, data);

        // A refusal is Failure with ErrorCondition NotAllowed and, like the cancel reply, carries
        // no Input.
        final Response r = new Response();
        r.Result = Result.Failure;
        r.ErrorCondition = ErrorCondition.NotAllowed;
        result.Response = r;

        response.InputResult = result;
        message.InputResponse = response;

        return message;
    }

    /**
     * Device and InfoQualify in the input result mirror the request's InputData for every reply.
     */
    private static void copyDeviceInfo(final InputResult result, final InputData data) {
        result.Device = data.Device;
        result.InfoQualify = data.InfoQualify;
    }

    /**
     * Passing true gives a bare Success; passing false gives Failure plus the Cancel error
     * condition.
     */
    private static Response buildResult(final boolean success) {
        final Response r = new Response();
        if (success) {
            r.Result = Result.Success;
        } else {
            r.Result = Result.Failure;
            r.ErrorCondition = ErrorCondition.Cancel;
        }
        return r;
    }

    /**
     * Returns null when the request has no DisplayOutput. With cancel set, the response comes from
     * buildResult(true), otherwise from successResponse; both paths produce Result.Success.
     */
    private static OutputResult buildOutputResult(final DisplayOutput output, final boolean cancel) {
        if (output == null) {
            // the request may carry no DisplayOutput element
            return null;
        }
        final OutputResult outputResult = new OutputResult();
        outputResult.Device = output.Device;
        outputResult.InfoQualify = output.InfoQualify;

        final Response response;
        if (cancel) {
            response = buildResult(true);
        } else {
            response = successResponse();
        }
        outputResult.Response = response;
        return outputResult;
    }

    /**
     * Builds a fresh Response on each call, so no two messages share the same Response object.
     */
    private static Response successResponse() {
        final Response r = new Response();
        r.Result = Result.Success;
        return r;
    }
}
