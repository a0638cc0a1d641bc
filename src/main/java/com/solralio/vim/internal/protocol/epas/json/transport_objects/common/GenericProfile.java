package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public class GenericProfile implements java.io.Serializable {
}
