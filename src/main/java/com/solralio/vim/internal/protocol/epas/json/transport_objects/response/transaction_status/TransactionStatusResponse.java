/*
 * Answers a query about an earlier transaction: its own status, the reference to the queried
 * message, and that message's repeated response.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.MessageReference;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

/**
 * DTO to interpret the ePas Transaction Status Response
 */
public class TransactionStatusResponse {

    public Response Response;
    public MessageReference MessageReference;
    public RepeatedMessageResponse RepeatedMessageResponse;
}
