/*
 * Pairs the header of an earlier message with its repeated body, so both can be read from a
 * transaction status reply.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;

/**
 * Contains ePas-defined data about Repeated Response Message
 */
public class RepeatedMessageResponse {

    public MessageHeader MessageHeader;
    public RepeatedResponseMessageBody RepeatedResponseMessageBody;
}
