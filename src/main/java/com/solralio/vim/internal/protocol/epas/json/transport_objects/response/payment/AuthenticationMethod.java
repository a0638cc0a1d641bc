package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;


public class AuthenticationMethod implements java.io.Serializable {
}
