package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;


public class GlobalStatus implements java.io.Serializable {
}
