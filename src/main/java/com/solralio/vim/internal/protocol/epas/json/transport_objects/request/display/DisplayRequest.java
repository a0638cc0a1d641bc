package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.display;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display.OutputResult;

public class DisplayRequest implements java.io.Serializable {
    public DisplayOutput[] DisplayOutput;
    public OutputResult OutputResult;
}
