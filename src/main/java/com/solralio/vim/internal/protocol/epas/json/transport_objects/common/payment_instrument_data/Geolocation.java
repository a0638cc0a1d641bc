package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class Geolocation implements java.io.Serializable {
}
