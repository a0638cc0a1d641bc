package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.print;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.DocumentQualifier;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

/**
 * The <code>POS</code> Application uses this class to (de)serialize JSON
 * object.
 */
public class PrintResponse {
    /**
     * The response to this operation
     */
    public Response Response;
    /**
     * Type of the receipt printed.
     */
    public DocumentQualifier DocumentQualifier;
}
