package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;

import java.util.Date;

public class TransactionIdentificationType implements java.io.Serializable {
    public Date TimeStamp;
    public String TransactionID;
}
