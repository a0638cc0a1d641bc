package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition;


public class CardAcquisitionRequest implements java.io.Serializable {
}
