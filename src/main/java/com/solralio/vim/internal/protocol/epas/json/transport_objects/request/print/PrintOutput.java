package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print;


public class PrintOutput implements java.io.Serializable {
    public DocumentQualifier DocumentQualifier;
    public Void IntegratedPrintFlag;
    public Void OutputContent;
    public Void RequiredSignatureFlag;
    public Void ResponseMode;
}
