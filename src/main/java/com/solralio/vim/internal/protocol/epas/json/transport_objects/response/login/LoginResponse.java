package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

/**
 * The <code>POS</code> Application uses this class to (de)serialize JSON
 *  object. 
 */
public class LoginResponse {
    /**
    * The response to this operation
    */
    public Response Response;

    /**
    * HOLDS THE STATUS AND SOFTWARE INFORMATION
    */
    public POISystemData POISystemData;
}
