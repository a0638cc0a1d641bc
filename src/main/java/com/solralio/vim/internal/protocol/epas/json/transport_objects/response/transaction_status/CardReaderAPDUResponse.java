package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

/**
 *  Generic DTO containing Card Reader APDU response data
 */
public class CardReaderAPDUResponse {
    public Response Response;
    /**
     * Raw bytes from the card; the status words are kept apart from the data.
     */
    public byte[] APDUData;
    public byte[] CardStatusWords;
}
