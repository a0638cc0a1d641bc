package com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects;

/**
 * Reply body; Gson omits AdditionalResponse and ErrorCondition when they are null.
 */
public class Response {
    public Result Result;
    public String AdditionalResponse;
    public ErrorCondition ErrorCondition;
}
