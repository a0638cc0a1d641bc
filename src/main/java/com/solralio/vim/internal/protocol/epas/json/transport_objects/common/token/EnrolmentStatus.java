package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token;


public class EnrolmentStatus implements java.io.Serializable {
}
