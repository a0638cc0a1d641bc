/*
 * Wraps one identification message for JSON transport, holding either a request or a response.
 * Gson fills or reads the two fields by name, and those names become the top-level JSON key.
 * Callers check isValid, isRequest or isResponse before using the getters. The static factories
 * build outgoing replies: one success and three failures, each failure with its own
 * ErrorCondition.
 */
package com.solralio.vim.internal.terminal_identification.protocol.json;

import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.ErrorCondition;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.POIIdentificationRequest;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.POIIdentificationResponse;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.Response;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.Result;

/**
 * *Description*
 * Envelope used to convey a json formatted request / response
 * Contains a POIIdentificationRequest or a POIIdentificationResponse
 * depending on the direction of the message transaction
 */
public class TIPMessageEnvelope {

    // only one can be not null at any given time
    private POIIdentificationRequest POIIdentificationRequest;
    /**
     * The field names are the JSON keys, so renaming either one changes the wire format.
     */
    private POIIdentificationResponse POIIdentificationResponse;

    /**
     * Each constructor sets one field and leaves the other null.
     */
    public TIPMessageEnvelope(POIIdentificationRequest request) {
        POIIdentificationRequest = request;
    }

    public TIPMessageEnvelope(POIIdentificationResponse response) {
        POIIdentificationResponse = response;
    }

    /**
     * False when neither field is set, for example when Gson parses "{}", because Gson fills only
     * the keys that are present.
     */
    public boolean isValid() {
        return POIIdentificationRequest != null
                || POIIdentificationResponse != null;
    }

    public boolean isRequest() {
        return POIIdentificationRequest != null;
    }

    public boolean isResponse() {
        return POIIdentificationResponse != null;
    }

    public POIIdentificationRequest getRequest() {
        return POIIdentificationRequest;
    }

    public POIIdentificationResponse getResponse() {
        return POIIdentificationResponse;
    }

    /**
     * Success with no ErrorCondition. toText writes it as
     * {"POIIdentificationResponse":{"Response":{"Result":"Success"}}}, because Gson leaves out
     * null fields by default.
     */
    public static TIPMessageEnvelope createAcceptResponse() {
        POIIdentificationResponse response = new POIIdentificationResponse();

        response.Response = new Response();
        response.Response.Result = Result.Success;

        return new TIPMessageEnvelope(response);
    }

    /**
     * Failure with Refusal; AdditionalResponse stays null and is not emitted.
     */
    public static TIPMessageEnvelope createRejectResponse() {
        POIIdentificationResponse response = new POIIdentificationResponse();

        response.Response = new Response();
        response.Response.Result = Result.Failure;
        response.Response.ErrorCondition = ErrorCondition.Refusal;

        return new TIPMessageEnvelope(response);
    }

    public static TIPMessageEnvelope createMessageFormatErrorResponse() {
        POIIdentificationResponse response = new POIIdentificationResponse();

        response.Response = new Response();
        response.Response.Result = Result.Failure;
        response.Response.ErrorCondition = ErrorCondition.MessageFormat;

        return new TIPMessageEnvelope(response);
    }

    public static TIPMessageEnvelope createUnavailableServiceResponse() {
        POIIdentificationResponse response = new POIIdentificationResponse();

        response.Response = new Response();
        response.Response.Result = Result.Failure;
        response.Response.ErrorCondition = ErrorCondition.UnavailableService;

        return new TIPMessageEnvelope(response);
    }
}
