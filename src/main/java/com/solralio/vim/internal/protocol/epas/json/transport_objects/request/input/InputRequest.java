package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input;


public class InputRequest implements java.io.Serializable {
    public DisplayOutput DisplayOutput;
    public InputData InputData;
}
