package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;


public class PredefinedContent implements java.io.Serializable {
    public String ReferenceID;
}
