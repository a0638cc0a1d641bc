/*
 * Outcome shared by several responses: a result, an error condition and free-text detail.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common;

public class Response {
    public Result Result;
    public ErrorCondition ErrorCondition;
    public String AdditionalResponse;
}
