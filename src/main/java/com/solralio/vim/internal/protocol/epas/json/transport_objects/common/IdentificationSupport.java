package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public class IdentificationSupport implements java.io.Serializable {
}
