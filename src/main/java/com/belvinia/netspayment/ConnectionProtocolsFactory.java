/*
 * Builds a UsbConnectionProtocol from an Android context and a Properties set; no other protocol
 * is created here.
 */
package com.belvinia.netspayment;

import android.content.Context;

import com.belvinia.netspayment.protocols.UsbConnectionProtocol;

import java.util.Properties;

public class ConnectionProtocolsFactory {
    public static ConnectionProtocol createUsbConnectionProtocol(Context context, Properties params)
    {
        return new UsbConnectionProtocol(context, params);
    }
}
