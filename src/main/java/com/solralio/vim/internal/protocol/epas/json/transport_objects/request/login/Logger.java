package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login;


public class Logger implements java.io.Serializable {
    public String LogFramework;
    public String LogLevel;
    public String LogLocation;
}
