/*
 * Carries only the common Response outcome of an admin request, with no other data.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.admin;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

public class AdminResponse {
    public Response Response;
}
