package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class SensitiveMobileData implements java.io.Serializable {
}
