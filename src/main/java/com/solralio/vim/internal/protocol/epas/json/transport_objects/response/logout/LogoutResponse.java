package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.logout;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

/**
 * The <code>POS</code> Application uses this class to (de)serialize JSON
 *  object. 
 */
public class LogoutResponse {
    /**
     * The response to this operation
     */
    public Response Response;
}
