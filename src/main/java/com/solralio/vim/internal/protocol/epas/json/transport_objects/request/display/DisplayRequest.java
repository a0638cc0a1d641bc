package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.display;


public class DisplayRequest implements java.io.Serializable {
    public DisplayOutput DisplayOutput;
}
