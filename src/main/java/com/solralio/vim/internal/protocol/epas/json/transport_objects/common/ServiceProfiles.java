package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public class ServiceProfiles implements java.io.Serializable {
}
