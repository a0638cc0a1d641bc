package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.admin;


public class AdminRequest implements java.io.Serializable {
    public String ServiceIdentification;
}
