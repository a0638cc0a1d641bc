package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.enable_service;


public class ServicesEnabled implements java.io.Serializable {
}
