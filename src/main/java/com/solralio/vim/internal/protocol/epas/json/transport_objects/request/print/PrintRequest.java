package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print;


public class PrintRequest implements java.io.Serializable {
    public PrintOutput PrintOutput;
}
