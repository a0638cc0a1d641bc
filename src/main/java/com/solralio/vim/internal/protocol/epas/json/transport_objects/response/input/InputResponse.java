/*
 * Pairs the InputResult of an input exchange with an OutputResult reused from the display package.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display.OutputResult;

public class InputResponse {
    public InputResult InputResult;
    public OutputResult OutputResult;
}
