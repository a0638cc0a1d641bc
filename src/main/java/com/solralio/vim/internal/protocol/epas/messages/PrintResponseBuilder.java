/*
 * Builds the reply to a print request, reporting whether the ECR software completed the print. The
 * reply turns the request's header into a response header, echoes the request's document
 * qualifier, and adds a fixed device-out error when the result is Failure.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.ErrorCondition;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.print.PrintResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintResponseBuilder {
    private static final Logger logger = LoggerFactory.getLogger(PrintResponseBuilder.class);

    /**
     * Static and stateless. It logs and returns null when the request carries no PrintRequest, so
     * callers must check for null before sending; the request's header and PrintOutput must be
     * non-null.
     */
    public static SaleToPOIResponse buildPrintResponse(
            final SaleToPOIRequest saleToPoiRequest,
            final Result result) {
        if (null == saleToPoiRequest.PrintRequest) {
            logger.error("Error creating PrintResponse message. PrintRequest is null.");
            return null;
        }

        SaleToPOIResponse message = new SaleToPOIResponse();
        message.MessageHeader = saleToPoiRequest.MessageHeader.cloneAsResponse();

        PrintRequest request = saleToPoiRequest.PrintRequest;

        {
            PrintResponse print = new PrintResponse();
            print.DocumentQualifier = request.PrintOutput.DocumentQualifier;

            Response response = new Response();
            response.Result = result;

            // Only Failure gets an error condition and explanatory text; any other result is sent
            // with the result alone.
            if (result == Result.Failure) {
                response.ErrorCondition = ErrorCondition.DeviceOut;
                response.AdditionalResponse = "Printer is temporary out of service: ECR software failed to complete print";
            }

            print.Response = response;

            message.PrintResponse = print;
        }

        return message;
    }
}
