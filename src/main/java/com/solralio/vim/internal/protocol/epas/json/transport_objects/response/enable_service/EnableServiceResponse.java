/*
 * Carries only the common Response outcome of an enable-service request, with no other fields.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.enable_service;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

public class EnableServiceResponse {
    public Response Response;
}
