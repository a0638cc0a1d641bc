/*
 * Result of one output: the common Response plus the InfoQualify and Device it applies to.
 * InputResponse reuses this type for the output part of an input exchange.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Device;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.InfoQualify;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

public class OutputResult {
    public Response Response;
    public InfoQualify InfoQualify;
    public Device Device;
}
