/*
 * Result of one input: the common Response, the InfoQualify and Device it came from, and the Input
 * that holds the entered data. Its layout matches OutputResult, with Input added.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Device;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.InfoQualify;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

public class InputResult {
    public Response Response;
    public InfoQualify InfoQualify;
    public Device Device;
    public Input Input;
}
