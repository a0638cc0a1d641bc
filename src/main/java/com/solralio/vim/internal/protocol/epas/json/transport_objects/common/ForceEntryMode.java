package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public class ForceEntryMode implements java.io.Serializable {
}
