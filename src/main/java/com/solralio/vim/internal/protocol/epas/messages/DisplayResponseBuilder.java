/*
 * Builds the reply sent back when a display request arrives. Every DisplayOutput in the request
 * gets an OutputResult with the same device and info qualifier and a Success result. The response
 * header is the request's header cloned as a response.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.display.DisplayRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display.DisplayResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display.OutputResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory class for building new DisplayResponse messages.
 */
public class DisplayResponseBuilder {
    private static final Logger logger = LoggerFactory.getLogger(DisplayResponseBuilder.class);

    /**
     * Create a new DisplayResponse message based values from request.
     *
     * @param request - ePAS SaleToPOIRequest message.
     * @return - SaleToPOIResponse message with DisplayResponse data.
     */
    public static SaleToPOIResponse buildDisplayResponse(final SaleToPOIRequest request) {
        // Without a DisplayRequest no response is built; the caller gets null and an error is
        // logged.
        if (request.DisplayRequest == null) {
            logger.error("Error creating DisplayResponse message. DisplayRequest is null.");
            return null;
        }

        final SaleToPOIResponse message = new SaleToPOIResponse();
        // The request's MessageHeader must be present, because the response header is derived from
        // it.
        message.MessageHeader = request.MessageHeader.cloneAsResponse();

        final DisplayRequest displayRequest = request.DisplayRequest;
        final DisplayResponse displayResponse = new DisplayResponse();

        final List<OutputResult> outputResults = new ArrayList<>();
        // The DisplayOutput array must be non-null, and the results keep the request's order: a
        // request with two outputs, cashier then customer, yields two Success results in that same
        // order.
        for (DisplayOutput displayOutput : displayRequest.DisplayOutput) {
            final OutputResult result = new OutputResult();
            result.Device = displayOutput.Device;
            result.InfoQualify = displayOutput.InfoQualify;
            final Response response = new Response();
            response.Result = Result.Success;
            result.Response = response;

            outputResults.add(result);
        }

        // The collected list is turned into the array that the transport object holds.
        displayResponse.OutputResult = outputResults.toArray(new OutputResult[outputResults.size()]);

        message.DisplayResponse = displayResponse;

        return message;
    }
}
