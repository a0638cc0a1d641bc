package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;

public class InputRequest implements java.io.Serializable {
    public DisplayOutput DisplayOutput;
    public InputData InputData;
}
