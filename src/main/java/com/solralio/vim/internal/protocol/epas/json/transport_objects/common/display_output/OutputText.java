package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;


public class OutputText implements java.io.Serializable {
    public Boolean EndOfLineFlag;
    public String Text;
}
