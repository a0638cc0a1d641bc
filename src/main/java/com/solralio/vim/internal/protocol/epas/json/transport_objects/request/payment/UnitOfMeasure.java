package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;


public class UnitOfMeasure implements java.io.Serializable {
}
