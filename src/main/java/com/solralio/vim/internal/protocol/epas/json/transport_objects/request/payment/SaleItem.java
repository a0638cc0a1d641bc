package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;


public class SaleItem implements java.io.Serializable {
}
