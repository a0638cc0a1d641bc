package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.diagnosis;


public class DiagnosisRequest implements java.io.Serializable {
}
