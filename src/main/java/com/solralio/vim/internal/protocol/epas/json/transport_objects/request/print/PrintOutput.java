package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputContent;

public class PrintOutput implements java.io.Serializable {
    public DocumentQualifier DocumentQualifier;
    public Boolean IntegratedPrintFlag;
    public OutputContent OutputContent;
    public Boolean RequiredSignatureFlag;
    public ResponseMode ResponseMode;
}
