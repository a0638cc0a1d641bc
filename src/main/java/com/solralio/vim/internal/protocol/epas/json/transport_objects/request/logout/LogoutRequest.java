/*
 * Empty logout request body: it has no fields, so it carries no data.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.logout;

public class LogoutRequest {
}
